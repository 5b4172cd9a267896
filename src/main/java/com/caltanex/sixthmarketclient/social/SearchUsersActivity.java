/*
 * Searches people by name, across all users or only among friends, then either opens one result or
 * returns several picked ids. Each text change in the SearchView calls searchUsers, which tags the
 * request with a new searchGeneration and sends it to ApiClient or DashboardApi; replies with an
 * older tag are dropped and the rest reach SearchUserAdapter.setUsers. In single mode the adapter
 * calls back into onFriendSelected, which opens FriendActivity. In multiple mode the confirm menu
 * item returns the selected ids as EXTRA_USERS_SELECTED with RESULT_OK.
 */
package com.caltanex.sixthmarketclient.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.caltanex.apilibrary.ApiClient;
import com.caltanex.apilibrary.DashboardApi;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile2.LevelRanking;
import com.caltanex.common.models.profile2.PersonSummary;
import com.caltanex.common.models.profile2.ScoredHit;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;

import app.dialog.SessionManager;
import app.core.common.callbacks.ApiCallback;
import app.core.common.callbacks.SearchUserInterface;
import d.d.a.c.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUsersActivity extends MediaPickerActivity implements SearchUserInterface {
    /**
     * Extra keys: EXTRA_MULTIPLE_SELECTION and EXTRA_FRIENDS_ONLY are read from the starting
     * intent, and EXTRA_USERS_SELECTED carries the result.
     */
    public static String EXTRA_MULTIPLE_SELECTION = "MULTIPLE_SELECTION";
    public static String EXTRA_USERS_SELECTED = "EXTRA_USERS_SELECTED";
    public static String EXTRA_FRIENDS_ONLY = "FRIENDS_ONLY";

    ListView listView;
    private SearchUserAdapter searchAdapter;
    private boolean multipleSelection;
    private UserProfile currentUser;
    /**
     * Incremented for each request; only a callback whose captured value still equals it may
     * update the list.
     */
    private int searchGeneration;

    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submission to the SearchView's default handling; results
            // already follow each text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Every keystroke starts a new request, and only the response to the latest request
            // fills the list.
            searchUsers(newText);
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The confirm action exists only in multiple-selection mode; multipleSelection is set in
        // onCreate, which runs before the options menu is built.
        if (multipleSelection)
            getMenuInflater().inflate(R.menu.menu_searchuser, menu);
        return true;
    }

    /**
     * Parses the user search response and shows the found users.
     * @param object JSON response of the user search.
     */
    private void handleSearchResponse(JSONObject object) {
        ArrayList<ScoredHit> users;
        try {
            JSONObject data = object.getJSONObject("hits");
            // The hit array arrives as a string under hits.hits and Gson maps it to ScoredHit; on
            // a JSONException the list keeps its previous rows.
            ScoredHit[] scoredUsers = new Gson().fromJson(data.getString("hits"), ScoredHit[].class);
            users = new ArrayList<ScoredHit>();
            Collections.addAll(users, scoredUsers);
            searchAdapter.setUsers(users);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFriendSelected(ScoredHit friend) {
        Intent intent = new Intent(this, FriendActivity.class);
        // The id travels as a String extra.
        intent.putExtra("FRIEND_ID", String.format("%s", friend.source.id));
        startActivity(intent);
    }

    private void searchUsers(String searchText) {
        // Example: typing a then ab makes generations 1 and 2; if the reply for 1 arrives last, 1
        // differs from 2 and that reply is ignored.
        final int generation = ++searchGeneration;

        if (getIntent().getBooleanExtra(EXTRA_FRIENDS_ONLY, false)) {
            // Friends search asks for page 0 with 15 results, passing the session user's id in
            // both id arguments.
            DashboardApi.getInstance().searchFriends(this, currentUser.userId, currentUser.userId, searchText, 0, 15, new ApiCallback<LevelRanking>() {
                @Override
                public void onSuccess(List<LevelRanking> levelRankings) {
                    if (generation != searchGeneration)
                        return;
                    ArrayList<ScoredHit> scoredHits = new ArrayList<>();

                    for (LevelRanking ranking: levelRankings) {
                        // Double-brace initializers wrap each LevelRanking in anonymous ScoredHit
                        // and PersonSummary subclasses so the adapter shows friends the same way
                        // as search hits.
                        scoredHits.add(new ScoredHit() {{
                            source = new PersonSummary() {{
                                firstname = ranking.userInfo.firstName;
                                lastname = ranking.userInfo.lastName;
                                id = ranking.userId;
                                // Only the segment at index 8 of the thumbnail URL split on '/' is
                                // kept, since the adapter joins the user id and this file name
                                // into its own URL; an empty thumb gives the placeholder, and a
                                // path with fewer than nine parts throws
                                // ArrayIndexOutOfBoundsException.
                                profileImg = TextUtils.isEmpty(ranking.userInfo.profileImageThumb) ? "" : ranking.userInfo.profileImageThumb.split("/")[8];
                            }};
                        }});
                    }

                    searchAdapter.setUsers(scoredHits);
                }

                @Override
                public void onFailure(String errorMessage) {

                }
            });
        } else {
            // General search also asks for page 0 with 15 results.
            ApiClient.getInstance().searchUsers(this, 0, 15, searchText, object -> {
                if (generation == searchGeneration)
                    handleSearchResponse(object);
            });
        }

    }

    private void onSearchFocusChanged(SearchView mSearchView, View view, boolean hasFocus) {
        // The query listener is attached on a focus change rather than in onCreate; later focus
        // changes set the same listener again.
        mSearchView.setOnQueryTextListener(queryListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_users);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentUser = SessionManager.getProfile(this);
        multipleSelection = getIntent().getBooleanExtra(EXTRA_MULTIPLE_SELECTION, false);
        // Passing this satisfies the adapter's SearchUserInterface check.
        searchAdapter = new SearchUserAdapter(this, new ArrayList<>(), multipleSelection);

        listView = (ListView) findViewById(R.id.listViewSearchFriends);
        listView.setAdapter(searchAdapter);

        SearchView mSearchView = (SearchView)this.findViewById(R.id.txtSearchUsers);

        mSearchView.setOnClickListener(SearchUsersActivity::onSearchViewClick);
        mSearchView.setOnQueryTextFocusChangeListener((view, hasFocus) -> onSearchFocusChanged(mSearchView, view, hasFocus));
        mSearchView.requestFocus();
        // An empty query fills the list before anything is typed.
        searchUsers("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        a.r(item);
        try {
            if (item.getItemId() == R.id.action_confirm) {
                // getSelectedIds adds the session user's id when more than one user is picked;
                // with nothing selected the activity stays open.
                ArrayList<Integer> selectedIds = searchAdapter.getSelectedIds();
                if (selectedIds.size() > 0) {
                    Intent returnIntent = new Intent();
                    // The ArrayList<Integer> is stored as a Serializable extra.
                    returnIntent.putExtra(EXTRA_USERS_SELECTED, selectedIds);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }

            // super still runs for every item, including the confirm action.
            return super.onOptionsItemSelected(item);
        } finally {
            a.s();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts as back, so the caller gets RESULT_CANCELED unless a result was already set.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        a.k(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        a.v(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        a.w(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        a.x(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        a.A(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        a.B(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        a.C(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        a.D(this);
        super.onStop();
    }

    /**
     * A tap on the collapsed SearchView opens its text field through setIconified(false).
     */
    private static void onSearchViewClick(View view) {
        a.g(view);
        try {
            expandSearchView(view);
        } finally {
            a.h();
        }
    }

    private static void expandSearchView(View view) {
        SearchView v = (SearchView)view;
        v.setIconified(false);
    }
}
