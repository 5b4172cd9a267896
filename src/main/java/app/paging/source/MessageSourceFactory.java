package app.paging.source;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.DataSource;

import com.caltanex.common.models.search.SearchHit;

import org.jetbrains.annotations.NotNull;

import app.core.viewmodel.ShopViewModel;

/**
 * Creates ShopViewModel with the same query arguments as the source. It hands out one shared
 * source until resetSource swaps it and invalidates the one it replaces.
 */
public class MessageSourceFactory extends DataSource.Factory<Integer, SearchHit> implements ViewModelProvider.Factory {
    private final int[] values;
    private final String[] types;
    private final String[] names;
    private final String token;
    private final Application context;
    private final boolean unread;
    private MessagePageSource source;
    private final MutableLiveData<MessagePageSource> sourceLiveData = new MutableLiveData<>();

    public MessageSourceFactory(Application context, String[] types, int[] values,
                                String[] names, String token, boolean unread) {
        this.context = context;
        this.types = types;
        this.values = values;
        this.names = names;
        this.token = token;
        this.unread = unread;
        // Built eagerly so the first create() call has a source to return.
        this.source = new MessagePageSource(context, types, values, names, token, unread);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new ShopViewModel(context, types, values, names, token, unread);
    }

    @NotNull
    @Override
    public DataSource<Integer, SearchHit> create() {
        // Publishes the returned instance so observers of sourceLiveData see the current source.
        sourceLiveData.postValue(source);
        return source;
    }

    public void resetSource(String[] types, int[] values,
                            String[] names, String token, boolean unread) {
         // Only the new source uses these arguments. The fields passed to ShopViewModel in
         // create(Class) keep their constructor values.
         MessagePageSource previous = source;
         source = new MessagePageSource(context, types, values, names, token, unread);
         // A list built on the previous source may not be shown yet: it is dropped too.
         previous.invalidate();
    }
}
