package sxc.core.utils.listeners;

/**
 * Notification actions the main screen handles: refresh the unread count, open the
 * sender's profile or the post a notification is about.
 */
public interface SocialNotificationListener {
    void refreshNotificationCount();

    void openFriendById(String userId);

    void openPostById(String postId);

    default void onDataChanged() {
        refreshNotificationCount();
    }

    default void openProfile(String userId) {
        openFriendById(userId);
    }

    default void openPost(String postId) {
        openPostById(postId);
    }

    default void openClubPost(String postId) {
        openPostById(postId);
    }
}
