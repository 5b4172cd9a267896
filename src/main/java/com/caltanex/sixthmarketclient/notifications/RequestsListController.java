/*
 * Loads a user's requests from the notification API and shows them in a RecyclerView with
 * swipe-to-refresh and a mark-all-read confirmation. The constructor wires the views and fetches
 * at once. The JSON response is parsed with Gson into the requests list, a new
 * NotificationSocialAdapter is built over that list, and the spinner stops. Refresh resets the
 * paging fields, empties the list and fetches again. A confirmed mark-all call to the server marks
 * every cached request as read when it succeeds and tells the adapter.
 */
package com.caltanex.sixthmarketclient.notifications;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.caltanex.apilibrary.NotificationApi;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.c0.GroupNotification;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;

import app.dialog.callback.ButtonCallback;
import app.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONObject;

class RequestsListController implements SwipeRefreshLayout.OnRefreshListener {

    private int page = 0;
    private int pageSize = 20;
    /**
     * Owned here and handed to each adapter this class creates, so in-place changes (clear,
     * isRead) show after the notify calls.
     */
    private final ArrayList<GroupNotification> requests;
    private final SwipeRefreshLayout swipeRefresh;
    private NotificationSocialAdapter adapter;
    private final UserProfile user;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final TextView emptyView;
    private final View view;

    RequestsListController(UserProfile user, View view) {

        this.view = view;
        this.user = user;
        this.requests = new ArrayList<>();
        this.emptyView = view.findViewById(R.id.emptyView);

        swipeRefresh = view.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        recyclerView = view.findViewById(R.id.recycler_view_notifications);
        layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);

        Context context = view.getContext();
        Button btnMarkAllRead = view.findViewById(R.id.btnMarkAllRead);
        btnMarkAllRead.setOnClickListener(fv -> showMarkAllConfirm(context, user, fv));

        // The first fetch starts from the constructor, so every view above must be found before it
        // runs.
        loadRequests();
    }

    private void loadRequests() {

        NotificationApi.getInstance().getNotifications(
                view.getContext(), user.userId, page, pageSize, 0,
                this::onRequestsFetched);
    }

    private void onRequestsFetched(JSONObject response)
    {
        // Only a response for page 0 is shown; page starts at 0, onRefresh sets it back to 0, and
        // no code in this class changes it otherwise.
        if (page == 0)
            showRequests(response);
    }

    private void showMarkAllConfirm(Context context, UserProfile user, View view)
    {
        String title = context.getString(R.string.label_alert_mark_all_notifications);
        String positiveBtn = context.getString(R.string.label_ok);
        String negativeBtn = context.getString(R.string.label_cancel);

        DialogHelper.showTwoButtonDialog(
                context, title, positiveBtn, negativeBtn, R.drawable.ic_alert, new ButtonCallback() {

            @Override
            public void onPositiveClick(AlertDialog alertDialog) {
                CaltaNexApi.getInstance().markNotificationsRead(
                        context, user.userId, "",
                        response -> onMarkAllSuccess(response));
                alertDialog.dismiss();
            }

            @Override
            public void onNegativeClick(AlertDialog alertDialog) {
                alertDialog.dismiss();
            }

            private void onMarkAllSuccess(JSONObject response)
            {
                markAllRead();
            }
        });
    }

    /**
     * SneakyThrows lets the checked JSONException from getString escape unchecked, so a response
     * without a "requests" string propagates out of the fetch callback.
     */
    @SneakyThrows
    private void parseRequests(JSONObject data)
    {
        Gson gson = new Gson();
        String allNotifications = data.getString("requests");
        GroupNotification[] notificationRequests = gson.fromJson(allNotifications, GroupNotification[].class);
        List<GroupNotification> currentNotifications = new ArrayList<GroupNotification>(Arrays.asList(notificationRequests));
        // New items are appended rather than substituted, which is why onRefresh clears the list
        // before fetching again.
        requests.addAll(currentNotifications);
        if (requests.isEmpty())
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
        // pageSize becomes the total number held, e.g. 7 parsed requests give 7, until onRefresh
        // restores 20.
        pageSize = requests.size();
    }

    private void showRequests(JSONObject data)
    {
        parseRequests(data);
        // A fresh adapter is created and attached for every response shown, replacing the previous
        // one.
        adapter = new NotificationSocialAdapter(requests);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onRefresh() {

        page = 0;
        pageSize = 20;
        requests.clear();
        // The adapter learns of the emptied list at once, so old rows disappear while the new
        // fetch is in flight.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        loadRequests();
    }

    /**
     * adapter is only assigned in showRequests, so it may still be null if no response was shown.
     */
    private void markAllRead()
    {
        // The change is local only and runs from the server callback after the mark-all request
        // answers.
        for (GroupNotification notification: requests) {
            notification.isRead = 1;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyListener();
        }
    }

}
