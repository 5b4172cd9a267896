package app.shared.core.callbacks;

import app.dialog.listener.PostActionListener;
import com.caltanex.common.models.w.FeedPost;

/**
 * The club page, host of the club's posts: also reports a post.
 */
public interface GroupPostListener extends PostActionListener {
    void onReportPost(FeedPost feedItem);
}
