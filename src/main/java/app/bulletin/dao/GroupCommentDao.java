/*
 * Declares single and bulk insert, update and delete for Post records, plus an Integer-keyed paged
 * lookup filtered by an int post id.
 */
package app.bulletin.dao;

import com.caltanex.common.models.w.Post;

import java.util.List;
import androidx.paging.DataSource;

public interface GroupCommentDao {
    void insertAll(List<Post> listResults);

    void insert(Post result);

    void update(Post commentsResult);

    void delete(Post comment);

    DataSource.Factory<Integer, Post> loadByPostId(int postId);
}
