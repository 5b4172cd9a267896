/*
 * Backs a chat channel screen: it keeps the screen's state in LiveData (typed text, attachment,
 * link preview, selected message and menu, loading and edit flags, channel info) and runs the
 * channel's server calls through SmsRepository and UserMediaRepository with RxJava. Most calls
 * subscribe on the io scheduler and observe on the main thread, so their results can go into
 * LiveData with setValue or straight to a listener; the two that skip observeOn use postValue
 * instead. Loaded and sent messages are kept both in the messages list and in the chatkit adapter,
 * with the newest at the start. The screen is expected to set the channel (loadChannel) and the
 * adapter (setMessagesAdapter) before initChat, because channel calls return early without a
 * channel URL and pages only reach an adapter that is already set. Every subscription goes into
 * one of two CompositeDisposables, and onCleared disposes both.
 */
package com.caltanex.sixthmarketclient.messages.chat;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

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

import app.dialog.LocaleUtils;
import app.dialog.SessionManager;
import core.shared.common.callback.ResultCallback;
import app.locale.Resource;
import app.paging.source.UserPageSourceFactory;
import app.payment.orange.CheckOrangeResponse;
import app.repository.SmsRepository;
import app.repository.UserMediaRepository;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ChannelViewModel extends AndroidViewModel {
    /**
     * Starts as an empty string; onTextTyped and sendMessage both overwrite it, and neither sends
     * anything to the server.
     */
    private final MutableLiveData<String> typedTextLiveData;
    /**
     * Paged friend list built in the constructor; its value stays null until something observes
     * it, because the LiveData from LivePagedListBuilder only computes a list while active.
     */
    private final LiveData<PagedList<LevelRanking>> friendListLiveData;
    /**
     * TRUE when the current friend page list is empty; mapped from friendListLiveData, so it only
     * updates while it has an observer of its own.
     */
    private final LiveData<Boolean> emptyLiveData;
    private final MutableLiveData<Attribute> attributeLiveData;
    private final MutableLiveData<LinkPreview> linkPreviewLiveData;
    private final MutableLiveData<File> fileLiveData;
    private final MutableLiveData<Boolean> loadingLiveData;
    /**
     * The message the edit menu acts on; null means no selection. getEditingMessage and
     * getEditedMessage hand out this same LiveData, and setEditing, confirmDelete and editMessage
     * all need it to be non-null.
     */
    private final MutableLiveData<SxcMessage> selectedMessageLiveData;
    /**
     * Starts as EMPTY_MENU; selectMessage switches to EDIT_MENU and showGroupSettingsMenu to
     * GROUP_SETTINGS_MENU.
     */
    private final MutableLiveData<MenuState> menuLiveData;
    private final MutableLiveData<Boolean> connectedLiveData;
    private final MutableLiveData<Boolean> enabledLiveData;
    private final MutableLiveData<Boolean> previewLoadingLiveData;
    /**
     * Only ever receives a Resource of TRUE, from a failed checkOrangeStatus or a failed
     * loadChannels.
     */
    private final MutableLiveData<Resource<Boolean>> orangeStatusLiveData;
    /**
     * Receives a Resource of TRUE from loadPage whenever a page with at least one message arrives.
     */
    private final MutableLiveData<Resource<Boolean>> resultLiveData;
    private final MutableLiveData<CheckOrangeModel> orangeModelLiveData;
    /**
     * Mirrors the adapter's content: loadPage appends older pages to the end, send inserts at
     * index 0, and refresh empties it. The last element is therefore the oldest loaded message,
     * whose id is the cursor for the next page.
     */
    private List<SxcMessage> messages;
    /**
     * Toggled by position from the friend list; membership is decided by LevelRanking's equals,
     * since toggleFriendSelection relies on remove.
     */
    private final List<LevelRanking> selectedFriends;
    private String userId;
    private String chatToken;
    private final MutableLiveData<RecordState> recordStateLiveData;
    private final SmsRepository smsRepository;
    private final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Null until setChannelUrl or loadChannel. Every method that talks to a channel returns early
     * while it is null, except addMembers, which answers FALSE instead.
     */
    private String channelUrl;
    private final UserMediaRepository mediaRepository;
    /**
     * Set by the screen and may be null; most uses check for null first, so pages and sent
     * messages still land in messages without an adapter.
     */
    private MessagesListAdapter<SxcMessage> messagesAdapter;
    public static final Companion Companion = new Companion();
    
    public final MutableLiveData<String> getTypedTextLiveData() {
        return this.typedTextLiveData;
    }
    
    public final LiveData<PagedList<LevelRanking>> getFriendListLiveData() {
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
     * Calls back only when the list is empty, and then with true; a non-empty list produces no
     * callback at all.
     */
    public final void notifyIfNoFriends(List<String> friendsId, ResultCallback callback) {
        if (friendsId.isEmpty()) {
            callback.onComplete(true);
        }
    }
    
    public final void bindCallback(ResultCallback callback) {
    }
    
    /**
     * Returns at once when nothing is loaded; otherwise logs the paging numbers and parses the id
     * of the last (oldest) message. That id has to be numeric, or Long.parseLong throws
     * NumberFormatException. For example, page 2 with 30 loaded messages logs size 30 and parses
     * the 30th message's id.
     */
    public final void loadMore(int page, int totalItemsCount) {
        if (this.messages.isEmpty()) {
            return;
        }
        timber.log.Timber.d("LoadMore: page=" + page + " messages size: %d totalItemsCount: %d", new Object[] { this.messages.size(), totalItemsCount });
        final String lastMessageId = this.messages.get(this.messages.size() - 1).getId();
        Long.parseLong(lastMessageId);
    }
    
    public final void onPicSelected(File picFile) {
    }
    
    /**
     * Examples: nr 0 only shows the group settings menu; nr 2 or more resets the adapter first and
     * then shows that menu; a negative nr fails the nr != 1 test, reaches nr <= 1 and returns
     * without doing anything.
     */
    public final void onActionSelected(int nr) {
        if (nr != 0) {
            if (nr == 1) {
                final MessagesListAdapter<SxcMessage> messagesAdapter = this.messagesAdapter;
                ((SxcMessage) messagesAdapter.getSelectedMessages().get(0)).getMessage();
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
     * Unselects every adapter item when there is an adapter, clears the selected message and drops
     * the loading flag. As a result, a selection cancelled mid-request also hides the spinner.
     */
    public final void resetAdapter() {
        if (this.messagesAdapter != null) {
            final MessagesListAdapter<SxcMessage> messagesAdapter = this.messagesAdapter;
            messagesAdapter.unselectAllItems();
        }
        final MutableLiveData<SxcMessage> selectedMessage = selectedMessageLiveData;
        selectedMessage.setValue(null);
        this.setLoading(false);
    }
    
    /**
     * Leaves the screen with no menu, as opposed to showGroupSettingsMenu, which shows the group
     * menu.
     */
    public final void resetMenu() {
        selectedMessageLiveData.setValue(null);
        menuLiveData.setValue(ChannelViewModel.MenuState.EMPTY_MENU);
    }
    
    public final void showGroupSettingsMenu() {
        // The selection is cleared before the menu switches, so an observer of the menu already
        // sees no selected message when it is notified.
        selectedMessageLiveData.setValue(null);
        menuLiveData.setValue(ChannelViewModel.MenuState.GROUP_SETTINGS_MENU);
    }
    
    public final void setFile(File file) {
        fileLiveData.setValue(file);
    }
    
    /**
     * Only stores the flag and logs it; nothing here connects or disconnects anything.
     */
    public final void setConnected(boolean isConnected) {
        connectedLiveData.setValue(isConnected);
        timber.log.Timber.d("Sendbird: request set connected(" + isConnected + ')', new Object[0]);
    }
    
    /**
     * Uses setValue, so it must run on the main thread; every caller in this class calls it either
     * directly from a screen method or inside a subscriber that observes on the main thread.
     */
    public final void setLoading(boolean loading) {
        loadingLiveData.setValue(loading);
    }
    
    public final void sendMessage(String m) {
        typedTextLiveData.setValue(m);
    }
    
    /**
     * Tapping the same position twice first adds and then removes the friend, because remove
     * returns false only when the friend was not selected. A null list (not yet observed) or a
     * null item leaves the selection unchanged.
     */
    public final void toggleFriendSelection(int position) {
        final PagedList<LevelRanking> data = friendListLiveData.getValue();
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
     * Friends with user ids 12 and 40 give ["12", "40"]; the callback then fires only when no
     * friend is selected.
     */
    public final void checkSelectedFriends(ResultCallback callback) {
        final List<String> userIds = (List<String>)new ArrayList();
        for (final LevelRanking friend : this.selectedFriends) {
            userIds.add(String.valueOf(friend.userId.intValue()));
        }
        this.notifyIfNoFriends(userIds, callback);
    }
    
    public final void loadLinkPreview(String typedText) {
        // Disposes the preview request started for earlier text, so an older result can never
        // arrive after a newer keystroke.
        this.previewDisposables.clear();
        // Text of three characters or fewer never asks for a preview; for example, "ab" goes
        // straight to the else branch and clears any shown preview.
        if (typedText.length() > 3 && TextHelper.Companion.containsUrl(typedText)) {
            final io.reactivex.disposables.CompositeDisposable disposables = this.previewDisposables;
            // The fetch starts on an io thread as soon as it is subscribed to; its result is held
            // back 500 ms before delivery on the main thread, during which a new keystroke can
            // still dispose it. A fetch that takes longer than 30 seconds fails with a timeout and
            // ends in the error branch below.
            final Single<LinkPreview> previewSingle = this.createPreviewSingle(typedText).subscribeOn(io.reactivex.schedulers.Schedulers.io()).delay(500L, TimeUnit.MILLISECONDS).timeout(30L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            // A MalformedURLException is logged, turns the loading flag set by requestPreview off
            // and clears any shown preview.
            disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(previewSingle, error -> {
                if (error instanceof MalformedURLException) {
                    getPreviewLoadingLiveData().postValue(Boolean.FALSE);
                    clearPreview();
                    timber.log.Timber.e(((MalformedURLException) error).getLocalizedMessage());
                } else {
                    // Any other error, including the timeout, gets the same cleanup but is logged
                    // together with its stack trace.
                    getPreviewLoadingLiveData().postValue(Boolean.FALSE);
                    clearPreview();
                    timber.log.Timber.e(error, "Error while loading Link Preview.");
                }
                return Unit.INSTANCE;
            }, preview -> {
                // The loading flag is turned off before the preview is posted, so an observer of
                // the preview never sees the spinner still running.
                getPreviewLoadingLiveData().postValue(Boolean.FALSE);
                getLinkPreviewLiveData().postValue(preview);
                return Unit.INSTANCE;
            }));
        } else {
            // Turns off a spinner that an earlier request may have left on.
            previewLoadingLiveData.postValue(Boolean.FALSE);
            clearPreview();
        }
    }
    
    /**
     * Single.create runs requestPreview anew for each subscriber, and because loadLinkPreview
     * applies subscribeOn(io), that work runs on an io thread.
     */
    private final Single<LinkPreview> createPreviewSingle(final String typedText) {
        final Single<LinkPreview> single = Single.create(emitter -> requestPreview(this, typedText, emitter));
        return single;
    }
    
    public final void checkOrangeStatus() {
        final io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        // There is no observeOn here, so both callbacks run on the io thread and have to use
        // postValue.
        final Single<CheckOrangeModel> orangeObservable = this.mediaRepository.fetchProfile().subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(ChannelViewModel::mapOrangeStatus);
        disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(orangeObservable, error -> {
            // A failure posts a Resource of TRUE to orangeStatusLiveData; orangeModelLiveData
            // keeps its previous value.
            getOrangeStatusLiveData().postValue(new Resource<>(Boolean.TRUE));
            timber.log.Timber.e(error, "Error while checkOrangeStatus.");
            return Unit.INSTANCE;
        }, model -> {
            getOrangeModelLiveData().postValue(model);
            return Unit.INSTANCE;
        }));
    }
    
    public final void fetchOrangeStatus(final ValueResultListener<Boolean> listener) {
        final io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        // Unlike checkOrangeStatus, this observes on the main thread, so the listener is always
        // called on the main thread.
        final Single<Response<ResponseBody>> statusObservable = this.mediaRepository.fetchMediaBody().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(statusObservable, error -> {
            listener.onValueLoaded(Boolean.FALSE);
            timber.log.Timber.e(error, "Error while checkOrangeStatus.");
            return Unit.INSTANCE;
        }, response -> {
            // isSuccessful already covers every 2xx code, so the extra test narrows the check to
            // 200 exactly; for example, a 201 or 204 answer is reported as FALSE.
            if (response.isSuccessful() && response.code() == 200) {
                final ResponseBody body = response.body();
                // A 200 answer with a null body does not call the listener.
                if (body != null) {
                    final String json;
                    try {
                        json = body.string();
                    } catch (IOException e) {
                        // An IOException while reading the body is rethrown unchecked from inside
                        // the success callback, and the listener gets no answer.
                        throw new RuntimeException(e);
                    }
                    if (json != null) {
                        try {
                            // The parsed JSON decides the value; malformed JSON is reported as
                            // FALSE instead.
                            listener.onValueLoaded(ResponseParser.Companion.parseOrangeStatus(new JSONObject(json)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onValueLoaded(Boolean.FALSE);
                        }
                    }
                }
            } else {
                listener.onValueLoaded(Boolean.FALSE);
            }
            return Unit.INSTANCE;
        }));
    }
    
    public final void clearPreview() {
        // Both values are set with setValue, so this must run on the main thread; the link preview
        // callbacks that call it do, because they observe on the main thread.
        fileLiveData.setValue(null);
        linkPreviewLiveData.setValue(null);
    }
    
    /** Messages asked from the server per page. */
    private static final int PAGE_SIZE = 30;
    /**
     * Edit mode, typing and the cleared flag are used only from here downward; the first two start
     * as FALSE.
     */
    private final MutableLiveData<Boolean> editModeLiveData = new MutableLiveData<Boolean>(Boolean.FALSE);
    private final MutableLiveData<Boolean> typingLiveData = new MutableLiveData<Boolean>(Boolean.FALSE);
    private final MutableLiveData<Boolean> messagesClearedLiveData = new MutableLiveData<Boolean>();

    /**
     * Most getters from here down to getCheckOrange hand out LiveData that is already exposed
     * above under another name (getMenuState is getMenuLiveData, getInputText is
     * getTypedTextLiveData, getFilePreview is getAttributeLiveData), so a value set through one is
     * seen through the other.
     */
    public final MutableLiveData<MenuState> getMenuState() {
        return this.menuLiveData;
    }

    public final MutableLiveData<RecordState> getRecordState() {
        return this.recordStateLiveData;
    }

    public final MutableLiveData<String> getInputText() {
        return this.typedTextLiveData;
    }

    public final MutableLiveData<Attribute> getFilePreview() {
        return this.attributeLiveData;
    }

    public final MutableLiveData<File> getSelectedFile() {
        return this.fileLiveData;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return this.loadingLiveData;
    }

    public final MutableLiveData<LinkPreview> getLinkPreview() {
        return this.linkPreviewLiveData;
    }

    /** Posts TRUE each time new messages reach the list, so the screen can offer to scroll. */
    public final MutableLiveData<Resource<Boolean>> getScrollEvent() {
        return this.resultLiveData;
    }

    /** The message being edited is the selected one. */
    public final MutableLiveData<SxcMessage> getEditingMessage() {
        return this.selectedMessageLiveData;
    }

    public final MutableLiveData<SxcMessage> getEditedMessage() {
        return this.selectedMessageLiveData;
    }

    public final MutableLiveData<Boolean> getEditMode() {
        return this.editModeLiveData;
    }

    public final MutableLiveData<Boolean> getTyping() {
        return this.typingLiveData;
    }

    /** TRUE after the list was emptied for a reload. */
    public final MutableLiveData<Boolean> getMessagesCleared() {
        return this.messagesClearedLiveData;
    }

    /** Failures of the orange status check, as resources for the screen's error handling. */
    public final MutableLiveData<Resource<Boolean>> getResourceEvents() {
        return this.orangeStatusLiveData;
    }

    public final MutableLiveData<CheckOrangeModel> getCheckOrange() {
        return this.orangeModelLiveData;
    }

    /** Starts the orange status check; the answer arrives in getCheckOrange. */
    public final void load() {
        this.checkOrangeStatus();
    }

    private final MutableLiveData<Resource<Boolean>> saveResultLiveData = new MutableLiveData<Resource<Boolean>>();

    /** The friends picked to be added to the channel. */
    public final List<LevelRanking> getFriends() {
        return this.getSelectedFriends();
    }

    public final void toggleFriend(int position) {
        this.toggleFriendSelection(position);
    }

    public final LiveData<PagedList<LevelRanking>> getFriendsLiveData() {
        return this.friendListLiveData;
    }

    public final LiveData<Boolean> getEmptyState() {
        return this.emptyLiveData;
    }

    /** A Resource holding TRUE tells that saving a channel change failed. */
    public final MutableLiveData<Resource<Boolean>> getSaveResult() {
        return this.saveResultLiveData;
    }

    /**
     * Adds the selected friends to the channel; the listener gets TRUE once the server took them.
     * Without a selection it gets FALSE at once.
     */
    public final void addMembers(final ValueResultListener<Boolean> listener) {
        // Ids are sent as decimal strings of each friend's userId, in selection order.
        final List<String> userIds = new ArrayList<String>();
        for (final LevelRanking friend : this.selectedFriends) {
            userIds.add(String.valueOf(friend.userId.intValue()));
        }
        // The empty case is checked before any request is made, so an empty selection never
        // reaches the server.
        if (userIds.isEmpty() || this.channelUrl == null) {
            listener.onValueLoaded(Boolean.FALSE);
            return;
        }
        this.disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(this.smsRepository.addMembers(this.channelUrl, userIds).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), error -> {
            timber.log.Timber.e(error, "Error while adding members.");
            listener.onValueLoaded(Boolean.FALSE);
            return Unit.INSTANCE;
        }, response -> {
            // The listener receives isSuccessful as it is, so any non-2xx answer counts as FALSE.
            listener.onValueLoaded(response.isSuccessful());
            return Unit.INSTANCE;
        }));
    }

    /** The channel's details as the server last sent them; loadChannelInfo fills it. */
    private final MutableLiveData<JSONObject> channelInfoLiveData = new MutableLiveData<JSONObject>();

    /** The member the member settings act on (removeMember, toggleMute); null for none. */
    private String selectedMemberId;

    public final MutableLiveData<JSONObject> getChannelInfo() {
        return this.channelInfoLiveData;
    }

    public final void setSelectedMember(String memberId) {
        this.selectedMemberId = memberId;
    }

    /** Asks the server for the channel's details; a failure is only logged. */
    public final void loadChannelInfo() {
        if (this.channelUrl == null) {
            return;
        }
        this.disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(this.smsRepository.getChannel(this.channelUrl).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), error -> {
            timber.log.Timber.e(error, "Error while loading the channel info.");
            return Unit.INSTANCE;
        }, response -> {
            // The body is read as a whole with string(); a failure to read it or to parse it is
            // logged, and the previous channel info is kept.
            final ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                try {
                    this.channelInfoLiveData.setValue(new JSONObject(body.string()));
                } catch (IOException | JSONException e) {
                    timber.log.Timber.e(e, "Error while reading the channel info.");
                }
            }
            return Unit.INSTANCE;
        }));
    }

    /**
     * Flips the muted state of the selected member, or of the channel when no member is selected,
     * as the last channel info gives it ("muted", or "muted_members" for a member). The new state
     * is kept in the channel info; a failure posts a Resource of TRUE to getSaveResult.
     */
    public final void toggleMute() {
        if (this.channelUrl == null) {
            return;
        }
        // The member id is copied before the request, so a setSelectedMember call during the
        // request does not change which member the result is applied to.
        final String memberId = this.selectedMemberId;
        // Without loaded channel info an empty object is used, which counts as unmuted, so the
        // first toggle asks for muted = true.
        final JSONObject info = this.channelInfoLiveData.getValue() != null ? this.channelInfoLiveData.getValue() : new JSONObject();
        // When the info has the array, this is the very array inside info, so the mutedMembers.put
        // below changes info in place.
        final org.json.JSONArray mutedMembers = info.optJSONArray("muted_members") != null ? info.optJSONArray("muted_members") : new org.json.JSONArray();
        boolean memberMuted = false;
        // Example: with muted_members ["7", "9"] and member "9", memberMuted becomes true, so the
        // request asks for muted = false. With member "5" it stays false and the request asks for
        // true.
        for (int i = 0; memberId != null && i < mutedMembers.length(); i++) {
            memberMuted |= memberId.equals(mutedMembers.optString(i));
        }
        // With no member selected, the channel-wide "muted" flag is inverted instead; a missing
        // flag counts as false.
        final boolean muted = memberId == null ? !info.optBoolean("muted", false) : !memberMuted;
        this.disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(this.smsRepository.setMuted(this.channelUrl, memberId, muted).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), error -> {
            timber.log.Timber.e(error, "Error while changing the mute state.");
            this.saveResultLiveData.setValue(new Resource<>(Boolean.TRUE));
            return Unit.INSTANCE;
        }, response -> {
            if (response.isSuccessful()) {
                try {
                    if (memberId == null) {
                        info.put("muted", muted);
                    } else if (muted) {
                        mutedMembers.put(memberId);
                        info.put("muted_members", mutedMembers);
                    } else {
                        // Unmuting builds a new array without the member; with ["7", "9"] and
                        // member "9", this stores ["7"].
                        final org.json.JSONArray kept = new org.json.JSONArray();
                        for (int i = 0; i < mutedMembers.length(); i++) {
                            if (!memberId.equals(mutedMembers.optString(i))) {
                                kept.put(mutedMembers.optString(i));
                            }
                        }
                        info.put("muted_members", kept);
                    }
                } catch (JSONException e) {
                    timber.log.Timber.e(e);
                }
                // The same JSONObject is set again; LiveData's setValue still notifies observers
                // even when the object is the same.
                this.channelInfoLiveData.setValue(info);
            }
            // A successful answer posts a Resource of FALSE; any other answer, or the error
            // branch, posts TRUE.
            this.saveResultLiveData.setValue(new Resource<>(!response.isSuccessful()));
            return Unit.INSTANCE;
        }));
    }

    /**
     * Removes the selected member from the channel; nothing happens without one. The result goes
     * to getSaveResult (TRUE on failure) and the channel info is loaded again on success.
     */
    public final void removeMember() {
        final String memberId = this.selectedMemberId;
        if (this.channelUrl == null || memberId == null) {
            return;
        }
        this.disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(this.smsRepository.removeMember(this.channelUrl, memberId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), error -> {
            timber.log.Timber.e(error, "Error while removing the member.");
            this.saveResultLiveData.setValue(new Resource<>(Boolean.TRUE));
            return Unit.INSTANCE;
        }, response -> {
            this.saveResultLiveData.setValue(new Resource<>(!response.isSuccessful()));
            if (response.isSuccessful()) {
                // The selection is cleared before the reload, so the member settings no longer
                // point at the removed member once the new info arrives.
                this.selectedMemberId = null;
                this.loadChannelInfo();
            }
            return Unit.INSTANCE;
        }));
    }

    /** Uploads the picture of the channel; a failure posts a Resource of TRUE to getSaveResult. */
    public final void setChannelImage(final File file) {
        if (this.channelUrl == null || file == null) {
            return;
        }
        // There is no observeOn here, so both callbacks run on the io thread and have to use
        // postValue.
        this.disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(this.smsRepository.setChannelImage(this.channelUrl, file).subscribeOn(io.reactivex.schedulers.Schedulers.io()), error -> {
            timber.log.Timber.e(error, "Error while saving the channel image.");
            this.saveResultLiveData.postValue(new Resource<>(Boolean.TRUE));
            return Unit.INSTANCE;
        }, response -> {
            this.saveResultLiveData.postValue(new Resource<>(!response.isSuccessful()));
            return Unit.INSTANCE;
        }));
    }

    /** Online payments are open to orange members only; the listener gets the membership state. */
    public final void checkOnlinePaymentAccess(final ValueResultListener<Boolean> listener) {
        this.fetchOrangeStatus(listener);
    }

    /**
     * Gives exactly the same answer as checkOnlinePaymentAccess, since both run fetchOrangeStatus.
     */
    public final void checkPremiumStatus(final ValueResultListener<Boolean> listener) {
        this.fetchOrangeStatus(listener);
    }

    /**
     * Same as setRecordState; this class only stores the state and does not act on it.
     */
    public final void updateRecordState(RecordState state) {
        this.setRecordState(state);
    }

    /** The channel stays marked connected from resume until the screen is destroyed. */
    public final void setActive(boolean active) {
        // Same as setConnected.
        this.setConnected(active);
    }

    /**
     * Remembers the channel; its messages are loaded once the list adapter is set (initChat).
     */
    public final void loadChannel(String channelUrl) {
        this.setChannelUrl(channelUrl);
        // Also clears any selected message and shows the group settings menu.
        this.showGroupSettingsMenu();
    }

    /** Loads the newest page of the channel into the adapter. */
    public final void initChat() {
        // Passing a null cursor asks for the newest page; the adapter should be set first, or the
        // page only reaches the messages list.
        this.loadPage(null);
    }

    /** Empties the list and loads the newest page again. */
    public final void refresh() {
        // Both lists are emptied before the new page is requested, so the fresh page is not
        // appended behind the old messages.
        this.messages.clear();
        if (this.messagesAdapter != null) {
            this.messagesAdapter.clear();
        }
        this.messagesClearedLiveData.setValue(Boolean.TRUE);
        this.loadPage(null);
    }

    /** Asks for the page older than the last loaded message. */
    public final void updateRange(int page, int totalItemsCount) {
        // Nothing is loaded yet, so there is no cursor to page from; initChat handles the first
        // page.
        if (this.messages.isEmpty()) {
            return;
        }
        this.loadMore(page, totalItemsCount);
        // Cursor example: if the first page holds ids 100 down to 71, the last element is 71 and
        // the next request asks for messages before 71. The id must be numeric, as in loadMore.
        this.loadPage(Long.parseLong(this.messages.get(this.messages.size() - 1).getId()));
    }

    /**
     * Pages arrive newest first and are appended to the end of the list (older messages); the
     * first page also scrolls to the newest message.
     */
    private void loadPage(final Long beforeId) {
        // Without a channel URL neither the loading flag nor a request is started.
        if (this.channelUrl == null) {
            return;
        }
        this.setLoading(true);
        this.disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(this.smsRepository.getMessages(this.channelUrl, beforeId, PAGE_SIZE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), error -> {
            this.setLoading(false);
            timber.log.Timber.e(error, "Error while loading messages.");
            return Unit.INSTANCE;
        }, page -> {
            this.setLoading(false);
            // The page goes into the list even when there is no adapter, so a later cursor still
            // works.
            this.messages.addAll(page);
            // addToEnd is told not to reverse, so the page keeps its newest-first order below the
            // messages already shown.
            if (this.messagesAdapter != null && !page.isEmpty()) {
                this.messagesAdapter.addToEnd(page, false);
            }
            // An empty page, meaning nothing older is left, posts no event.
            if (!page.isEmpty()) {
                this.resultLiveData.setValue(new Resource<>(Boolean.TRUE));
            }
            return Unit.INSTANCE;
        }));
    }

    /** The typed text is kept, marks the user as typing, and looks for a link to preview. */
    public final void onTextTyped(String text) {
        this.typedTextLiveData.setValue(text);
        // Example: "" sets typing to FALSE and "h" sets it to TRUE; each call also restarts the
        // link preview check.
        this.typingLiveData.setValue(!text.isEmpty());
        this.loadLinkPreview(text);
    }

    public final void onTextChanged(String text) {
        this.onTextTyped(text);
    }

    /** The picked file replaces any link preview; the picker itself belongs to the activity. */
    public final void pickAttachment() {
        this.linkPreviewLiveData.setValue(null);
    }

    /** Null drops the attachment and its preview. */
    public final void setAttachment(File file) {
        // Only a null file also clears the attribute; a new file keeps whatever attribute was set
        // before.
        this.setFile(file);
        if (file == null) {
            this.setAttribute(null);
        }
    }

    /** Sends the recorded voice file as a message, added at the start of the list. */
    public final void sendVoice(final File file) {
        this.sendFile(file);
    }

    private void sendFile(final File file) {
        if (this.channelUrl == null || file == null) {
            return;
        }
        // Nothing extra runs after a file is sent; the message itself is still added at the start
        // of the list by send.
        this.send(this.smsRepository.sendFile(this.channelUrl, file), "Error while sending file.", () -> { });
    }

    /** Runs a send call: the message the server took is added at the start of the list, then sent runs. */
    private void send(final io.reactivex.Single<SxcMessage> call, final String error, final Runnable sent) {
        // The loading flag is set before subscribing and is cleared on both success and error.
        this.setLoading(true);
        this.disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(call.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), throwable -> {
            this.setLoading(false);
            timber.log.Timber.e(throwable, error);
            return Unit.INSTANCE;
        }, message -> {
            this.setLoading(false);
            // Index 0 keeps the newest message first, matching the order that loadPage appends in;
            // addToStart is also asked to scroll to it.
            this.messages.add(0, message);
            if (this.messagesAdapter != null) {
                this.messagesAdapter.addToStart(message, true);
            }
            // Runs only on success, after the message is in the list.
            sent.run();
            return Unit.INSTANCE;
        }));
    }

    /**
     * With count 0 the selection is cleared and the group menu comes back; otherwise the first
     * selected message becomes the one to edit or delete.
     */
    public final void selectMessage(int count) {
        // Without an adapter the selection cannot be read, so this is treated like an empty
        // selection.
        if (count == 0 || this.messagesAdapter == null) {
            this.selectedMessageLiveData.setValue(null);
            this.showGroupSettingsMenu();
            return;
        }
        // A positive count must mean that the adapter really has a selection, or get(0) throws
        // IndexOutOfBoundsException.
        this.selectedMessageLiveData.setValue((SxcMessage) this.messagesAdapter.getSelectedMessages().get(0));
        this.menuLiveData.setValue(ChannelViewModel.MenuState.EDIT_MENU);
    }

    /** Edit mode needs a selected message. */
    public final void setEditing(boolean editing) {
        // Example: setEditing(true) with no selected message stores FALSE; setEditing(false)
        // always stores FALSE.
        this.editModeLiveData.setValue(editing && this.selectedMessageLiveData.getValue() != null);
    }

    public final void cancelEdit() {
        this.editModeLiveData.setValue(Boolean.FALSE);
        // resetAdapter unselects the items and clears the selected message; the menu is then
        // switched back to the group settings.
        this.resetAdapter();
        this.showGroupSettingsMenu();
    }

    /**
     * Deletes the selected message on the server; the callback gets TRUE once it is gone, FALSE on
     * any failure. Without a selection nothing happens.
     */
    public final void confirmDelete(final Function1<? super Boolean, Unit> callback) {
        // Nothing is removed from the list here; the caller decides what to do with the answer it
        // receives.
        final SxcMessage message = this.selectedMessageLiveData.getValue();
        if (message == null || this.channelUrl == null) {
            return;
        }
        this.disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(this.smsRepository.deleteMessage(this.channelUrl, message.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), error -> {
            timber.log.Timber.e(error, "Error while deleting message.");
            callback.invoke(Boolean.FALSE);
            return Unit.INSTANCE;
        }, response -> {
            callback.invoke(response.isSuccessful());
            return Unit.INSTANCE;
        }));
    }

    /** The user's channels as the server last listed them; loadChannels fills it. */
    private final MutableLiveData<List<com.caltanex.common.models.b0.ChannelInfo>> channelsLiveData = new MutableLiveData<List<com.caltanex.common.models.b0.ChannelInfo>>();

    public final MutableLiveData<List<com.caltanex.common.models.b0.ChannelInfo>> getChannels() {
        return this.channelsLiveData;
    }

    /** Lists the user's channels; a failure posts a Resource of TRUE to getResourceEvents. */
    public final void loadChannels() {
        // Success replaces the whole list with the server's answer.
        this.disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(this.smsRepository.getChannels().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), error -> {
            timber.log.Timber.e(error, "Error while loading channels.");
            this.orangeStatusLiveData.setValue(new Resource<>(Boolean.TRUE));
            return Unit.INSTANCE;
        }, channels -> {
            this.channelsLiveData.setValue(channels);
            return Unit.INSTANCE;
        }));
    }

    /**
     * Sends a text message; it is added at the start of the list once the server took it, and the
     * typed text and link preview are cleared.
     */
    public final void sendText(final String text) {
        // Blank text such as "   " is not sent, although the text that is sent keeps its spaces.
        if (this.channelUrl == null || text.trim().isEmpty()) {
            return;
        }
        // clearPreview runs only after the server took the message, so a failed send keeps the
        // attachment and the preview.
        this.send(this.smsRepository.sendMessage(this.channelUrl, text), "Error while sending message.", this::clearPreview);
    }

    /** Sends the picked attachment (photo, video or file) as a message. */
    public final void sendAttachment(final File file) {
        this.sendFile(file);
        // The attachment is dropped right away, not when the upload ends; the upload keeps its own
        // reference to file.
        this.setAttachment(null);
    }

    /** Replaces the text of the message being edited, then leaves edit mode and reloads the list. */
    public final void editMessage(final String text) {
        final SxcMessage message = this.selectedMessageLiveData.getValue();
        // The new text must not be blank, and a message must be selected.
        if (message == null || this.channelUrl == null || text.trim().isEmpty()) {
            return;
        }
        this.disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(this.smsRepository.editMessage(this.channelUrl, message.getId(), text).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), error -> {
            timber.log.Timber.e(error, "Error while editing message.");
            this.saveResultLiveData.setValue(new Resource<>(Boolean.TRUE));
            return Unit.INSTANCE;
        }, edited -> {
            // cancelEdit clears the selection and edit mode before refresh empties the list, so no
            // stale selection points into the reloaded list. A failure keeps edit mode so the user
            // can try again.
            this.cancelEdit();
            this.refresh();
            return Unit.INSTANCE;
        }));
    }

    /** Hides the messages so far from this user; the list is emptied on success. */
    public final void clearHistory() {
        if (this.channelUrl == null) {
            return;
        }
        this.disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(this.smsRepository.clearHistory(this.channelUrl).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), error -> {
            timber.log.Timber.e(error, "Error while clearing history.");
            this.saveResultLiveData.setValue(new Resource<>(Boolean.TRUE));
            return Unit.INSTANCE;
        }, response -> {
            this.saveResultLiveData.setValue(new Resource<>(!response.isSuccessful()));
            if (response.isSuccessful()) {
                // The list is reloaded from the server only on success; a failed request keeps
                // what is shown.
                this.refresh();
            }
            return Unit.INSTANCE;
        }));
    }

    /** Takes the user out of the channel; the listener gets TRUE once the server did it. */
    public final void leaveChannel(final ValueResultListener<Boolean> listener) {
        // Without a channel URL the listener is not called.
        if (this.channelUrl == null) {
            return;
        }
        this.disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(this.smsRepository.leaveChannel(this.channelUrl).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), error -> {
            timber.log.Timber.e(error, "Error while leaving the channel.");
            this.saveResultLiveData.setValue(new Resource<>(Boolean.TRUE));
            listener.onValueLoaded(Boolean.FALSE);
            return Unit.INSTANCE;
        }, response -> {
            // Both the save result and the listener are told, with opposite meanings: TRUE in the
            // save result is a failure, while TRUE for the listener is a success.
            this.saveResultLiveData.setValue(new Resource<>(!response.isSuccessful()));
            listener.onValueLoaded(response.isSuccessful());
            return Unit.INSTANCE;
        }));
    }

    @Override
    protected void onCleared() {
        // After dispose, any subscription a late call adds to these composites is disposed at
        // once, so no callback can update a cleared ViewModel.
        this.disposables.dispose();
        this.previewDisposables.dispose();
    }

    /** The link preview's own requests, so a new keystroke drops only the older preview. */
    private final io.reactivex.disposables.CompositeDisposable previewDisposables = new io.reactivex.disposables.CompositeDisposable();
    
    private static final void requestPreview(final ChannelViewModel viewModel, final String typedText, final SingleEmitter<LinkPreview> emitter) {
        final MutableLiveData<Boolean> previewLoading = viewModel.previewLoadingLiveData;
        // postValue is used because this runs on the io thread given by subscribeOn.
        previewLoading.postValue(Boolean.TRUE);
        new LinkPreviewFetcher(new LinkPreviewListener() {
            @Override
            public void onError(Exception exc) {
                // tryOnError ignores an error that arrives after the subscriber was disposed, for
                // example after a newer keystroke, instead of reporting it as undeliverable.
                emitter.tryOnError(exc);
            }

            @Override
            public void onPreviewReady(LinkPreview preview) {
                emitter.onSuccess(preview);
            }
        }).load(typedText);
    }
    
    /**
     * Feeds emptyLiveData; it is called for each new PagedList the friend source produces.
     */
    private static final Boolean isListEmpty(final PagedList<LevelRanking> pagedList) {
        return pagedList.isEmpty();
    }
    
    /**
     * Turns the profile response into the model posted to orangeModelLiveData; it runs on the io
     * thread inside checkOrangeStatus.
     */
    private static final CheckOrangeModel mapOrangeStatus(final CheckOrangeResponse response) {
        return ProfileMapper.toAccountModel(response);
    }
    
    public ChannelViewModel(final Application application) {
        super(application);
        this.typedTextLiveData = new MutableLiveData<String>("");
        this.attributeLiveData = new MutableLiveData<Attribute>();
        this.linkPreviewLiveData = new MutableLiveData<LinkPreview>();
        this.fileLiveData = new MutableLiveData<File>();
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
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        // The user id and chat token come from the stored session profile; the user id also keys
        // both repositories and the friend source.
        final UserProfile profile = SessionManager.getProfile(application);
        final String userId = profile.userId;
        this.userId = userId;
        final String chatToken = profile.chatToken;
        this.chatToken = chatToken;
        final String accessToken = SessionManager.getAccessToken(this.getApplication());
        final String localeIso = LocaleUtils.getCountryCode(this.getApplication());
        final SmsRepository.Companion companion = SmsRepository.Companion;
        // Both repositories are obtained with the same country code, user id and access token.
        this.smsRepository = companion.getOrCreate(localeIso, this.userId, accessToken);
        this.mediaRepository = UserMediaRepository.Provider.getOrCreate(localeIso, this.userId, accessToken);
        // The friend source is given an empty string and the user's id twice.
        final UserPageSourceFactory factory = new UserPageSourceFactory(this.getApplication(), "", this.userId, this.userId);
        // Friends are loaded 35 at a time without placeholders, so the list only holds items that
        // have actually been loaded.
        final PagedList.Config pagedListConfig = new PagedList.Config.Builder().setEnablePlaceholders(false).setInitialLoadSizeHint(35).setPageSize(35).build();
        final LiveData<PagedList<LevelRanking>> pagedListLiveData = new LivePagedListBuilder<>(factory, pagedListConfig).build();
        this.friendListLiveData = pagedListLiveData;
        final LiveData<Boolean> map = Transformations.map(this.friendListLiveData, ChannelViewModel::isListEmpty);
        this.emptyLiveData = map;
    }
    
    /**
     * EMPTY_MENU is the start and resetMenu state, GROUP_SETTINGS_MENU the default after a
     * selection ends, and EDIT_MENU the state while a message is selected.
     */
    public enum MenuState
    {
        GROUP_SETTINGS_MENU, 
        EDIT_MENU, 
        EMPTY_MENU;
    }
    
    /**
     * Values the screen stores through setRecordState or updateRecordState; nothing in this class
     * branches on them.
     */
    public enum RecordState
    {
        START, 
        CANCEL, 
        FINISH;
    }
    
    /**
     * Has no members; its one instance is the static Companion field of ChannelViewModel.
     */
    public static final class Companion
    {
        private Companion() {
        }
    }
}
