/*
 * Shows the user's groups in three tabbed lists and routes group actions between them and the
 * detail and creation screens. The pager adapter creates or restores one GroupListFragment per tab
 * and records each in a field. The search box and activity results use those fields to reach each
 * fragment's controller. Creating a group returns here and at once opens the new group's detail
 * screen. When the detail screen returns, the managed list gets updated images, and a returned
 * group id is dropped from the managed and my-groups lists.
 */
package com.caltanex.sixthmarketclient.groups;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.w.GroupCard;
import com.caltanex.common.models.w.GroupImages;
import com.caltanex.common.models.w.GroupSummary;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.groups.detail.GroupDetailActivity;

import app.dialog.GroupAction;
import app.dialog.GroupFilter;
import app.dialog.SessionManager;
import app.dialog.UserRole;
import app.dialog.callbacks.ApiCallback;
import app.dialog.listener.GroupActionListener;

public class GroupsActivity extends MediaPickerActivity implements GroupActionListener {

    /**
     * Each field holds the fragment the pager adapter last created or restored for that tab. It
     * stays null until that page has been created or restored.
     */
    private GroupListFragment suggestedFragment;
    private GroupListFragment myGroupsFragment;
    private GroupListFragment managedFragment;
    /**
     * Loaded in onCreate before the pager is set up, since getItem, openGroup and onJoinToggled
     * read its userId.
     */
    private UserProfile userProfile;

    private void openCreateGroup() {
        final Intent intent = new Intent(this, CreateGroupActivity.class);
        // Request code 3333 marks the creation result handled in onActivityResult.
        startActivityForResult(intent, 3333);
    }

    private static void onSearchClicked(final View view) {
        // A tap on the collapsed search view expands it for typing.
        expandSearchView(view);
    }

    private static void expandSearchView(final View view) {
        ((SearchView) view).setIconified(false);
    }

    @Override
    public void openGroup(final GroupCard group) {
        final Intent intent = new Intent(this, GroupDetailActivity.class);
        // The detail screen gets the group's id, the user's role in it and the user id; its result
        // comes back under 3334.
        intent.putExtra("GROUP_ID", group.id);
        intent.putExtra("GROUP_ROLE", group.role);
        intent.putExtra("USER_ID", userProfile.userId);
        startActivityForResult(intent, 3334);

    }

