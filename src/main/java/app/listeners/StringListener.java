/*
 * Callback with a single method taking a String result, so a lambda can implement it.
 */
package app.listeners;

public interface StringListener {
    void onResult(String result);
}
