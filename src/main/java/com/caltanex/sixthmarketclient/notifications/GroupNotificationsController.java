/*
 * Drives a paged, swipe-to-refresh notification list with a "mark all read" button. setupList
 * builds a fresh CreditNotificationAdapter, registers this controller as its load-more listener
 * and requests the page at offset 0. Each reply is parsed from JSON and filtered through
 * PromotionUtils. The first page replaces the adapter contents, and pages loaded through
 * onIndexSelected are appended. The button asks for confirmation, calls the API and then marks the
 * adapter's rows read. A pull to refresh runs setupList again, so each refresh starts over with a
 * new adapter.
 */
package com.caltanex.sixthmarketclient.notifications;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.caltanex.apilibrary.ApiClient;
import com.caltanex.apilibrary.NotificationApi;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.c0.NotificationItem;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.callback.ItemIndexListener;
import com.caltanex.sixthmarketclient.callback.ListResultListener;
import com.caltanex.sixthmarketclient.util.PromotionUtils;

import app.dialog.DialogHelper;
import app.dialog.callback.ButtonCallback;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GroupNotificationsController implements ItemIndexListener {
    private final View rootView;
    private final UserProfile user;
    private final TextView emptyView;
    private final SwipeRefreshLayout swipeRefresh;
    private final RecyclerView recyclerView;
    private final FragmentActivity fragment;
    private CreditNotificationAdapter adapter;

    GroupNotificationsController(UserProfile user, View view, FragmentActivity fragment) {
        this.rootView = view;
        this.user = user;

        this.fragment = fragment;

        this.emptyView = rootView.findViewById(R.id.emptyView);
        this.swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        this.recyclerView = rootView.findViewById(R.id.recycler_view_credits);
        // A refresh does not reuse the current adapter. It rebuilds the adapter and reloads from
        // offset 0.
        swipeRefresh.setOnRefreshListener(() -> refreshList(this));
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        Context context = view.getContext();
        Button markAllReadButton = view.findViewById(R.id.btnMarkAllRead);
        // context and user are captured once here and later reused for both the dialog and the API
        // call.
        markAllReadButton.setOnClickListener( (buttonView) -> markAllAsRead(this, context, user, buttonView));

        this.setupList();
    }

    private static void refreshList(GroupNotificationsController controller) {
        controller.setupList();
    }

    private void setupList() {
        this.adapter = new CreditNotificationAdapter(fragment);
        // The adapter calls onIndexSelected on this controller when it needs another page.
        this.adapter.setLoadMoreListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.fragment);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(adapter);

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The first page goes through updateList, which clears before adding, so a refresh
        // replaces the rows instead of duplicating them.
        this.loadPage(0, (requests) -> updateList(requests));
    }

    private static void markAllAsRead(GroupNotificationsController controller, Context context, UserProfile user, View innerView) {
        controller.confirmMarkAllRead(context, user, innerView);
    }


    private void updateList(List<NotificationItem> newRequests) {
        adapter.clear();
        adapter.addItems(newRequests);
        swipeRefresh.setRefreshing(false);
        // The empty view only reflects the latest replacing page. Appended pages do not change it.
        emptyView.setVisibility(newRequests.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void parseRequests(ListResultListener<NotificationItem> listener, JSONObject apiResponse) {
        try {
            // The adapter's total count is only set when the reply carries "size".
            if (apiResponse.has("size")) {
                int totalCount = apiResponse.getInt("size");
                adapter.setTotalCount(totalCount);
            }
            Gson gson = new Gson();
            NotificationItem[] itemArray = gson.fromJson(apiResponse.getString("requests"), NotificationItem[].class);
            // The listener receives the filtered list, not the raw array parsed from the reply.
            List<NotificationItem> requests = PromotionUtils.filterCashBackNotifications(Arrays.asList(itemArray));
            listener.onListLoaded(requests);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike updateList, this appends and leaves both the empty view and the spinner alone.
     */
    private void updateAdapter(List<NotificationItem> newRequests) {
        adapter.addItems(newRequests);
    }


    private void confirmMarkAllRead(Context context, UserProfile user, View innerView) {
        DialogHelper.showTwoButtonDialog(context, context.getString(R.string.label_alert_mark_all_notifications),
                context.getString(R.string.label_ok), context.getString(R.string.label_cancel), R.drawable.ic_alert, new ButtonCallback() {
                    @Override public void onConfirm(AlertDialog dialog) {
                        // The dialog is dismissed right away, without waiting for the reply. The
                        // rows only change later, in onAllMarkedRead.
                        ApiClient.getInstance().markNotificationsRead(context, user.userId, "TXN", (response) -> onAllMarkedRead(response));
                        dialog.dismiss();
                    }
                    @Override public void onCancel(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    private void onAllMarkedRead(JSONObject response) {
        // The reply body is not inspected. Any reply that reaches this callback marks every row
        // read locally.
        adapter.markAllRead();
        adapter.notifyListenerRefresh();
    }

    private void loadPage(int currentOffset, ListResultListener<NotificationItem> listener) {
        // The page size is fixed at 20 here, while the offset comes from the caller.
        NotificationApi.getInstance().getNotifications(rootView.getContext(), user.userId, currentOffset, 20, 1, (response)-> parseRequests(listener, response));
    }

    @Override
    public void onIndexSelected(int index) {
        // The index from the adapter is used directly as the offset of the next request. For
        // example, 20 asks for items starting at the 21st.
        loadPage(index, (items) -> updateAdapter(items));
    }

}
