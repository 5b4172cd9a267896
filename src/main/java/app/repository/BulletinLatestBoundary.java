package app.repository;

import android.app.Application;

import androidx.paging.PagedList;

import com.caltanex.apilibrary.BulletinApi;
import com.caltanex.common.models.billing.Bulletin;

import app.core.dialog.callback.ListCallback;

import java.util.ArrayList;

/**
 * Uses offset paging like the other bulletin boundaries, but every request goes to getRav.
 */
public class BulletinLatestBoundary extends PagedList.BoundaryCallback<Bulletin> {

    private final Application context;
    private final ListCallback<Bulletin> callback;
    private final int pageSize;
    /**
     * This is the request offset, 0 at creation. Each request adds pageSize, so with 20 the third
     * call asks from 40.
     */
    private int offset;
    private BulletinApi api;
    private final String key;

    BulletinLatestBoundary(Application context, BulletinApi api, String key, int pageSize, ListCallback<Bulletin> callback) {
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
     *
     * @sideeffect calls the bulletin api for bulletins and passes them to the callback
     * @sideeffect offset is advanced by the page size
     */
    @Override
    public void onZeroItemsLoaded() {
        super.onZeroItemsLoaded();
        api.getRav(context, key, 0, pageSize, callback);
        offset += pageSize;
    }

    /**
     * Scroll event listener for bulletin page
     *
     * @sideeffect calls the bulletin api for the next page and passes it to the callback
     */
    @Override
    public void onItemAtEndLoaded(Bulletin itemAtEnd) {
        super.onItemAtEndLoaded(itemAtEnd);
        api.getRav(context, key, offset, pageSize, callback);
        // The offset moves on as soon as the call is issued. A page whose call fails is not asked
        // for again.
        offset += pageSize;
    }

    /**
     * Front item listener for bulletin page.
     *
     * @sideeffect reloads from the start when the fetched page begins with another bulletin than the front item
     */
    @Override
    public void onItemAtFrontLoaded(Bulletin itemAtFront) {
        super.onItemAtFrontLoaded(itemAtFront);
        api.getRav(context, key, 0, pageSize, new ListCallback<Bulletin>() {
            @Override
            public void onResult(ArrayList<Bulletin> bulletins) {
                // No reload happens on an empty reply. Matching uses Bulletin.equals on the whole
                // object.
                if (!bulletins.isEmpty() && !bulletins.get(0).equals(itemAtFront)) {
                    api.getRav(context, key, 0, pageSize, callback);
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
