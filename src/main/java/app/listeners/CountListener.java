/*
 * Two onCount overloads, with and without a boolean, so implementers must define both and a lambda
 * cannot.
 */
package app.listeners;

public interface CountListener {
    void onCount(int count, boolean b);
    void onCount(int count);
}
