package app.dialog.callbacks;

import com.caltanex.common.models.profile2.Post;

/**
 * Handles the post menu of a feed post (remove, report, edit, voucher), and the feed's
 * refresh after a post was sent. The feed list reports the menu as handlePostAction.
 */
public interface PostActionHandler {
    default void handlePostAction(Post item) {
        onRemovePost(item);
    }

    default void onRemovePost(Post item) {
        // no handling by default
    }

    default void onReportPost(Post item) {
        // no handling by default
    }

    default void onOpenVoucher(Post item) {
        // no handling by default
    }

    default void onPostSent() {
        // no handling by default
    }

    default void onFeedRefresh() {
        // no handling by default
    }
}
