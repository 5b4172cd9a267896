package app.repository;

import android.app.Application;

import androidx.paging.PagedList;

import app.core.dialog.callback.ListCallback;
import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.w.Post;

import java.util.ArrayList;

/**
 * Pages comments by cursor. The next request starts from the id of the last loaded comment, so no
 * offset is kept.
 */
public class GroupCommentBoundary extends PagedList.BoundaryCallback<Post> {

        private final Application context;
        private final String key;
        private final int groupId;
    private final ListCallback<Post> callback;
        private final int pageSize;
        private CommunityApi api;



        GroupCommentBoundary(Application context, CommunityApi api, String key, int groupId, int pageSize, ListCallback<Post> callback) {
            super();
            this.api = api;
            this.context = context;
            this.key = key;
            this.groupId = groupId;
            this.callback = callback;
            this.pageSize = pageSize;
        }

        /**
         * Initial load for group comment page
         * @sideeffect calls the group api for comments and passes them to the callback
         */
        @Override
        public  void onZeroItemsLoaded() {
            super.onZeroItemsLoaded();
            // The 0 sits where a() passes the last comment's id.
            api.getComments(context, key, groupId, pageSize, 0, callback);
        }

        /**
         * Scroll event listener for group comment page
         * @sideeffect calls the group api for the comments after the last loaded one
         */
        @Override
        public  void onItemAtEndLoaded(Post itemAtEnd) {
            super.onItemAtEndLoaded(itemAtEnd);
            // itemAtEnd must be non-null with its id set, since that id is the starting point of
            // the request.
            api.getComments(context, key, groupId, pageSize, itemAtEnd.id, callback);

        }

        /**
         * Front item listener for group comment page.
         * @sideeffect reloads the first page when the newest comment differs from the front item
         */
        @Override
        public  void onItemAtFrontLoaded(Post itemAtFront) {
            super.onItemAtFrontLoaded(itemAtFront);
            // Asks for a single comment from the start, which is enough to compare the newest one
            // with the front item.
            api.getComments(context, key, groupId, 1, 0, new ListCallback<Post>() {
                @Override
                public void onResult(ArrayList<Post> comments) {
                    // The ids are boxed objects, so equals compares values. == would compare
                    // references.
                    if (!comments.isEmpty() && !comments.get(0).id.equals(itemAtFront.id))
                    {
                        api.getComments(context, key, groupId, pageSize, 0, callback);
                    }
                }
                @Override
                public void onError(String msg) {
                    // errors are ignored
                }
            });

        }



}
