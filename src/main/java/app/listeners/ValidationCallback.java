/*
 * Generic callback with a single method receiving a T, so a lambda can implement it.
 */
package app.listeners;

public interface ValidationCallback<T> {

    void onObject(T object);
}
