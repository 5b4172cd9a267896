package sxc.core.utils.listeners;

import app.dialog.listener.NotificationAdapterInterface;
import app.dialog.listener.NotificationsFragmentInterface;

/**
 * Notification actions the main screen handles: refresh the unread count, open the
 * sender's profile or the post a notification is about.
 */
public interface SocialNotificationListener extends NotificationsFragmentInterface, NotificationAdapterInterface {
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

    /**
     * The friend requests tab: a row opens the asking user's profile.
     */
    @Override
    default void openFriendProfile(String profileId) {
        openFriendById(profileId);
    }

    /**
     * The credits tab: a tapped row or all rows marked read change the unread count.
     */
    @Override
    default void onNotificationClicked() {
        refreshNotificationCount();
    }

    @Override
    default void refresh() {
        refreshNotificationCount();
    }
}
