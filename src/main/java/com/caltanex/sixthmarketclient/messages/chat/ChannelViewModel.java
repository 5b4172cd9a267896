package com.caltanex.sixthmarketclient.messages.chat;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.caltanex.apilibrary.mapping.ProfileMapper;
import com.caltanex.common.models.offers.CheckOrangeModel;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile2.LevelRanking;
import com.caltanex.sixthmarketclient.callback.ValueResultListener;
import com.caltanex.sixthmarketclient.linkpreview.LinkPreviewFetcher;
import com.caltanex.sixthmarketclient.linkpreview.LinkPreviewListener;
import com.caltanex.sixthmarketclient.messages.model.Attribute;
import com.caltanex.sixthmarketclient.messages.model.LinkPreview;
import com.caltanex.sixthmarketclient.messages.model.SxcMessage;
import com.caltanex.sixthmarketclient.util.ResponseParser;
import com.caltanex.sixthmarketclient.util.TextHelper;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import core.shared.common.LocaleUtils;
import core.shared.common.SessionManager;
import core.shared.common.callback.ResultCallback;
import app.locale.Resource;
import app.paging.source.UserPageSourceFactory;
import app.payment.orange.CheckOrangeResponse;
import app.repository.SmsRepository;
import app.repository.UserMediaRepository;

import f.c.o;
import f.c.p;

import h.x;

import l.t;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * View-model state for one chat channel, exposed as LiveData. Every subscription it starts is
 * handed to disposables, which is disposed in onCleared.
 */
public final class ChannelViewModel extends AndroidViewModel {
    private final MutableLiveData<String> typedTextLiveData;
    private final LiveData<c.t.h_2<LevelRanking>> friendListLiveData;
    private final LiveData<Boolean> emptyLiveData;
    private final MutableLiveData<Attribute> attributeLiveData;
    private final MutableLiveData<LinkPreview> linkPreviewLiveData;
    private final MutableLiveData<File> fileLiveData;
    private final MutableLiveData<Boolean> loadingLiveData;
    private final MutableLiveData<SxcMessage> selectedMessageLiveData;
    private final MutableLiveData<MenuState> menuLiveData;
    private final MutableLiveData<Boolean> connectedLiveData;
    private final MutableLiveData<Boolean> enabledLiveData;
    private final MutableLiveData<Boolean> previewLoadingLiveData;
    private final MutableLiveData<Resource<Boolean>> orangeStatusLiveData;
    private final MutableLiveData<Resource<Boolean>> resultLiveData;
    private final MutableLiveData<CheckOrangeModel> orangeModelLiveData;
    private List<SxcMessage> messages;
    /**
     * getSelectedFriends returns this same list, so callers and toggleFriendSelection change one
     * shared list.
     */
    private final List<LevelRanking> selectedFriends;
    private String userId;
    private String chatToken;
    private final MutableLiveData<RecordState> recordStateLiveData;
    private final SmsRepository smsRepository;
    private final f.c.v.a disposables;
    private String channelUrl;
    private final UserMediaRepository mediaRepository;
    private MessagesListAdapter<SxcMessage> messagesAdapter;
    public static final Companion Companion = new Companion();
    
    public final MutableLiveData<String> getTypedTextLiveData() {
        return this.typedTextLiveData;
    }
    
    public final LiveData<c.t.h_2<LevelRanking>> getFriendListLiveData() {
        return this.friendListLiveData;
    }
    
    public final LiveData<Boolean> getEmptyLiveData() {
        return this.emptyLiveData;
    }
    
    public final MutableLiveData<Attribute> getAttributeLiveData() {
        return this.attributeLiveData;
    }
    
    public final MutableLiveData<LinkPreview> getLinkPreviewLiveData() {
        return this.linkPreviewLiveData;
    }
    
    public final MutableLiveData<File> getFileLiveData() {
        return this.fileLiveData;
    }
    
    public final MutableLiveData<Boolean> getLoadingLiveData() {
        return this.loadingLiveData;
    }
    
    public final MutableLiveData<SxcMessage> getSelectedMessageLiveData() {
        return this.selectedMessageLiveData;
    }
    
    public final MutableLiveData<MenuState> getMenuLiveData() {
        return this.menuLiveData;
    }
    
    public final MutableLiveData<Boolean> getConnectedLiveData() {
        return this.connectedLiveData;
    }
    
    public final MutableLiveData<Boolean> getEnabledLiveData() {
        return this.enabledLiveData;
    }
    
    public final MutableLiveData<Boolean> getPreviewLoadingLiveData() {
        return this.previewLoadingLiveData;
    }
    
