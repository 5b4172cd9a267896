/*
 * Serves three paged bulletin lists for one key. Each list is read from the local Room database
 * and filled from the network by a boundary callback. Each getter builds a boundary that fetches
 * pages of 20 and passes them to a callback, which inserts them through the dao on one background
 * thread. It then builds a LivePagedList from a dao query with the same page size. The lists show
 * only what is in the database, so network results reach the screen only by being inserted.
 */
package app.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.caltanex.apilibrary.BulletinApi;
import com.caltanex.common.models.billing.Bulletin;
import com.caltanex.room.BulletinRoomDatabase;

import app.bulletin.dao.CacheEntryDao;
import app.core.dialog.callback.ListCallback;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BulletinRepository {
    private final Application context;
    private final String key;
    private CacheEntryDao dao;
    private final BulletinApi api;
    /**
     * Single-threaded, so inserts from overlapping page fetches run one at a time in the order
     * they were queued, and dao writes stay off the thread that delivers the API callback.
     */
    private final Executor executor;

    public BulletinRepository(Application context, String key, BulletinApi api) {
        this.context = context;
        this.key = key;
        this.api = api;
        executor = Executors.newSingleThreadExecutor();
        dao = BulletinRoomDatabase.getInstance(context).getBulletinDao();
    }

    public LiveData<PagedList<Bulletin>> getBulletins() {
        final BulletinPageBoundary boundary = new BulletinPageBoundary(context, api,key, 20, new ListCallback<Bulletin>() {
            @Override
            public void onResult(ArrayList<Bulletin> objs) {
                executor.execute(()->saveBulletins(objs));
            }
            // API errors are dropped: nothing is saved and the list keeps whatever the database
            // already holds.
            @Override
            public void onError(String msg) {

            }

            private void saveBulletins(ArrayList<Bulletin> objs) {
                dao.insertAll(objs);
            }
        });
        // The page size and initial load hint of 20 match the boundary's page size of 20, so each
        // network fetch adds one paged-list page; placeholders are off, so the list holds only
        // loaded rows.
        PagedList.Config config = new PagedList.Config.Builder().setEnablePlaceholders(false).setInitialLoadSizeHint(20).setPageSize(20).build();
        DataSource.Factory<Integer, Bulletin> ds = dao.queryByName(key);
        LiveData<PagedList<Bulletin>> results = new LivePagedListBuilder<>(ds, config).setBoundaryCallback(boundary).build();
        return results;
    }

    public LiveData<PagedList<Bulletin>> getBulletinsByUser() {
        // Same wiring as getBulletins, but with the boundary that fetches through getMav and a dao
        // query by status on the same key.
        BulletinRefreshBoundary boundary = new BulletinRefreshBoundary(context, api,key, 20, new ListCallback<Bulletin>() {
            @Override
            public void onResult(ArrayList<Bulletin> objs) {
                executor.execute(()->saveBulletins(objs));
            }

            @Override
            public void onError(String msg) {

            }

            private void saveBulletins(ArrayList<Bulletin> objs) {
                dao.insertAll(objs);
            }
        });
        PagedList.Config config = new PagedList.Config.Builder().setEnablePlaceholders(false).setInitialLoadSizeHint(20).setPageSize(20).build();
        DataSource.Factory<Integer, Bulletin> ds = dao.queryByStatus(key);
        return new LivePagedListBuilder<>(ds, config).setBoundaryCallback(boundary).build();
    }

    public LiveData<PagedList<Bulletin>> getPinnedBulletins() {
        // Same wiring again, with the boundary that fetches through getRav and rows read by
        // category for the key.
        BulletinLatestBoundary boundary = new BulletinLatestBoundary(context, api,key, 20, new ListCallback<Bulletin>() {
            @Override
            public void onResult(ArrayList<Bulletin> objs) {
                executor.execute(()->saveBulletins(objs));
            }

            @Override
            public void onError(String msg) {

            }

            private void saveBulletins(ArrayList<Bulletin> objs) {
                dao.insertAll(objs);
            }
        });
        PagedList.Config config = new PagedList.Config.Builder().setEnablePlaceholders(false).setInitialLoadSizeHint(20).setPageSize(20).build();
        DataSource.Factory<Integer, Bulletin> ds = dao.queryByCategory(key);
        return new LivePagedListBuilder<>(ds, config).setBoundaryCallback(boundary).build();
    }
}
