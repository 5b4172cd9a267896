package app.paging.source;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.DataSource;

import com.caltanex.common.models.profile2.LevelRanking;

import org.jetbrains.annotations.NotNull;

import app.core.viewmodel.FriendViewModel;

/**
 * Serves as the Paging source factory and also as the factory for FriendViewModel, which gets the
 * same locale and filter.
 */
public class UserPageSourceFactory extends DataSource.Factory<Integer, LevelRanking> implements ViewModelProvider.Factory {
    private Application application;
    private final String filterArg;
    private final String localeArg;
    private UserPageSource source;
    private MutableLiveData<UserPageSource> sourceLiveData = new MutableLiveData<>();

    public UserPageSourceFactory(Application application, String token,
                                 String localeArg, String filterArg) {
        this.application = application;
        this.filterArg = filterArg;
        this.localeArg = localeArg;
        // One source is built up front, and every create() hands out that same instance until
        // resetSource replaces it and invalidates the one it replaces.
        source = new UserPageSource(application, filterArg, localeArg, token);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new FriendViewModel(application, this.localeArg, this.filterArg);
    }

    @NotNull
    @Override
    public DataSource<Integer, LevelRanking> create() {
        // Publishes the instance being returned so observers of sourceLiveData see the current
        // source.
        sourceLiveData.postValue(source);
        return source;
    }

    public void resetSource(String token) {
        // Swaps the stored source; the new token takes effect on the next create() call. A list
        // built on the previous source may not be shown yet: it is dropped too.
        UserPageSource previous = this.source;
        this.source = new UserPageSource(application, this.filterArg, this.localeArg, token);
        previous.invalidate();
    }
}
