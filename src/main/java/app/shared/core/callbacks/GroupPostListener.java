package app.shared.core.callbacks;

import app.dialog.listener.PostActionListener;
import com.caltanex.common.models.w.FeedPost;

/**
 * The club page, host of the club's posts. It handles the rate button of a post as
 * onReportPost, which toggles the user's rating (GroupDetailViewModel.reportPost).
 */
public interface GroupPostListener extends PostActionListener {
    void onReportPost(FeedPost feedItem);

    @Override
    default void onRatePost(FeedPost feedItem) {
        onReportPost(feedItem);
    }
}
