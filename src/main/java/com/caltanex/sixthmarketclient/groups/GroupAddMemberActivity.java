/*
 * Lets the user search for people, collect picks as horizontal tags and invite them all to the
 * group named by the GROUP_ID intent extra. Each keystroke starts a user search, and a response is
 * shown only if the search box still holds the same query. The selectedMembers list is the same
 * instance TagAdapter displays, so onMemberAdded, onMemberRemoved and the invite success handler
 * change it and then notify the adapter. Clearing the search text after each pick starts an empty
 * search. Its answer hides the result list and resets the tag row's visibility and the Invite
 * button from the current selection.
 */
package com.caltanex.sixthmarketclient.groups;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.BasicUserInfo;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile2.ScoredHit;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;

import app.listeners.ApiCallback;
import app.listeners.MemberSelectListener;
import app.dialog.PreferencesStore;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAddMemberActivity extends MediaPickerActivity implements MemberSelectListener {
    /**
     * Intent extra key read in onCreate to obtain the id that sendInvites sends to inviteUsers.
     */
    public static String GROUP_ID_EXTRA = "GROUP_ID";

    private TextView searchText;
    private ListView searchResultList;
    private  RecyclerView tagList;
    private Button inviteButton;
    private TagAdapter adapter;
    /**
     * Shared with TagAdapter, which was built from this same list, so every change here must be
     * followed by a notify call on adapter.
     */
    private ArrayList<BasicUserInfo> selectedMembers;
    private String groupId;
    private UserProfile user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_add_member);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        user = PreferencesStore.getUser(this);
        searchText = findViewById(R.id.txtSearchGroupMember);
        searchResultList = findViewById(R.id.listViewSearchFriends);
        tagList = findViewById(R.id.recyclerViewTags);
        inviteButton = findViewById(R.id.btnInviteUsers);
        // Starts disabled; showSearchResults and the invite success handler are the places that
        // change it.
        inviteButton.setEnabled(false);
        inviteButton.setOnClickListener(view -> onInviteButtonClicked(this, view));
        groupId = getIntent().getStringExtra(GROUP_ID_EXTRA);
        selectedMembers = new ArrayList<>();
        adapter = new TagAdapter(selectedMembers);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
        // 0 is the horizontal orientation, so tags line up in one scrolling row.
        horizontalLayoutManager.setOrientation(0);
        tagList.setLayoutManager(horizontalLayoutManager);
        tagList.setAdapter(adapter);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                final String query = s.toString();
                CaltaNexApi.getInstance().searchUsers(GroupAddMemberActivity.this, 0, 100, query, response -> {
                    // Drops stale responses: if "ab" was typed and then "abc", the "ab" reply no
                    // longer equals the text and is ignored.
                    if (query.equals(searchText.getText().toString())) {
                        showSearchResults(s, response);
                    }
                });
            }

            private void showSearchResults(CharSequence s, JSONObject response) {
                try {
                    JSONObject hits = response.getJSONObject("hits");
                    // The users sit under hits.hits in the response, read as a JSON string and
                    // parsed by Gson into ScoredHit[]; a missing key lands in the catch and
                    // changes nothing.
                    ScoredHit[] users = new Gson().fromJson(hits.getString("hits"), ScoredHit[].class);
                    FriendCompactAdapter adapter = new FriendCompactAdapter(GroupAddMemberActivity.this, users);
                    // An empty query hides the result list (8, GONE); any other text shows it (0,
                    // VISIBLE).
                    searchResultList.setVisibility(s.length() == 0 ? 8 : 0);
                    tagList.setVisibility(!selectedMembers.isEmpty() ? 0 : 8);
                    searchResultList.setAdapter(adapter);
                    inviteButton.setEnabled(!selectedMembers.isEmpty());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onInviteClicked(View view) {
        sendInvites();
    }

    private static void onInviteButtonClicked(GroupAddMemberActivity activity, View view) {
        d.d.a.c.a.g(view);
        try {
            activity.onInviteClicked(view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private void sendInvites() {
        // Ids are copied in selection order, one slot per selected member.
        Integer[] usersIds = new Integer[selectedMembers.size()];
        for (int i = 0; i < selectedMembers.size(); i++) {
            usersIds[i] = selectedMembers.get(i).userId;
        }
        CommunityApi.getInstance().inviteUsers(GroupAddMemberActivity.this, groupId, user.userId, usersIds, new ApiCallback() {
            @Override
            public void onTextReceived(String errorMessage) {
            }

            @Override
            public void onJsonReceived(JSONObject response) {
                // After a successful invite, the selection is emptied (the tag list shows that same
                // list), the tags are hidden and Invite is disabled.
                GroupAddMemberActivity.this.selectedMembers.clear();
                GroupAddMemberActivity.this.adapter.notifyDataSetChanged();
                GroupAddMemberActivity.this.tagList.setVisibility(8);
                GroupAddMemberActivity.this.inviteButton.setEnabled(false);
            }
        });
    }

    @Override
    public void onMemberAdded(BasicUserInfo user) {
        // 4 is View.INVISIBLE, hiding the results at once while the list keeps its layout space.
        searchResultList.setVisibility(4);
        selectedMembers.add(user);
        // The new member is the last element, so its position is size - 1.
        adapter.notifyItemInserted(selectedMembers.size() - 1);
        // Clearing the text fires onTextChanged with an empty query; once that search answers, the
        // tag row and the Invite button are updated from the new selection.
        searchText.setText("");
    }

    @Override
    public void onMemberRemoved(BasicUserInfo user) {
        // The position is read before removal, since it can no longer be found once the member is
        // gone, and notifyItemRemoved needs it.
        int position = selectedMembers.indexOf(user);
        selectedMembers.remove(user);
        searchText.setText("");
        adapter.notifyItemRemoved(position);
    }

    @Override
    protected void onDestroy() {
        d.d.a.c.a.k(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        d.d.a.c.a.v(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        d.d.a.c.a.w(this);
        super.onPostCreate(bundle);
    }

    @Override
    protected void onPostResume() {
        d.d.a.c.a.x(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        d.d.a.c.a.A(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        d.d.a.c.a.B(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        d.d.a.c.a.C(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        d.d.a.c.a.D(this);
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
