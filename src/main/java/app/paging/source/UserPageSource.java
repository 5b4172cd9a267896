/*
 * Loads friend rankings page by page from DashboardApi.searchFriends for a filter, locale and
 * token fixed at construction. Position is tracked by offset, which each successful page advances
 * by the requested size. The initial load sets hasMore from the size of the first page; loadAfter
 * fetches only while hasMore is true, and otherwise returns without calling the callback. An error
 * delivers an empty page and leaves offset unchanged.
 */
package app.paging.source;

import android.app.Application;

import androidx.paging.ItemKeyedDataSource;

import com.caltanex.apilibrary.DashboardApi;
import com.caltanex.common.models.profile2.LevelRanking;

import org.jetbrains.annotations.NotNull;

import app.core.dialog.callback.ListResultCallback;

import java.util.ArrayList;
import java.util.List;

public class UserPageSource extends ItemKeyedDataSource<Integer, LevelRanking> {
    private final Application application;
    private final DashboardApi api = DashboardApi.getInstance();
    private final String filter;
    private final String locale;
    private final String token;
    private int offset;
    /**
     * Starts true and is written only on loadInitial's success path, so a failed initial load
     * leaves later loads enabled.
     */
    private boolean hasMore = true;

    UserPageSource(Application application, String filter, String locale, String token) {
        this.application = application;
        this.token = token;
        this.locale = locale;
        this.filter = filter;
    }

    @Override
    public void loadAfter(@NotNull LoadParams<Integer> params, @NotNull LoadCallback<LevelRanking> callback) {
        if (hasMore) {
            // hasMore is only read here; a short page returned by this call does not update it.
            api.searchFriends(application, filter, locale, token, offset, params.requestedLoadSize, new ListResultCallback<LevelRanking>() {
                @Override
                public void onSuccess(List<LevelRanking> userStatList) {
                    callback.onResult(userStatList);
                    offset += params.requestedLoadSize;
                }

                @Override
                public void onError(String message) {
                    // An empty list still completes the request; offset stays put, so the next
                    // call asks for the same range again.
                    callback.onResult(new ArrayList<LevelRanking>());
                }
            });
        }
    }

    @Override
    public void loadBefore(@NotNull LoadParams<Integer> params, @NotNull LoadCallback<LevelRanking> callback) {
    }

    @Override
    public void loadInitial(@NotNull LoadInitialParams<Integer> params, @NotNull LoadInitialCallback<LevelRanking> callback) {
        api.searchFriends(application, filter, locale, token, offset, params.requestedLoadSize, new ListResultCallback<LevelRanking>() {
            @Override
            public void onSuccess(List<LevelRanking> userStatList) {
                // a page shorter than requested means there is nothing more to load
                hasMore = userStatList.size() >= params.requestedLoadSize;
                // Example: if 20 were requested and 12 arrived, hasMore becomes false and
                // loadAfter stops fetching; if all 20 arrived, hasMore stays true.
                callback.onResult(userStatList);
                offset += params.requestedLoadSize;
            }

            @Override
            public void onError(String message) {
                callback.onResult(new ArrayList<LevelRanking>());
            }
        });
    }

    @NotNull
    @Override
    public Integer getKey(@NotNull LevelRanking userStat) {
        // Keys by userId for the paging library; requests are positioned by offset, not by this
        // key.
        return userStat.userId;
    }

}
