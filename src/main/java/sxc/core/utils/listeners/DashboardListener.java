package sxc.core.utils.listeners;

import com.caltanex.common.models.profile2.Post;

/**
 * Actions on the social feed: posts, their authors and sharing. The feed list reports
 * them under its own names (openComments, onPostHeaderClicked, sharePost, showVotes,
 * onPostMenuAction, ...); the main screen and a friend's page handle them under theirs.
 * Each name passes on to the next, so a host writes the names it uses.
 */
public interface DashboardListener {
    default void openComments(Post item) {
        openPostDetail(item);
    }

    default void openPostDetail(Post item) {
        onOpenPost(item);
    }

    default void onOpenPost(Post item) {
        // no handling by default
    }

    default void onPostHeaderClicked(Post item) {
        openProfile(item);
    }

    default void openProfile(Post item) {
        onOpenUserProfile(item);
    }

    default void onOpenUserProfile(Post item) {
        // no handling by default
    }

    default void sharePost(Post item) {
        openSharePost(item);
    }

    default void handleShareObject(Post item) {
        onOpenSharedContent(item);
    }

    default void openInternalShare(Post item) {
        handleShareObject(item);
    }

    default void openSharePost(Post item) {
        onOpenSharedContent(item);
    }

    default void onOpenSharedContent(Post item) {
        // no handling by default
    }

    default void showVotes(Post item) {
        showRatedUsers(item);
    }

    default void showRatedUsers(Post item) {
        onShowRatings(item);
    }

    default void onShowRatings(Post item) {
        // no handling by default
    }

    default void onPostMenuAction(Post item) {
        editPosting(item);
    }

    default void editPosting(Post item) {
        onEditPost(item);
    }

    default void onEditPost(Post item) {
        // no handling by default
    }

    default void openExternalShare(Post item) {
        openShareUrl(item);
    }

    default void openShareUrl(Post item) {
        onOpenSharedLink(item);
    }

    default void onOpenSharedLink(Post item) {
        // no handling by default
    }

    default void openTransaction(Post item) {
        onTransactionShare(item);
    }

    default void onTransactionShare(Post item) {
        // no handling by default
    }

    default void openUserSearch() {
        openSearchUsers();
    }

    default void openSearchUsers() {
        // no handling by default
    }

    default void openNewPost() {
        createSocialPost();
    }

    default void createSocialPost() {
        // no handling by default
    }

    default void openFriend(String friendUserId) {
        openFriendById(friendUserId);
    }

    default void openFriendById(String userId) {
        // no handling by default
    }

    default void shareCitizenAffiliation() {
        // no handling by default
    }
}
