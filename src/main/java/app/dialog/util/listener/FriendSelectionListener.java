package app.dialog.util.listener;

/**
 * Opens the profile of a user shown on the smart voucher (e.g. a reviewer). The review
 * list reports it as onUserSelected.
 */
public interface FriendSelectionListener {
    void openFriendProfile(int friendId);

    default void onUserSelected(int userId) {
        openFriendProfile(userId);
    }
}
