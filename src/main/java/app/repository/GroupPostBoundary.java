package app.repository;

import android.app.Application;

import androidx.paging.PagedList;

import app.core.dialog.callback.ListCallback;
import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.w.FeedPost;

import java.util.ArrayList;

/**
 * Pages posts by cursor. After the first page, each request starts from the id of the last loaded
 * post.
 */
public class GroupPostBoundary extends PagedList.BoundaryCallback<FeedPost> {

    private final Application context;
    private final String groupId;
    private final ListCallback<FeedPost> callback;
    private final String key;
    private final int pageSize;
    private CommunityApi api;


    GroupPostBoundary(Application context, CommunityApi api, String groupId, String key, int pageSize, ListCallback<FeedPost> callback) {
        super();
        this.api = api;
        this.context = context;
        this.groupId = groupId;
        this.key = key;
        this.callback = callback;
        this.pageSize = pageSize;
    }

    /**
     * Initial load for group post page
     *
     * @sideeffect calls the group api for group posts and passes them to the callback
     */
    @Override
    public void onZeroItemsLoaded() {
        super.onZeroItemsLoaded();
        // The 0 sits where a() passes the last post's id. "1" is passed unchanged in every
        // request.
        api.getPosts(context, groupId, key, "1", pageSize, 0, callback);
    }

    /**
     * Scroll event listener for group post page
     *
     * @sideeffect calls the group api for the posts after the last loaded one
     */
    @Override
    public void onItemAtEndLoaded(FeedPost itemAtEnd) {
        super.onItemAtEndLoaded(itemAtEnd);
        api.getPosts(context, groupId, key, "1", pageSize, itemAtEnd.id, callback);
    }

    /**
     * Front item listener for group post page.
     *
     * @sideeffect reloads the first page when the newest post differs from the front item
     */
    @Override
    public void onItemAtFrontLoaded(FeedPost itemAtFront) {
        super.onItemAtFrontLoaded(itemAtFront);
        // Fetches a full page from the start, though only its first item is compared.
        api.getPosts(context, groupId, key, "1", pageSize, 0, new ListCallback<FeedPost>() {
            @Override
            public void onResult(ArrayList<FeedPost> posts) {
                // The ids are compared with equals. An empty reply never triggers the reload.
                if (!posts.isEmpty() && !posts.get(0).id.equals(itemAtFront.id)) {
                    api.getPosts(context, groupId, key, "1", pageSize, 0, callback);
                }
            }

            @Override
            public void onError(String msg) {
                // errors are ignored
            }
        });
    }
}
