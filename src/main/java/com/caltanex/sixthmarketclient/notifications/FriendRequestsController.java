/*
 * Shows a user's friend requests in a swipe-to-refresh list. Construction wires the refresh view
 * and immediately asks NotificationApi for a page. The callback parses the "requests" JSON array
 * with Gson into FriendRequest objects, builds a new adapter around that list, toggles the empty
 * label and stops the spinner. A swipe and a refresh request from the adapter both rerun the same
 * load.
 */
package com.caltanex.sixthmarketclient.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.caltanex.apilibrary.NotificationApi;
import com.caltanex.common.models.c0.FriendRequest;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;

import app.dialog.listener.RefreshListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class FriendRequestsController implements SwipeRefreshLayout.OnRefreshListener, RefreshListener {
    private final View rootView;
    private final UserProfile user;
    private final SwipeRefreshLayout swipeRefresh;
    /**
     * Nothing in this class changes offset or pageSize, so every load asks for the same window:
     * offset 0, 20 items.
     */
    private int offset = 0;
    private int pageSize = 20;

    private RecyclerView recyclerView;

    private TextView emptyLabel;

    private FriendNotificationAdapter adapter;

    private ArrayList<FriendRequest> friends;

    FriendRequestsController(UserProfile user, View rootView) {
        this.rootView = rootView;
        this.user = user;
        this.friends = new ArrayList<>();
        this.recyclerView = rootView.findViewById(R.id.recycler_view_friends);
        this.emptyLabel = rootView.findViewById(R.id.labelEmptySocial);
        this.swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        this.loadRequests();
    }

    private void loadRequests() {
        this.friends = new ArrayList<>();
        // The reply arrives later in the callback, so the friends list stays empty until
        // onRequestsLoaded runs.
        NotificationApi.getInstance().getNotifications(this.rootView.getContext(), user.userId, offset, pageSize, 2, (response)-> onRequestsLoaded(response));
    }

    private void onRequestsLoaded(JSONObject apiResponse) {
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            // If "requests" is missing, getString throws JSONException and the adapter is not
            // replaced. The spinner is still stopped, because setRefreshing(false) sits outside
            // the try.
            parseRequests(apiResponse.getString("requests"));
            // A new adapter is built on every load, and this controller is passed as its
            // RefreshListener so row actions can call onRefreshRequested.
            this.adapter = new FriendNotificationAdapter(friends, this);
                    recyclerView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        swipeRefresh.setRefreshing(false);
    }


    private void parseRequests(String friendsJson) {
        Gson gson = new Gson();
        FriendRequest[] itemArray = gson.fromJson(friendsJson, FriendRequest[].class);
        // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList that
        // onRefresh can clear.
        this.friends = new ArrayList<>(Arrays.asList(itemArray));
        this.emptyLabel.setVisibility(this.friends.isEmpty() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onRefreshRequested(String contactId, int position) {
        // contactId and position are ignored. The whole page is reloaded.
        loadRequests();
    }

    @Override
    public void onRefresh() {
        friends.clear();
        loadRequests();
        // The adapter stays null until the first reply arrives, so a swipe before then skips the
        // notify.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
