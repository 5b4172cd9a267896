/*
 * Empty interface in the API package that declares no members.
 */
package app.api;

public interface ApiMarker {
}
