/*
 * Loads search hits page by page through SearchApi.searchCards, reusing the query captured at
 * construction: types, values, names, token and unread flag. Paging is by position: offset starts
 * at 0, and each delivered page advances it by the requested size, not by the number of hits
 * returned. loadBefore does nothing, so the list only grows forward. Keys come from each hit's
 * source id.
 */
package app.paging.source;

import android.content.Context;

import androidx.paging.ItemKeyedDataSource;

import com.caltanex.apilibrary.SearchApi;
import com.caltanex.common.models.search.SearchHit;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class MessagePageSource extends ItemKeyedDataSource<Integer, SearchHit> {
    private final int[] values;
    private final String[] names;
    private final String[] types;
    private final SearchApi api = SearchApi.getInstance();
    private final String token;
    private final boolean unread;
    private int offset;
    private final Context context;

    MessagePageSource(Context context, String[] types, int[] values,
                      String[] names, String token, boolean unread) {
        this.types = types;
        this.values = values;
        this.names = names;
        this.token = token;
        this.context = context;
        this.unread = unread;
    }

    @Override
    public void loadInitial(@NotNull final LoadInitialParams<Integer> params, @NotNull final LoadInitialCallback<SearchHit> callback) {
        // Requests from the current offset, which is 0 for a new instance. Example: with
        // requestedLoadSize 30, offset becomes 30, and a following loadAfter of size 10 asks from
        // 30 and moves it to 40.
        api.searchCards(
                context, offset,
                params.requestedLoadSize,
                this.types,
                this.values, this.names, this.token, unread, list -> publishInitial(callback, params, list));

    }

    private void publishInitial(@NotNull LoadInitialCallback<SearchHit> callback,
                                @NotNull LoadInitialParams<Integer> params, List<SearchHit> list) {
        callback.onResult(list);
        // Offset moves only after the callback runs and by the requested size, so a short last
        // page still advances it by the full amount.
        offset += params.requestedLoadSize;
    }

    @Override
    public void loadBefore(@NotNull LoadParams<Integer> params, @NotNull LoadCallback<SearchHit> callback) {
    }

    @Override
    public void loadAfter(@NotNull final LoadParams<Integer> params, @NotNull final LoadCallback<SearchHit> callback) {

        // Reads offset, not params.key, to decide where the next page starts.
        api.searchCards(
                context, offset,
                params.requestedLoadSize,
                this.types,
                this.values, this.names, this.token, unread, list -> publishPage(callback, params, list));
    }

    private void publishPage(@NotNull LoadCallback<SearchHit> callback,
                             @NotNull LoadParams<Integer> params, List<SearchHit> list) {
        callback.onResult(list);
        offset += params.requestedLoadSize;
    }

    @NotNull
    @Override
    public Integer getKey(@NotNull SearchHit shopTypeWrapper) {
        // The key is reported to the paging library, but the loads here never read it; offset
        // drives every request.
        return shopTypeWrapper.source.id;
    }
}