    public final MutableLiveData<Resource<Boolean>> getOrangeStatusLiveData() {
        return this.orangeStatusLiveData;
    }
    
    public final MutableLiveData<Resource<Boolean>> getResultLiveData() {
        return this.resultLiveData;
    }
    
    public final MutableLiveData<CheckOrangeModel> getOrangeModelLiveData() {
        return this.orangeModelLiveData;
    }
    
    public final List<LevelRanking> getSelectedFriends() {
        return this.selectedFriends;
    }
    
    public final MutableLiveData<RecordState> getRecordStateLiveData() {
        return this.recordStateLiveData;
    }
    
    public final MessagesListAdapter<SxcMessage> getMessagesAdapter() {
        return this.messagesAdapter;
    }
    
    public final void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }
    
    public final void onAttach() {
    }
    
    public final void onDetach() {
    }
    
    /**
     * The callback fires only for an empty list; with any ids present nothing is called.
     */
    public final void notifyIfNoFriends(List<String> friendsId, ResultCallback callback) {
        if (friendsId.isEmpty()) {
            callback.onComplete(true);
        }
    }
    
    public final void bindCallback(ResultCallback callback) {
    }
    
    /**
     * No-op while messages is empty. Otherwise the last message id must parse as a long, or
     * NumberFormatException is thrown.
     */
    public final void loadMore(int page, int totalItemsCount) {
        if (this.messages.isEmpty()) {
            return;
        }
        m.a.a.a("LoadMore: page=" + page + " messages size: %d totalItemsCount: %d", new Object[] { this.messages.size(), totalItemsCount });
        final String lastMessageId = this.messages.get(this.messages.size() - 1).getId();
        Long.parseLong(lastMessageId);
    }
    
    public final void onPicSelected(File picFile) {
    }
    
    /**
     * nr 0 shows the group settings menu. nr 2 or more resets the adapter first, then shows the
     * same menu. Negative values return without changing anything.
     */
    public final void onActionSelected(int nr) {
        if (nr != 0) {
            if (nr == 1) {
                final MessagesListAdapter<SxcMessage> messagesAdapter = this.messagesAdapter;
                ((SxcMessage) messagesAdapter.p().get(0)).getMessage();
                // This action always ends in a NullPointerException.
                throw null;
            }
            if (nr <= 1) {
                return;
            }
            this.resetAdapter();
        }
        this.showGroupSettingsMenu();
    }
    
    /**
     * messagesAdapter is null until setMessagesAdapter is called, so it is checked. The selection
     * and loading flag are cleared either way.
     */
    public final void resetAdapter() {
        if (this.messagesAdapter != null) {
            final MessagesListAdapter<SxcMessage> messagesAdapter = this.messagesAdapter;
            messagesAdapter.E();
        }
        final MutableLiveData<SxcMessage> selectedMessage = selectedMessageLiveData;
        selectedMessage.setValue(null);
        this.setLoading(false);
    }
    
    public final void resetMenu() {
        selectedMessageLiveData.setValue(null);
        menuLiveData.setValue(ChannelViewModel.MenuState.EMPTY_MENU);
    }
    
    public final void showGroupSettingsMenu() {
        selectedMessageLiveData.setValue(null);
        menuLiveData.setValue(ChannelViewModel.MenuState.GROUP_SETTINGS_MENU);
    }
    
    public final void setFile(File file) {
        fileLiveData.setValue(file);
    }
    
    public final void setConnected(boolean isConnected) {
        connectedLiveData.setValue(isConnected);
        m.a.a.a("Sendbird: request set connected(" + isConnected + ')', new Object[0]);
    }
    
    public final void setLoading(boolean loading) {
        loadingLiveData.setValue(loading);
    }
    
    public final void sendMessage(String m) {
        typedTextLiveData.setValue(m);
    }
    
    /**
     * Toggles the friend at position. If remove finds no equal entry, the friend is added, so two
     * calls undo each other. A null list or null entry leaves the selection unchanged.
     */
    public final void toggleFriendSelection(int position) {
        final c.t.h_2<LevelRanking> data = friendListLiveData.getValue();
        if (data != null) {
            final LevelRanking ranking = data.get(position);
            if (ranking != null && !this.selectedFriends.remove(ranking)) {
                this.selectedFriends.add(ranking);
            }
        }
    }
    
    public final void setMessagesAdapter(MessagesListAdapter<SxcMessage> messagesListAdapter) {
        this.messagesAdapter = messagesListAdapter;
    }
    
    public final void setAttribute(Attribute attribute) {
        attributeLiveData.setValue(attribute);
    }
    
    public final void setRecordState(RecordState status) {
        recordStateLiveData.setValue(status);
    }
    
    /**
     * friend.userId is unboxed with intValue, so a friend with a null userId throws
     * NullPointerException. Ids become decimal strings, for example 42 becomes "42".
     */
    public final void checkSelectedFriends(ResultCallback callback) {
        final List<String> userIds = (List<String>)new ArrayList();
        for (final LevelRanking friend : this.selectedFriends) {
            userIds.add(String.valueOf(friend.userId.intValue()));
        }
        this.notifyIfNoFriends(userIds, callback);
    }
    
    /**
     * A preview is requested only for text longer than 3 characters that contains a URL. Any other
     * text turns the loading flag off and clears the preview.
     */
    public final void loadLinkPreview(String typedText) {
        this.disposables.d();
        if (typedText.length() > 3 && TextHelper.Companion.containsUrl(typedText)) {
            final f.c.v.a disposables = this.disposables;
            final o<LinkPreview> previewSingle = this.createPreviewSingle(typedText).r(f.c.c0.a.b()).d(500L, TimeUnit.MILLISECONDS).s(30L, TimeUnit.SECONDS);
            // A MalformedURLException is only logged. The loading flag set by requestPreview and
            // any shown preview are left as they are.
            disposables.b(f.c.b0.a.c(previewSingle, it -> {
                if (it instanceof MalformedURLException) {
                    m.a.a.c(((MalformedURLException) it).getLocalizedMessage());
                } else {
                    // Other errors turn the loading flag off and clear both the preview and the
                    // selected file.
                    getPreviewLoadingLiveData().postValue(Boolean.FALSE);
                    clearPreview();
                    m.a.a.e(it, "Error while loading Link Preview.");
                }
                return x.a;
            }, preview -> {
                getPreviewLoadingLiveData().postValue(Boolean.FALSE);
                getLinkPreviewLiveData().postValue(preview);
                return x.a;
            }));
        } else {
            // postValue here lets this branch write the flag from any thread. clearPreview below
            // uses setValue.
            previewLoadingLiveData.postValue(Boolean.FALSE);
            clearPreview();
        }
    }
    
    /**
     * Each time the result is subscribed, requestPreview starts a new fetch with that
     * subscription's emitter.
     */
    private final o<LinkPreview> createPreviewSingle(final String typedText) {
        final o<LinkPreview> single = o.c(emitter -> requestPreview(this, typedText, emitter));
        return single;
    }
    
    /**
     * Only failures write orangeStatusLiveData, and they write a Resource holding TRUE. Success
     * posts the mapped model to orangeModelLiveData instead.
     */
    public final void checkOrangeStatus() {
        final f.c.v.a disposables = this.disposables;
        final o<CheckOrangeModel> orangeObservable = this.mediaRepository.checkOrangeStatus().r(f.c.c0.a.b()).n(ChannelViewModel::mapOrangeStatus);
        disposables.b(f.c.b0.a.c(orangeObservable, it -> {
            getOrangeStatusLiveData().postValue(new Resource<>(Boolean.TRUE));
            m.a.a.e(it, "Error while checkOrangeStatus.");
            return x.a;
        }, model -> {
            getOrangeModelLiveData().postValue(model);
            return x.a;
        }));
    }
    
    /**
     * The listener gets FALSE on a stream error, on a response failing the status check, or on
     * unparsable JSON. An IOException while reading the body is rethrown as RuntimeException. A
     * null body or null string means the listener is not called at all.
     */
    public final void fetchOrangeStatus(final ValueResultListener<Boolean> listener) {
        final f.c.v.a disposables = this.disposables;
        final o<t<ResponseBody>> statusObservable = this.mediaRepository.getOrangeStatus().r(f.c.c0.a.b()).o(f.c.u.b.a.c());
        disposables.b(f.c.b0.a.c(statusObservable, it -> {
            listener.onResult(Boolean.FALSE);
            m.a.a.e(it, "Error while checkOrangeStatus.");
            return x.a;
        }, response -> {
            if (response.f() && response.b() == 200) {
                final ResponseBody body = response.a();
                if (body != null) {
                    final String json;
                    try {
                        json = body.string();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    if (json != null) {
                        try {
                            listener.onResult(ResponseParser.Companion.parseOrangeStatus(new JSONObject(json)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onResult(Boolean.FALSE);
                        }
                    }
                }
            } else {
                listener.onResult(Boolean.FALSE);
            }
            return x.a;
        }));
    }
    
    /**
     * Also clears the selected file, so dropping a link preview drops any picked file too.
     * setValue must run on the main thread.
     */
    public final void clearPreview() {
        fileLiveData.setValue(null);
        linkPreviewLiveData.setValue(null);
    }
    
    @Override
    protected void onCleared() {
        // Disposes the container holding the preview and orange subscriptions when the view model
        // is cleared.
        this.disposables.dispose();
    }
    
    /**
     * Sets the loading flag before fetching. Only the subscribers in loadLinkPreview set it back
     * to false. Fetcher errors and results are forwarded to the emitter unchanged.
     */
    private static final void requestPreview(final ChannelViewModel viewModel, final String typedText, final p emitter) {
        final MutableLiveData<Boolean> previewLoading = viewModel.previewLoadingLiveData;
        previewLoading.postValue(Boolean.TRUE);
        new LinkPreviewFetcher(new LinkPreviewListener() {
            @Override
            public void onError(Exception exc) {
                emitter.onError(exc);
            }

            @Override
            public void onPreviewLoaded(LinkPreview preview) {
                emitter.a(preview);
            }
        }).load(typedText);
    }
    
    /**
     * Recomputed for emptyLiveData each time the friend list emits a new value.
     */
    private static final Boolean isListEmpty(final c.t.h_2<LevelRanking> pagedList) {
        return pagedList.isEmpty();
    }
    
    private static final CheckOrangeModel mapOrangeStatus(final CheckOrangeResponse it) {
        return ProfileMapper.mapCheckOrangeStatus(it);
    }
    
    /**
     * Reads profile.userId and profile.chatToken right away, so construction needs a stored
     * profile. Both repositories are built from the same locale, user id and access token.
     */
    public ChannelViewModel(final Application application) {
        super(application);
        this.typedTextLiveData = new MutableLiveData<String>("");
        this.attributeLiveData = new MutableLiveData<Attribute>();
        this.linkPreviewLiveData = new MutableLiveData<LinkPreview>();
        this.fileLiveData = new MutableLiveData<File>();
        // Initial state: not loading, input enabled, empty menu, nothing selected.
        this.loadingLiveData = new MutableLiveData<Boolean>(Boolean.FALSE);
        this.selectedMessageLiveData = new MutableLiveData<SxcMessage>();
        this.menuLiveData = new MutableLiveData<MenuState>(ChannelViewModel.MenuState.EMPTY_MENU);
        this.connectedLiveData = new MutableLiveData<Boolean>();
        this.enabledLiveData = new MutableLiveData<Boolean>(Boolean.TRUE);
        this.previewLoadingLiveData = new MutableLiveData<Boolean>();
        this.orangeStatusLiveData = new MutableLiveData<Resource<Boolean>>();
        this.resultLiveData = new MutableLiveData<Resource<Boolean>>();
        this.orangeModelLiveData = new MutableLiveData<CheckOrangeModel>();
        this.messages = new ArrayList<SxcMessage>();
        this.selectedFriends = new ArrayList<LevelRanking>();
        this.recordStateLiveData = new MutableLiveData<RecordState>();
        this.disposables = new f.c.v.a();
        final UserProfile profile = SessionManager.getProfile(application);
        final String userId = profile.userId;
        this.userId = userId;
        final String chatToken = profile.chatToken;
        this.chatToken = chatToken;
        final String accessToken = SessionManager.getAccessToken(this.getApplication());
        final String localeIso = LocaleUtils.getCountryCode(this.getApplication());
        final SmsRepository.Companion companion = SmsRepository.Companion;
        this.smsRepository = companion.getOrCreate(localeIso, this.userId, accessToken);
        this.mediaRepository = UserMediaRepository.provider.getOrCreate(localeIso, this.userId, accessToken);
        final UserPageSourceFactory factory = new UserPageSourceFactory(this.getApplication(), "", this.userId, this.userId);
        final c.t.h_2.f_2 pagedListConfig = new c.t.h_2.f_2.a().b(false).c(35).d(35).a();
        final LiveData<c.t.h_2<LevelRanking>> pagedListLiveData = new c.t.f_2<>(factory, pagedListConfig).a();
        this.friendListLiveData = pagedListLiveData;
        // Transformations.map only emits while emptyLiveData has an active observer, and its value
        // follows friendListLiveData.
        final LiveData<Boolean> map = Transformations.map(this.friendListLiveData, ChannelViewModel::isListEmpty);
        this.emptyLiveData = map;
    }
    
    public enum MenuState
    {
        GROUP_SETTINGS_MENU, 
        EDIT_MENU, 
        EMPTY_MENU;
    }
    
    public enum RecordState
    {
        START, 
        CANCEL, 
        FINISH;
    }
    
    public static final class Companion
    {
        private Companion() {
        }
    }
}
