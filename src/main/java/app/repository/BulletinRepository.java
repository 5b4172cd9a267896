package app.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import c.t.d_2;
import c.t.f_2;
import c.t.h_2;

import com.caltanex.apilibrary.BulletinApi;
import com.caltanex.common.models.billing.Bulletin;
import com.caltanex.room.BulletinRoomDatabase;

import app.bulletin.dao.CacheEntryDao;
import app.core.dialog.callback.ListCallback;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Each query method builds a fresh boundary, so every returned LiveData pages from offset 0 with
 * its own counter.
 */
public class BulletinRepository {
    private final Application context;
    private final String key;
    private CacheEntryDao dao;
    private final BulletinApi api;
    private final Executor executor;

    public BulletinRepository(Application context, String key, BulletinApi api) {
        this.context = context;
        this.key = key;
        this.api = api;
        // There is one worker thread, so DAO writes leave the caller's thread and run one at a
        // time in submission order.
        executor = Executors.newSingleThreadExecutor();
        dao = BulletinRoomDatabase.getInstance(context).getBulletinDao();
    }

    public LiveData<h_2<Bulletin>> getBulletins() {
        final BulletinPageBoundary boundary = new BulletinPageBoundary(context, api,key, 20, new ListCallback<Bulletin>() {
            @Override
            public void onResult(ArrayList<Bulletin> objs) {
                // Fetched pages are only written to the DAO here. The returned LiveData is built
                // from the DAO source below, not from this list.
                executor.execute(()->saveBulletins(objs));
            }
            @Override
            public void onError(String msg) {

            }

            private void saveBulletins(ArrayList<Bulletin> objs) {
                dao.insertAll(objs);
            }
        });
        h_2.f_2 config = new h_2.f_2.a().b(false).c(20).d(20).a();
        // The same key drives both the remote fetch and this local query.
        d_2.a ds = dao.queryByName(key);
        LiveData<h_2<Bulletin>> results = new f_2<>(ds, config).c(boundary).a();
        return results;
    }

    public LiveData<h_2<Bulletin>> getBulletinsByUser() {
        // This is the same wiring as getBulletins, except the boundary calls getMav and rows are
        // read with queryByStatus.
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
        h_2.f_2 config = new h_2.f_2.a().b(false).c(20).d(20).a();
        d_2.a ds = dao.queryByStatus(key);
        return new f_2<>(ds, config).c(boundary).a();
    }

    public LiveData<h_2<Bulletin>> getPinnedBulletins() {
        // This is the same wiring as getBulletins, except the boundary calls getRav and rows are
        // read with queryByCategory.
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
        h_2.f_2 config = new h_2.f_2.a().b(false).c(20).d(20).a();
        d_2.a ds = dao.queryByCategory(key);
        return new f_2<>(ds, config).c(boundary).a();
    }
}
