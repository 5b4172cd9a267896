package app.paging.source;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.w.Notification;

import org.jetbrains.annotations.NotNull;

import app.dialog.InviteResponse;
import app.core.dialog.callback.ArrayListResultCallback;
import app.dialog.callbacks.ResultCallback2;

import java.util.ArrayList;

/**
 * Pages notifications by a running offset rather than by the key from getKey. It also holds the
 * invitation actions, which use the same token.
 */
public class InvitationPageSource extends ItemKeyedDataSource<Integer, Notification> {
    private final CommunityApi invitationApi = CommunityApi.getInstance();
    private final String token;
    private Context context;
    /**
     * Counts requested items, not received ones. After two loads of 20 it is 40.
     */
    private int offset = 0;
    private MutableLiveData<Boolean> isEmptyLiveData;

    InvitationPageSource(Context context, String token) {
        this.token = token;
        this.context = context;
        this.isEmptyLiveData = new MutableLiveData<>();
    }

    @Override
    public void loadAfter(@NotNull final LoadParams<Integer> params,
                          @NotNull final LoadCallback<Notification> callback) {
        invitationApi.getNotifies(context, token, offset,
                params.requestedLoadSize,
                false, new ArrayListResultCallback<Notification>() {
                    @Override
                    public void onSuccess(ArrayList<Notification> notifications) {
                        callback.onResult(notifications);
                        offset += params.requestedLoadSize;
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
    }

    @Override
    public void loadBefore(@NotNull LoadParams<Integer> params, @NotNull LoadCallback<Notification> callback) {
    }

    @Override
    public void loadInitial(@NotNull final LoadInitialParams<Integer> params, @NotNull final LoadInitialCallback<Notification> callback) {
        invitationApi.getNotifies(context, token, offset,
                params.requestedLoadSize, false,
                new ArrayListResultCallback<Notification>() {
                    @Override
                    public void onSuccess(ArrayList<Notification> notifications) {
                        callback.onResult(notifications);
                        // Set after the page is published. Only the first page decides emptiness,
                        // and later pages never change it.
                        isEmptyLiveData.setValue(notifications.isEmpty());
                        offset += params.requestedLoadSize;
                    }
                    @Override
                    public void onError(String message) {

                    }
                });
    }

    @NotNull
    @Override
    public Integer getKey(@NotNull Notification notification) {
        // Notification ids arrive as strings. A non-numeric id throws NumberFormatException here.
        return Integer.parseInt(notification.id);
    }

    /**
     * Marks the notification read first, then responds to the invitation whatever the mark result
     * was. The caller's callback gets only the response result.
     */
    public void inviteUser(Notification notification, InviteResponse response, final ResultCallback2 resultCallback) {
        invitationApi.markNotifiesRead(
                context,
                token,
                notification.id,
                false, new ResultCallback2() {
                    @Override
                    public void onResult(boolean result) {
                        sendInvitation(notification, response, resultCallback, result);
                    }
                });
    }

    private void sendInvitation(Notification notification, InviteResponse response, final ResultCallback2 resultCallback, boolean ignored) {
        // Needs notification.attributes to be non-null. A null value throws NullPointerException
        // before any request is made.
        invitationApi.respondToInvitation(context, notification.userTo, notification.attributes.invitationId, response, resultCallback);
    }

    public void acceptInvitation(Notification notification, final ResultCallback2 resultCallback) {
        // Deletes the notification, then invalidates this source so the list reloads without it.
        invitationApi.deleteNotify(context, token, notification.id, new ResultCallback2() {
            @Override
            public void onResult(boolean result) {
                finishAction(resultCallback, result);
            }
        });
    }

    private void finishAction(ResultCallback2 resultCallback, boolean result) {
        // Invalidates before reporting, so by the time the caller sees the result this source no
        // longer serves pages.
        invalidate();
        resultCallback.onResult(result);
    }

    public void declineInvitation(Notification notification, ResultCallback2 resultCallback) {
        // Only marks the notification read and does not invalidate, so the item stays in the
        // current list.
        invitationApi.markNotifiesRead(context, token, notification.id, false, resultCallback);
    }

    public LiveData<Boolean> getIsEmpty() {
        return this.isEmptyLiveData;
    }
}
