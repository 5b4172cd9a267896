package app.repository;

import android.app.Application;

import androidx.paging.PagedList;

import app.core.dialog.callback.ListCallback;
import com.caltanex.apilibrary.BulletinApi;
import com.caltanex.common.models.billing.Bulletin;

import java.util.ArrayList;

/**
 * Pages bulletins by a numeric offset kept in this instance. Every fetched page goes to the same
 * callback.
 */
public class BulletinPageBoundary extends PagedList.BoundaryCallback<Bulletin> {

        private final Application context;
        private final ListCallback<Bulletin> callback;
        private final int pageSize;
        /**
         * This is the next offset to request. It starts at 0 and grows by pageSize per request, so
         * with 20 the calls ask for 0, 20, 40.
         */
        private int offset;
        private BulletinApi api;
        private final String key;

        BulletinPageBoundary(Application context, BulletinApi api, String key,int pageSize,  ListCallback<Bulletin> callback) {
            super();
            this.api = api;
            this.context = context;
            this.key = key;
            this.callback = callback;
            this.pageSize = pageSize;
            this.offset = 0;
        }

        /**
         * Initial load for bulletin page
         * @sideeffect calls the bulletin api for bulletins and passes them to the callback
         * @sideeffect offset is advanced by the page size
         */
        @Override
        public  void onZeroItemsLoaded() {
            super.onZeroItemsLoaded();
            api.getBulletins(context, key, 0, pageSize,callback);
            // The offset advances when the request is made, not when it returns, so a scroll
            // before the reply still asks for the next page.
            offset += pageSize;
        }

        /**
         * Scroll event listener for bulletin page
         * @sideeffect calls the bulletin api for the next page and passes it to the callback
         */
        @Override
        public  void onItemAtEndLoaded( Bulletin itemAtEnd) {
            super.onItemAtEndLoaded(itemAtEnd);
            api.getBulletins(context, key,offset, pageSize,callback);
            offset += pageSize;
        }

        /**
         * Front item listener for bulletin page.
         * @sideeffect reloads from the start when the fetched page begins with another bulletin than the front item
         */
        @Override
        public  void onItemAtFrontLoaded( Bulletin itemAtFront) {
            super.onItemAtFrontLoaded(itemAtFront);
            api.getBulletins(context, key, 0, pageSize,new ListCallback<Bulletin>() {
                @Override
                public void onResult(ArrayList<Bulletin> bulletins) {
                    // An empty reply never triggers the reload. The check uses Bulletin.equals on
                    // the whole object, not an id.
                    if (!bulletins.isEmpty() && !bulletins.get(0).equals(itemAtFront))
                    {
                        api.getBulletins(context, key,0, pageSize,callback);
                        offset = pageSize;
                    }
                }

                @Override
                public void onError(String msg) {
                    // errors are ignored
                }
            });
        }
}
