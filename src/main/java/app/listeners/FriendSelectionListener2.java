/*
 * Two callbacks: one receives an int array and the other takes no arguments.
 */
package app.listeners;

public interface FriendSelectionListener2 {
    void onIntArray(int[] intArray);
    void onRemove();
}
