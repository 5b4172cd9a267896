package app.dialog.listener;

import com.caltanex.common.models.w.FeedPost;

/**
 * Actions on the posts of a club. The post list names them onOpenPost, onProfileClicked,
 * onSharePost and onRatePost; the club page handles them as onPostDetailRequested,
 * onUserClicked and onPostOpened. A rating needs no handling by default.
 */
public interface PostActionListener {
    void onEditPost(FeedPost feedItem);

    void onDeletePost(FeedPost feedItem);

    void onImageClicked(String imageUrl);

    void onPostDetailRequested(FeedPost feedItem, boolean canReadComments, boolean canCreateComments);

    void onUserClicked(FeedPost feedItem);

    void onPostOpened(FeedPost feedItem);

    default void onOpenPost(FeedPost feedItem, boolean showComments, boolean showRating) {
        onPostDetailRequested(feedItem, showComments, showRating);
    }

    default void onProfileClicked(FeedPost feedItem) {
        onUserClicked(feedItem);
    }

    default void onSharePost(FeedPost feedItem) {
        onPostOpened(feedItem);
    }

    default void onRatePost(FeedPost feedItem) {
        // no handling by default
    }
}
