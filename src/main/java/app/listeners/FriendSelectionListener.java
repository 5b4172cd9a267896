package app.listeners;

public interface FriendSelectionListener {
    /**
     * Receives a primitive int, so a null selection cannot be reported.
     */
    void onFriendSelected(int selected);

    // The list of picked friends reports a tap as onFriendClick.
    default void onFriendClick(int position) {
        onFriendSelected(position);
    }
}
