package app.dialog.listener;

/**
 * Told that a friend request was answered, so the request list reloads. The request list
 * reports it as onRequestAnswered.
 */
public interface RefreshListener {
    void onRefreshRequested(String contactId, int position);

    default void onRequestAnswered(String userId, int friendId) {
        onRefreshRequested(userId, friendId);
    }
}
