/*
 * Callback with a single method taking a String message, so a lambda can implement it.
 */
package app.listeners;

public interface MessageListener {
    void onMessage(String message);
}
