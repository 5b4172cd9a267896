package app.core.common.callbacks;

import com.caltanex.common.models.profile2.Comment;

/**
 * Actions on the comments of a feed post. The comment list names them onLoadMore,
 * onCommentEdit, onCommentDelete and onCommentVote.
 */
public interface CommentInterface {
    void onLoadMoreComments(int page);

    void onEditComment(Comment comment);

    void onDeleteComment(Comment comment);

    void onCommentUserClick(Comment comment);

    default void onLoadMore(int page) {
        onLoadMoreComments(page);
    }

    default void onCommentEdit(Comment comment) {
        onEditComment(comment);
    }

    default void onCommentDelete(Comment comment) {
        onDeleteComment(comment);
    }

    default void onCommentVote(Comment comment) {
        // comment votes need no handling by default
    }
}
