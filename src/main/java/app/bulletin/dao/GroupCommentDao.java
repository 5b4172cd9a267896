package app.bulletin.dao;

import com.caltanex.common.models.w.Post;

import java.util.List;

/**
 * Comments for group posts; update and delete match rows on Post.id alone.
 */
public interface GroupCommentDao {
    void insertAll(List<Post> listResults);

    void insert(Post result);

    void update(Post commentsResult);

    void delete(Post comment);

    c.t.d_2.a<Integer, Post> loadByPostId(int postId);
}
