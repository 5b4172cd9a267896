/*
 * Keeps one group's paged comments in the local database and applies the results of server calls
 * to it. getComments pairs a Room query by groupId with a boundary callback whose fetched pages
 * are inserted on a single-thread executor. Each public action calls CommunityApi, and its
 * callback queues an insert, update or delete of the matching row on that same executor, so local
 * writes run one at a time in queue order.
 */
package app.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.w.Post;
import com.caltanex.room.GroupCommentRoomDatabase;

import app.bulletin.dao.GroupCommentDao;
import app.core.dialog.callback.ListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GroupCommentRepository {
    private final Application context;
    private final String key;
    private final Integer groupId;
    private final CommunityApi api;
    private final Executor executor;
    private GroupCommentDao dao;

    public GroupCommentRepository(Application context, String key,Integer groupId,  CommunityApi api) {
        this.context = context;
        this.groupId = groupId;
        this.key = key;
        this.api = api;
        executor = Executors.newSingleThreadExecutor();
        dao = GroupCommentRoomDatabase.getInstance(context).getCommentDao();
    }

    /**
     * The insert is queued on the executor, so it runs on the executor's thread rather than on the
     * thread that delivered the API result.
     */
    private void saveComments(ArrayList<Post> comments) {
        executor.execute(
                ()->saveCommentsSync(comments));
    }

    private void insertComment(Post comment) {
        dao.insert(comment);
    }

    /**
     * The row is deleted locally only when the server callback reports true; on false the list
     * keeps the comment.
     */
    private void removeComment(Post comment, boolean isOk) {
        if(isOk)
            executor.execute(
                    ()->deleteComment(comment));

    }

    private void updateComment(Post comment) {
        dao.update(comment);
    }

    private void updateCommentAsync(Post comment) {
        executor.execute(
                ()->updateComment(comment));
    }

    private void deleteComment(Post comment) {
        dao.delete(comment);
    }


    private void deleteCommentAsync(Post comment) {
        executor.execute(
                ()->deleteComment(comment));
    }
    private void saveCommentsSync(ArrayList<Post> comments) {
        dao.insertAll(comments);
    }

    /**
     * isOk is not read: the comment is refetched from the server whatever the rating call
     * reported, and the fetched copy is written over the local row.
     */
    private void reloadComments(Post comment, boolean isOk){
        loadComment(comment.id);
    }

    private void updateCommentLocal(Post comment){
        dao.update(comment);
    }

    private void updateCommentAsyncLocal(Post comment) {
        executor.execute(
                ()->updateCommentLocal(comment));
    }


    public void rateComment(Post comment){
        api.rateComment(context, key, comment.id, comment.hasRated, (isOk)->reloadComments(comment, isOk));
    }

    /**
     * The fetched comment is written back through dao.update on the executor.
     */
    public void loadComment(int commentId){
        api.getComment(context, key, groupId, commentId, (comment)->updateCommentAsyncLocal(comment));
    }

    public void likeComment(Post comment){
       // Calls the API's deleteComment; removeComment then drops the local row only if the result
       // is true.
       api.deleteComment(context, key, comment.id, (isOk)->removeComment(comment, isOk));
    }

    public void replyComment(Integer id, String message) {
        // The comment returned by the server, not the message passed in, is what gets stored.
        api.updateComment(context, key, groupId, id, message, (comment)->updateCommentAsync(comment));
    }

    public LiveData<PagedList<Post>> getComments() {
        GroupCommentBoundary boundary = new GroupCommentBoundary(context, api, key, groupId, 20, new ListCallback<Post>() {
            @Override
            public void onResult(ArrayList<Post> comments) {
                saveComments(comments);
            }
            @Override
            public void onError(String msg) {

            }
        });
        PagedList.Config config = new PagedList.Config.Builder().setEnablePlaceholders(false).setInitialLoadSizeHint(20).setPageSize(20).build();
        // Rows are loaded by groupId, the same id the boundary passes to getComments.
        DataSource.Factory<Integer, Post> ds = dao.loadByPostId(groupId);
        return new LivePagedListBuilder<>(ds, config).setBoundaryCallback(boundary).build();
    }

    public void reportComment(String subject, List<String> emails) {
        // singletonList is immutable and saveComments takes an ArrayList, so the one returned
        // comment is copied into a new list before it is queued for insert.
        api.addComment(context, key, groupId, subject, emails, (comment)->saveComments(new ArrayList<>(java.util.Collections.singletonList(comment))));
    }
}
