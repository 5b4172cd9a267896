/*
 * Drives a swipe-to-refresh notifications list. The constructor wires the refresh gesture, the
 * mark-all button and a RecyclerView, gets a NotificationsViewModel built from the access token,
 * and observes its paged list and loading flag. Each paged list that arrives stops the refresh
 * spinner and goes to a NotificationGroupAdapter, which calls back into this class through
 * GroupNotificationListener. Row actions are passed to the view model with the row position, and
 * its callback redraws or removes that row, opening a group post or group detail for tapped group
 * messages. Refresh invalidates the data source, so a new paged list flows back through the same
 * observer.
 */
package com.caltanex.sixthmarketclient.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caltanex.common.models.w.Notification;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;

import app.dialog.InviteResponse;
import app.core.util.callbacks.GroupNotificationListener;
import app.dialog.callback.ButtonCallback;
import app.dialog.DialogHelper;
import app.paging.source.InvitationSourceFactory;
import app.core.viewmodel.NotificationsViewModel;

class NotificationsScreen implements SwipeRefreshLayout.OnRefreshListener, GroupNotificationListener {

    private final NotificationGroupAdapter adapter;
    private final MainActivity activity;
    private final SwipeRefreshLayout swipeRefresh;
    private final NotificationsViewModel viewModel;


    NotificationsScreen(String accessToken, View view) {
        // The view's context is cast to MainActivity, so this screen works only inside that
        // activity, which is also the lifecycle owner for the observers and the scope of the view
        // model.
        this.activity = (MainActivity) view.getContext();
        TextView emptyView = view.findViewById(R.id.emptyView);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);


        view.findViewById(R.id.btnMarkAllRead).setOnClickListener(this::onMarkAllClicked);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_notifications);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        InvitationSourceFactory factory = new InvitationSourceFactory(activity.getApplication(), accessToken);
        // ViewModelProvider keyed on the activity returns the same NotificationsViewModel for the
        // activity's lifetime, so the factory and token are used only when none exists yet.
        viewModel = new ViewModelProvider(activity, factory).get(NotificationsViewModel.class);

        adapter = new NotificationGroupAdapter(this);

        Observer<PagedList<Notification>> listObserver = this::onNotificationsLoaded;
        // The empty view is shown while loading is true and hidden otherwise; it does not depend
        // on whether the list has any items.
        Observer<Boolean> loadingObserver = isLoading -> emptyView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        viewModel.pagedList.observe(activity, listObserver);
        viewModel.loading.observe(activity, loadingObserver);
        // Observers are removed when the view leaves the window and added again when it returns,
        // so list and loading updates reach the adapter only while the view is attached; the calls
        // just above register them at construction, before any attach event.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                viewModel.pagedList.observe(activity, listObserver);
                viewModel.loading.observe(activity, loadingObserver);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                viewModel.pagedList.removeObserver(listObserver);
                viewModel.loading.removeObserver(loadingObserver);
            }
        });

        recyclerView.setAdapter(adapter);

    }

    private void onMarkAllClicked(View view) {
        showMarkAllDialog();
    }

    private void onNotificationsLoaded(PagedList<Notification> pagedList) {
        // Any incoming list ends a pull-to-refresh, including the first load when no refresh was
        // running.
        swipeRefresh.setRefreshing(false);
        adapter.submitList(pagedList);
    }

    private void onItemAccepted(int position, boolean succeeded) {
        adapter.notifyItemChanged(position);
    }

    private void onItemRejected(int position, boolean succeeded) {
        adapter.notifyItemChanged(position);
    }

    private void onGroupMessageUpdated(int position, Notification notification) {
        adapter.notifyItemChanged(position);
        // The POST code is checked first, so a code containing both substrings opens the post; a
        // code with neither only redraws the row.
        if (notification.messageMappingCode.contains("GROUP_SMS_POST")) {
            activity.openGroupPost(notification.attributes);
        } else if (notification.messageMappingCode.contains("GROUP_SMS_GROUP")) {
            activity.openGroupDetail(notification.attributes);
        }
    }

    private void onItemRemoved(int position, Notification item) {
        adapter.notifyItemRemoved(position);
    }

    private void onItemChanged(int position, Notification item) {
        adapter.notifyItemChanged(position);
    }

    private void showMarkAllDialog() {
        String title = activity.getString(R.string.label_alert_mark_all_notifications);
        String positiveBtn = activity.getString(R.string.label_ok);
        String negativeBtn = activity.getString(R.string.label_cancel);

        DialogHelper.showTwoButtonDialog(activity, title, positiveBtn, negativeBtn, R.drawable.ic_alert, new ButtonCallback() {

            @Override
            public void onNegativeClick(AlertDialog alertDialog) {
                alertDialog.cancel();
            }

            @Override
            public void onPositiveClick(AlertDialog alertDialog) {
                // Once the server answers, redraws every row and refreshes the badge in
                // MainActivity. The dialog closes without waiting.
                viewModel.markAllRead(result -> {
                    adapter.notifyDataSetChanged();
                    activity.refreshNotificationCount();
                });
                alertDialog.cancel();
            }
        });
    }

    @Override
    public void onGroupPostTapped(int position, boolean isNewGroup) {
        viewModel.updateNotification(
                position, notification -> onGroupMessageUpdated(position, notification));
    }

    @Override
    public void onItemDismissed(int position) {
        // The removal animation runs only after the view model reports the removal, using the
        // position captured when the dismiss happened.
        viewModel.removeNotification(position, notification -> onItemRemoved(position, notification));
    }

    @Override
    public void onItemUpdated(int position) {
        viewModel.updateNotification(position, notification -> onItemChanged(position, notification));
    }

    @Override
    public void onRejectClicked(int position) {
        // Like accept, the row at this position is redrawn once the view model answers the invite
        // response.
        viewModel.respondToInvite(position, InviteResponse.reject, success -> onItemRejected(position, success));
    }

    @Override
    public void onAcceptClicked(int position) {
        viewModel.respondToInvite(position, InviteResponse.accept, success -> onItemAccepted(position, success));
    }

    @Override
    public void onRefresh() {
        // Invalidating the current data source makes the paging setup build a new list; that list
        // comes back through onNotificationsLoaded, which stops the spinner.
        viewModel.getDataSource().invalidate();
    }
}
