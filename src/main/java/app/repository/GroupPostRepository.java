/*
 * Keeps one group's feed posts in the local database and applies the results of server calls to
 * it. getPostsLive reads rows by the key parsed as an int, and a boundary callback inserts the
 * pages it fetches. refreshPosts replaces those rows with a fresh first page. The other public
 * methods call CommunityApi, and in its callback they queue an insert, update or delete on a
 * single-thread executor, so local writes run in the order the callbacks arrive.
 */
package app.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.w.FeedPost;
import com.caltanex.common.models.w.LinkPreview;
import com.caltanex.room.GroupPostRoomDatabase;

import app.dialog.callbacks.ResultCallback;
import app.core.dialog.callback.ListCallback;
import app.bulletin.dao.GroupPostDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GroupPostRepository {
    private final Application context;
    private final String key;
    private final String groupId;
    private final CommunityApi api;

    private GroupPostDao dao;
    /**
     * The one thread runs every queued dao write from this repository, so refreshPosts'
     * delete-then-insert task cannot interleave with other writes.
     */
    private final Executor executor;

    public GroupPostRepository(Application context, String groupId, String key, CommunityApi api) {
        this.context = context;
        this.key = key;
        this.groupId = groupId;
        this.api = api;
        executor = Executors.newSingleThreadExecutor();
        dao = GroupPostRoomDatabase.getInstance(context).getPostDao();
    }

    /**
     * isSuccess is not read; the post is refetched after every rating toggle, whatever the server
     * reported.
     */
    private void reloadPost(FeedPost entity, boolean isSuccess) {
        loadPost(entity.id);
    }

    private void savePosts(ArrayList<FeedPost> posts) {
        executor.execute(()->savePostsSync(posts));
    }

    private void insertPost(FeedPost post) {
        dao.insert(post);
    }

    /**
     * Writes with dao.insert, not update, and isSuccess is not read.
     */
    private void updatePostAsync(FeedPost post, boolean isSuccess) {
        executor.execute(()->insertPost(post));
    }

    private void deletePost(FeedPost post) {
        dao.delete(post);
    }

    private void deletePostAsync(FeedPost post) {
        executor.execute(()->deletePost(post));
    }

    private void updatePostLocal(FeedPost post) {
        dao.update(post);
    }

    /**
     * The update is only queued, while the callback runs at once on the calling thread, so the
     * caller can see the post before its row is written.
     */
    private void notifyPostUpdated(ResultCallback<FeedPost> callback, FeedPost post) {
        executor.execute(()->updatePostLocal(post));
        callback.onSuccess(post);
    }

    private void savePostsSync(ArrayList<FeedPost> posts) {
        dao.insertAll(posts);
    }


    private void updatePostSync(FeedPost post) {
        dao.update(post);
    }

    private void updatePostAsyncSync(FeedPost post) {
        executor.execute(()->updatePostSync(post));
    }

    public void refreshPosts() {
        // Fetches offset 0 with page size 20 and the same "1" argument the boundary sends.
        // Clearing and saving share one executor task, so no other queued write can run between
        // the delete and the insert.
        api.getPosts(context, groupId, key, "1", 20, 0, new ListCallback<FeedPost>() {
            @Override
            public void onResult(ArrayList<FeedPost> posts) {
                // The rows for this key are replaced by the fetched list (on an empty wall nothing
                // is removed, so the list would not reload by itself).
                executor.execute(() -> { clearStalePosts(); savePostsSync(posts); });
            }

            @Override
            public void onError(String msg) {

            }

            private void clearStalePosts() {
                // The key must parse as an int here and in getPostsLive; a non-numeric key throws
                // NumberFormatException.
                dao.deleteByLocationId(Integer.parseInt(key));
            }
        });
    }

    public void loadPost(int postId) {
        api.getPost(context, groupId, postId, (post) -> updatePostAsyncSync(post));
    }

    public void togglePostLike(FeedPost post) {
        api.togglePostRating(context, groupId, post, (isOk) -> reloadPost(post, isOk));

    }


    public void likePost(FeedPost post) {
        // Calls the API's deletePost and removes the local row in its callback; isOk is not read,
        // so the row is deleted whatever the result reports.
        api.deletePost(context, groupId, post.id, (isOk) -> deletePostAsync(post));
    }

    public void createPost(String topic, String msg, List<String> mentions, LinkPreview preview,
                           List<Integer> imageIds, List<Integer> fileIds, boolean isAdd) {
        // Passes true where editPost passes false, along with the topic and imageIds; the returned
        // post is inserted locally.
        api.savePost(context, groupId, key, topic, msg, mentions, preview, imageIds, fileIds, true, isAdd,
                (post) -> updatePostAsync(post, true));
    }

    /**
     * Returns the group's posts as paged LiveData backed by the local database.
     *
     * @return a LiveData feed of posts
     */
    public LiveData<PagedList<FeedPost>> getPostsLive() {
        GroupPostBoundary boundary = new GroupPostBoundary(context, api, groupId, key, 20, new ListCallback<FeedPost>() {
            @Override
            public void onResult(ArrayList<FeedPost> posts) {
                savePosts(posts);
            }

            @Override
            public void onError(String msg) {

            }
        });
        PagedList.Config config = new PagedList.Config.Builder().setEnablePlaceholders(false).setInitialLoadSizeHint(20).setPageSize(20).build();
        // Reads by the same int key that refreshPosts clears through deleteByLocationId.
        DataSource.Factory<Integer, FeedPost> ds = dao.loadByLocationId(Integer.parseInt(key));
        return new LivePagedListBuilder<>(ds, config).setBoundaryCallback(boundary).build();
    }

    public void editPost(String msg, List<String> mentions, LinkPreview preview, List<Integer> fileIds, boolean isAdd,
                         ResultCallback<FeedPost> callback) {
        // Sends an empty topic and null imageIds; the returned post updates the local row and is
        // also handed to the caller's callback.
        api.savePost(context, groupId, key, "", msg, mentions, preview, null, fileIds, false, isAdd, (post) -> notifyPostUpdated(callback, post));
    }
}
