package app.listeners;

import com.caltanex.common.models.w.User;

/**
 * Approve and reject both take a User, so a lambda cannot implement it.
 */
public interface FriendSearchHandler {
    // Picking a user and dropping one: the friend list reports onFriendSelected, the tag list
    // onRemoveRequested, the post editor onFriendTagged / onFriendUntagged, the club settings
    // approveMember / rejectMember. An implementation writes the names it uses.
    default void onFriendSelected(User user) {
        onFriendTagged(user);
    }

    default void onFriendTagged(User user) {
        approveMember(user);
    }

    default void approveMember(User user) {
    }

    default void onRemoveRequested(User user) {
        onFriendUntagged(user);
    }

    default void onFriendUntagged(User user) {
        rejectMember(user);
    }

    default void rejectMember(User user) {
    }
}
