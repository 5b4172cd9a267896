package app.core.common.listeners;

/**
 * The host of the new-channel screens: the friends picked (by id), the count picked so far,
 * and the request for a channel picture. The screens report onFriendsSelected and
 * onPictureRequested; hosts may name them onFriendIdsSelected and onAvatarClick (or
 * onMessagesCleared, the chat screen's name for the picture request, which it ignores).
 */
public interface FriendSelectionListener2 {
    default void onFriendsSelected(int[] friendIds) {
        onFriendIdsSelected(friendIds);
    }

    default void onFriendIdsSelected(int[] friendIds) {
        // no handling by default
    }

    default void onPictureRequested() {
        onAvatarClick();
    }

    default void onAvatarClick() {
        onMessagesCleared();
    }

    default void onMessagesCleared() {
        // no handling by default
    }

    default void onSelectionChanged(int count) {
        // no handling by default
    }
}
