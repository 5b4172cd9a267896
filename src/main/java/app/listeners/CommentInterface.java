/*
 * Comment callbacks: add, remove and hide each take the Comment affected, while refresh takes only
 * an int count.
 */
package app.listeners;

import com.caltanex.common.models.profile2.Comment;

public interface CommentInterface {
    void onAdd(Comment comment);
    void onRefresh(int count);
    void onRemove(Comment comment);
    void onHide(Comment comment);
}
