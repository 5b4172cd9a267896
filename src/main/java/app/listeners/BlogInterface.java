/*
 * Callback with a single method taking a String, so a lambda can implement it.
 */
package app.listeners;

public interface BlogInterface {
    void onBlogLoaded(String blogDescription);
}
