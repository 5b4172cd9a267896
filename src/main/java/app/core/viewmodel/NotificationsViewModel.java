package app.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.w.Notification;

import app.core.listener.ResultCallback;
import app.dialog.InviteResponse;
import app.dialog.callbacks.ResultCallback2;
import app.paging.source.InvitationPageSource;
import app.paging.source.InvitationSourceFactory;

/**
 * The user's notifications, loaded page by page, with the actions on one of them: mark it read,
 * delete it, answer its invitation. loading is true while the first page came back empty.
 */
public class NotificationsViewModel extends AndroidViewModel {
    private static final int PAGE_SIZE = 20;

    public final LiveData<PagedList<Notification>> pagedList;
    public final LiveData<Boolean> loading;

    private final String token;
    private final InvitationSourceFactory sourceFactory;
    private final CommunityApi api = CommunityApi.getInstance();

    public NotificationsViewModel(@NonNull Application application, String token) {
        super(application);
        this.token = token;
        this.sourceFactory = new InvitationSourceFactory(application, token);
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .build();
        this.pagedList = new LivePagedListBuilder<Integer, Notification>(sourceFactory, config).build();
        this.loading = Transformations.switchMap(sourceFactory.getSourceLiveData(), InvitationPageSource::getIsEmpty);
    }

    /**
     * The source serving the current list.
     */
    public InvitationPageSource getDataSource() {
        return sourceFactory.getSourceLiveData().getValue();
    }

    private Notification getNotification(int position) {
        PagedList<Notification> list = pagedList.getValue();
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    /**
     * Marks the notification at the position read, then hands it back.
     */
    public void updateNotification(int position, ResultCallback<Notification> callback) {
        Notification notification = getNotification(position);
        if (notification == null) {
            return;
        }
        api.markNotifiesRead(getApplication(), token, notification.id, false, result -> {
            if (result) {
                notification.isRead = true;
            }
            callback.onResult(notification);
        });
    }

    /**
     * Marks all the notifications read, then calls back with whether the server took it.
     */
    public void markAllRead(ResultCallback2 callback) {
        api.markNotifiesRead(getApplication(), token, null, true, result -> {
            PagedList<Notification> list = pagedList.getValue();
            if (result && list != null) {
                for (Notification notification : list) {
                    notification.isRead = true;
                }
            }
            callback.onResult(result);
        });
    }

    /**
     * Deletes the notification at the position, then hands it back.
     */
    public void removeNotification(int position, ResultCallback<Notification> callback) {
        Notification notification = getNotification(position);
        if (notification == null) {
            return;
        }
        api.deleteNotify(getApplication(), token, notification.id, result -> callback.onResult(notification));
    }

    /**
     * Answers the invitation of the notification at the position; the callback gets whether the
     * answer was taken.
     */
    public void respondToInvite(int position, InviteResponse response, ResultCallback2 callback) {
        Notification notification = getNotification(position);
        InvitationPageSource source = getDataSource();
        if (notification == null || source == null) {
            callback.onResult(false);
            return;
        }
        // An answered invitation was marked read on the way, so its row goes from the list.
        source.inviteUser(notification, response, result -> {
            if (result) {
                notification.isRead = true;
            }
            callback.onResult(result);
        });
    }
}
