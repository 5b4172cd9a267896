/*
 * Callback that receives four int edges, in the order left, top, right, bottom.
 */
package app.listeners;

public interface BoundsListener {
    void onBoundsChanged(int left, int top, int right, int bottom);
}
