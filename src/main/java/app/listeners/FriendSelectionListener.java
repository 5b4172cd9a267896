package app.listeners;

public interface FriendSelectionListener {
    /**
     * Receives a primitive int, so a null selection cannot be reported.
     */
    void onFriendSelected(int selected);
}
