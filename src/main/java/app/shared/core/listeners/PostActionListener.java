package app.shared.core.listeners;

import com.caltanex.common.models.w.Post;

/**
 * Actions on the comments of a club post. The comment list names a vote onVoteClick and
 * a tap on the author onAuthorClick.
 */
public interface PostActionListener {
    void onDeleteComment(Post comment);

    void onEditComment(Post comment);

    void onRateComment(Post comment);

    void onCommentUserClick(Post comment);

    default void onVoteClick(Post comment) {
        onRateComment(comment);
    }

    default void onAuthorClick(Post comment) {
        onCommentUserClick(comment);
    }
}
