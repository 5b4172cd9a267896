package app.core.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.caltanex.common.models.profile2.LevelRanking;

import java.util.ArrayList;
import java.util.List;

import app.paging.source.UserPageSourceFactory;

/**
 * Friends for a new chat channel: the user's friends matching searchQuery, loaded page by page,
 * the friends picked so far, and the channel's name and picture.
 */
public class FriendViewModel extends AndroidViewModel {
    private static final int PAGE_SIZE = 20;

    public final LiveData<PagedList<LevelRanking>> friends;
    public final MutableLiveData<Boolean> isEmpty = new MutableLiveData<>(false);
    public final MutableLiveData<String> searchQuery = new MutableLiveData<>("");
    public final MutableLiveData<String> channelName = new MutableLiveData<>("");
    public final MutableLiveData<Bitmap> avatar = new MutableLiveData<>();

    private final UserPageSourceFactory sourceFactory;
    private final List<LevelRanking> selectedFriends = new ArrayList<>();

    public FriendViewModel(@NonNull Application application, String locale, String filter) {
        super(application);
        sourceFactory = new UserPageSourceFactory(application, "", locale, filter);
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .build();
        friends = new LivePagedListBuilder<>(sourceFactory, config)
                .setBoundaryCallback(new PagedList.BoundaryCallback<LevelRanking>() {
                    @Override
                    public void onZeroItemsLoaded() {
                        isEmpty.postValue(true);
                    }

                    @Override
                    public void onItemAtFrontLoaded(@NonNull LevelRanking itemAtFront) {
                        isEmpty.postValue(false);
                    }
                })
                .build();
    }

    /**
     * The friends picked for the channel, in the order they were picked.
     */
    public List<LevelRanking> getFriends() {
        return selectedFriends;
    }

    /**
     * Picks the friend at the given position of the list, or drops them when already picked.
     */
    public void toggleSelection(int position) {
        PagedList<LevelRanking> list = friends.getValue();
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        LevelRanking friend = list.get(position);
        if (friend == null) {
            return;
        }
        if (!selectedFriends.remove(friend)) {
            selectedFriends.add(friend);
        }
    }

    /**
     * Searches the friends again with the current searchQuery, from the first page.
     */
    public void reloadFriends() {
        String query = searchQuery.getValue();
        sourceFactory.resetSource(query == null ? "" : query);
        PagedList<LevelRanking> list = friends.getValue();
        if (list != null) {
            list.getDataSource().invalidate();
        }
    }

    /**
     * Creates a channel of the given members (name empty for a one-to-one chat), then gives it the
     * picture when there is one. The listener gets the new channel's URL, or null on failure.
     */
    public void createChannel(List<String> memberIds, String name, java.io.File picture,
                              com.caltanex.sixthmarketclient.callback.ValueResultListener<String> listener) {
        Application application = getApplication();
        app.repository.SmsRepository repository = app.repository.SmsRepository.Companion.getOrCreate(
                app.dialog.LocaleUtils.getCountryCode(application),
                app.dialog.SessionManager.getProfile(application).userId,
                app.dialog.SessionManager.getAccessToken(application));
        disposables.add(repository.createChannel(memberIds, name)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(channel -> {
                    if (picture != null) {
                        disposables.add(repository.setChannelImage(channel.getChannelUrl(), picture)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .subscribe(r -> { }, e -> timber.log.Timber.e(e, "Error while saving the channel image.")));
                    }
                    listener.onValueLoaded(channel.getChannelUrl());
                }, e -> {
                    timber.log.Timber.e(e, "Error while creating the channel.");
                    listener.onValueLoaded(null);
                }));
    }

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