    @Override
    public void onJoinToggled(final String groupId, final boolean hasJoined, final ApiCallback callback) {
        // An already joined group is left with cancel, otherwise joined; callback is passed
        // straight through to the API call.
        CommunityApi.getInstance().joinOrLeaveGroup(this,
                userProfile.userId,
                groupId,
                hasJoined ? GroupAction.cancel : GroupAction.join,
                callback);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new group comes back as a GroupSummary under GROUP_WALL, so data must be present here.
        // It is turned into a card with role ROLE_SUPERADMIN and opened at once, so leaving that
        // detail screen lands in the 3334 branch.
        if (requestCode == 3333 && resultCode == RESULT_OK) {
            final GroupSummary groupWall = (GroupSummary) data.getSerializableExtra("GROUP_WALL");
            final GroupCard group = new GroupCard();
            group.id = groupWall.id;
            group.isOpen = groupWall.isOpen;
            group.isPrivate = groupWall.isPrivate;
            group.name = groupWall.name;
            group.role = UserRole.ROLE_SUPERADMIN;
            openGroup(group);

        } else if (requestCode == 3334 && resultCode == RESULT_OK) {
            // Needs the managed tab to exist. Images go to that list, and a returned GROUP_ID is
            // removed from both the managed and my-groups lists, which also needs myGroupsFragment
            // to have been created.
            if (data != null && managedFragment != null) {
                final GroupImages images = (GroupImages) data.getSerializableExtra("GROUP_IMAGES");
                managedFragment.controller.updateGroupImages(images);
                final String groupId = data.getStringExtra("GROUP_ID");
                if (groupId != null) {
                    managedFragment.controller.removeGroup(groupId);
                    myGroupsFragment.controller.removeGroup(groupId);
                }
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Must come before setAdapter, because the adapter's getItem reads userProfile.userId when
        // it creates pages.
        userProfile = SessionManager.getProfile(this);
        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        final GroupsPagerAdapter adapter = new GroupsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        final ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(adapter);
        // Set up the TabLayout

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        final SearchView txtSearch = (SearchView) findViewById(R.id.txtSearchGroups);

        txtSearch.setOnClickListener(GroupsActivity::onSearchClicked);
        
        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(final String query) {
                // False lets the SearchView run its default submit action; filtering already
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Any change jumps to the first page and filters the suggested list; before that
                // fragment exists the text is dropped. Returning false keeps the SearchView's own
                // handling in place.
                viewPager.setCurrentItem(0);
                if (suggestedFragment == null)
                    return false;

                suggestedFragment.controller.setSearchQuery(newText);
                return false;
            }
        });

        // The two listeners keep swipes and tab taps in sync in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // Tabs are found by GroupFilter.getValue() while pages map positions through
        // GroupFilter.values(), so titles land on the right pages only when the two orders match.
        tabLayout.getTabAt(GroupFilter.suggested.getValue()).setText(getString(R.string.label_suggested));
        tabLayout.getTabAt(GroupFilter.my_groups.getValue()).setText(getString(R.string.label_my_clubs));
        tabLayout.getTabAt(GroupFilter.managed.getValue()).setText(getString(R.string.label_groups_managed));

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_groups, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // The new-group item opens creation; super is still called and its result returned.
        if (id == R.id.action_new) {
            openCreateGroup();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts as back.
        onBackPressed();
        return true;
    }

    /*
    This fragment lists groups according to the selected filter
     */
    public static class GroupListFragment extends Fragment {

        /**
         * Created with the view, so it is null until onCreateView has run; the activity reaches it
         * through the fields set in instantiateItem.
         */
        private GroupListController controller;
        private GroupFilter filter = GroupFilter.suggested;
        private String userId = "";

        MediaPickerActivity activity;


        /**
         * Page index and user id go into the arguments, so a fragment the system recreates gets
         * the same filter and user.
         */
        public static GroupListFragment newInstance(final int page, final String userId) {
            final GroupListFragment fragment = new GroupListFragment();
            final Bundle args = new Bundle();
            args.putInt("section_number", page);
            args.putSerializable("user_id", userId);
            fragment.setArguments(args);
            return fragment;

        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                final int index = getArguments().getInt("section_number");
                // The page index selects the filter by position in GroupFilter.values(), e.g. 0
                // gives its first constant; an index past the end throws.
                this.filter = GroupFilter.values()[index];
                this.userId = getArguments().getString("user_id");

            }
        }


        @Override
        public View onCreateView(final LayoutInflater inflater,
                                 final ViewGroup container, final Bundle savedInstanceState) {
            // The host must be a MediaPickerActivity, or this cast fails.
            activity = (MediaPickerActivity) this.getActivity();
            final View rootView = inflater.inflate(R.layout.fragment_clubs_suggested, container, false);
            controller = new GroupListController(rootView, userId, filter);
            return rootView;
        }

    }

    /*
   A pager adapter that returns a fragment corresponding to
   one of the sections/tabs/pages.
    */
    public class GroupsPagerAdapter extends FragmentPagerAdapter {


        GroupsPagerAdapter(final FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            // Three pages, matching the three filters the instantiateItem switch handles.
            return 3;
        }

        @Override
        public Fragment getItem(final int position) {

            // getItem is called to instantiate the fragment for the given page.
            return GroupListFragment.newInstance(position, userProfile.userId);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Each fragment is stored in the field for its filter so the activity can reach its
            // controller: new ones come from getItem, restored ones skip it.
            final GroupListFragment fragment = (GroupListFragment) super.instantiateItem(container, position);
            // The switch covers the filters for positions 0 to 2; the fragment is returned whether
            // or not a case matched.
            switch (GroupFilter.values()[position]) {
                case managed:
                    managedFragment = fragment;
                    break;
                case my_groups:
                    myGroupsFragment = fragment;
                    break;
                case suggested:
                    suggestedFragment = fragment;
                    break;
            }
            return fragment;
        }

    }

}
