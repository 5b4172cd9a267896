/*
 * Two callbacks, each receiving an int position.
 */
package app.listeners;

public interface PositionListener {
    void onPosition(int position);
    void onNameChanged(int position);
}
