/*
 * Callback with a single method taking a boxed Integer, which the language allows to be null.
 */
package app.listeners;

public interface IntegerListener {
    void onValue(Integer value);
}
