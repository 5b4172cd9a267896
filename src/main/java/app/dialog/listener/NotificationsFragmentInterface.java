package app.dialog.listener;

/**
 * Opens the profile of the user who sent a friend request.
 */
public interface NotificationsFragmentInterface {
    void openFriendProfile(String profileId);
}
