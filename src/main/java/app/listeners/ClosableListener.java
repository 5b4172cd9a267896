/*
 * Two no-argument callbacks, one for closing and one for opening.
 */
package app.listeners;

public interface ClosableListener {
    void onClosed();
    void onOpened();
}
