package app.repository;

import android.app.Application;

import androidx.paging.PagedList;

import com.caltanex.apilibrary.BulletinApi;
import com.caltanex.common.models.billing.Bulletin;

import app.core.dialog.callback.ListCallback;

import java.util.ArrayList;

/**
 * Uses the same offset paging as BulletinPageBoundary, with every request going to getMav.
 */
public class BulletinRefreshBoundary extends PagedList.BoundaryCallback<Bulletin> {

        private final Application context;
        private final ListCallback<Bulletin> callback;
        private final int pageSize;
        /**
         * Starts at 0 and grows by pageSize with each request. With 20, the calls ask for 0, 20,
         * 40.
         */
        private int offset;
        private BulletinApi api;
        private final String key;

        BulletinRefreshBoundary(Application context, BulletinApi api, String key,int pageSize,  ListCallback<Bulletin> callback) {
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
            api.getMav(context, key, 0, pageSize,callback);
            // The offset advances when the request is made, not when it returns, so a later scroll
            // asks for the next page even before this one arrives.
            offset += pageSize;
        }

        /**
         * Scroll event listener for bulletin page
         * @sideeffect calls the bulletin api for the next page and passes it to the callback
         */
        @Override
        public  void onItemAtEndLoaded( Bulletin itemAtEnd) {
            super.onItemAtEndLoaded(itemAtEnd);
            api.getMav(context, key,offset, pageSize,callback);
            offset += pageSize;
        }

        /**
         * Front item listener for bulletin page.
         * @sideeffect reloads from the start when the fetched page begins with another bulletin than the front item
         */
        @Override
        public  void onItemAtFrontLoaded( Bulletin itemAtFront) {
            super.onItemAtFrontLoaded(itemAtFront);
            api.getMav(context, key, 0, pageSize,new ListCallback<Bulletin>() {
                @Override
                public void onResult(ArrayList<Bulletin> bulletins) {
                    // Skipped for an empty reply. The front check relies on Bulletin.equals, not
                    // an id.
                    if (!bulletins.isEmpty() && !bulletins.get(0).equals(itemAtFront))
                    {
                        api.getMav(context, key,0, pageSize,callback);
                        offset = Math.max(offset, pageSize);
                    }
                }

                @Override
                public void onError(String msg) {
                    // errors are ignored
                }
            });
        }
}
