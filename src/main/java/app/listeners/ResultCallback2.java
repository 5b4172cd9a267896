/*
 * Callback with a single method taking a boolean success flag, so a lambda can implement it.
 */
package app.listeners;

public interface ResultCallback2 {
    void onSuccess(boolean success);
}
