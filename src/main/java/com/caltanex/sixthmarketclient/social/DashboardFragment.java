/*
 * Shows the user's dashboard feed in a RecyclerView with endless scrolling and pull-to-refresh.
 * Each loaded page is inserted into the shared feedModel.feed list with an advertisement entry
 * after its first post. The first page adds a header and creates the adapter, and later pages are
 * appended and announced as an inserted range. lastItemId serves as the paging cursor: null
 * requests the first page, and refresh resets it along with the feed model.
 */
package com.caltanex.sixthmarketclient.social;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caltanex.apilibrary.PostApi;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile2.Feed;
import com.caltanex.common.models.profile2.Post;
import com.caltanex.sixthmarketclient.R;

import app.tracing.ActivityTracer;
import app.dialog.callbacks.ListResultCallback;
import app.dialog.callbacks.PostActionHandler;
import app.dialog.SessionManager;
import app.dialog.core.ShareType;
import app.ui.dialog.EndlessScrollListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Passes itself to FeedAdapter as the PostActionHandler, so removals from the list come back to
 * onRemovePost.
 */
public class DashboardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, PostActionHandler {

    private UserProfile userSession;
    /**
     * Captured in onAttach, which runs before onCreateView reads the session and starts the first
     * load.
     */
    private Context context;

    /**
     * Null routes the next successful load through showFeed; otherwise the page is appended.
     */
    private String lastItemId = null;
    private int pageSize = 20;

    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private FeedAdapter feedAdapter;

    /**
     * The adapter holds this same list, so items appended later become visible once the insert is
     * notified.
     */
    private Feed feedModel = new Feed();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Ignores the response and redraws the item through the adapter.
     */
    private void onShareCompleted(Post item, JSONObject response){
        refreshItem(item);
    }

    private void loadFeed(){
        PostApi postApi=PostApi.getInstance();
        postApi.getDashboardFeeds(context,userSession.userId,userSession.userId, this.lastItemId, this.pageSize, false, new ListResultCallback<Post>() {
            @Override
            public void onError(String message) {
                swipeRefresh.setRefreshing(false);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ArrayList<Post> posts) {
                if (lastItemId == null) {
                    showFeed(posts);
                } else {
                    // An empty later page adds nothing and leaves the cursor unchanged.
                    if (!posts.isEmpty()) {
                        appendFeed(posts);
                    }
                }

                if (!posts.isEmpty()) {
                    // The ad went in at index 1: a page of one post ends with the ad, not the post.
                    lastItemId = posts.get(posts.size() == 2 ? 0 : posts.size() - 1).id;
                }

                // A finished load clears the refresh indicator.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Inserts the ad after the page's first post, in the caller's list.
     */
    private void addAdvertisement(ArrayList<Post> feed) {
        Post adv = new Post();
        adv.shareType = ShareType.ADVERTISING;
        // An empty page (a user without posts) gets the ad alone; add(1, …) would throw.
        feed.add(Math.min(1, feed.size()), adv);
        // The caller's list, now including the ad, is appended to the shared feed.
        feedModel.feed.addAll(feed);
    }

    private void refreshItem(Post item) {
        feedAdapter.updateItem(item);
    }

    /**
     * Example: posts p1, p2, p3 become header, p1, ad, p2, p3.
     */
    private void showFeed(ArrayList<Post> feed) {
        Post header = new Post();
        header.shareType = ShareType.HEADER;
        feedModel.feed.add(header);

        addAdvertisement(feed);

        // Each first-page load creates a new adapter, so after a refresh the view is bound to the
        // new feedModel list.
        feedAdapter = new FeedAdapter(feedModel.feed, userSession, this);
        recyclerView.setAdapter(feedAdapter);
    }

    private void appendFeed(ArrayList<Post> posts) {
        // The start index is taken before the page is added. The count uses posts.size() after the
        // ad was inserted, so 20 posts on a feed of 24 items notify 21 items at index 24.
        int startIndex = feedModel.feed.size();

        this.addAdvertisement(posts);

        feedAdapter.notifyItemRangeInserted(startIndex, posts.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        userSession = SessionManager.getProfile(context);

        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Each scroll-triggered load requests the page after the current cursor.
        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadFeed();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        swipeRefresh = view.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        loadFeed();

        return view;
    }

    @Override
    public void onRefresh() {
        ActivityTracer.beginTrace();
        try {
            this.lastItemId = null;
            this.pageSize = 20;
            this.feedModel = new Feed();
            loadFeed();
        } finally {
            ActivityTracer.endTrace();
        }
    }

    @Override
    public void onRemovePost(Post item) {
        // The removed post is redrawn through refreshItem once the server responds.
        PostApi.getInstance().removeDashboardPost(context,userSession.userId,item.id,response->onShareCompleted(item,response));
    }
}
