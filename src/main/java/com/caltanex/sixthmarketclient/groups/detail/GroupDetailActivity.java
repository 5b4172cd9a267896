package com.caltanex.sixthmarketclient.groups.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.w.LinkPreview;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailViewModel;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailViewModelFactory;

import com.caltanex.sixthmarketclient.R;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.LocaleUtils;

/**
 * One group, as three tabs: its posts and info, its settings, and the pending join requests. The
 * extras are "GROUP_ID" and "USER_ID" (handed to the tabs), "GROUP_ROLE" (the user's role in the
 * group) and the int "TAB_KEY", the tab shown first (2 opens the join requests, as a join
 * notification does).
 */
public class GroupDetailActivity extends AppCompatActivity {

    private String groupId;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        groupId = getIntent().getStringExtra("GROUP_ID");
        userId = getIntent().getStringExtra("USER_ID");
        Toolbar toolbar = findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ViewPager viewPager = findViewById(R.id.htab_viewpager);
        viewPager.setAdapter(new GroupPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getIntent().getIntExtra("TAB_KEY", 0));
    }

    /**
     * The post written in GroupPostActivity (started by GroupInfoFragment under request code 87):
     * its pictures are encoded one at a time, then the post is sent (see onImageUploaded).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 87 || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> images = data.getParcelableArrayListExtra("POST_IMAGES");
        CharSequence text = data.getCharSequenceExtra("POST_DESCRIPTION");
        Serializable tags = data.getSerializableExtra("POST_TAGS");
        List<Integer> taggedUsers = new ArrayList<>();
        if (tags instanceof Integer[]) {
            taggedUsers.addAll(Arrays.asList((Integer[]) tags));
        }
        onImageUploaded(images == null ? new ArrayList<>() : new ArrayList<>(images), new ArrayList<String>(),
                data.getStringExtra("POST_ID"), text == null ? "" : text.toString(),
                data.getBooleanExtra("POST_ALLOW_COMMENTS", true),
                (LinkPreview) data.getParcelableExtra("POST_EXTERNAL"), new ArrayList<Integer>(), taggedUsers, null);
    }

    /**
     * Called with each encoded picture (null on the first call): it is added to the encoded ones,
     * the next picture of images is encoded through GroupUpdateCallback, and once none is left the
     * post goes to the group's view model. postId is null for a new post. Whether comments are
     * allowed is sent by the view model from the group's own setting.
     */
    public final void onImageUploaded(List images, List encoded, String postId, String text, boolean allowComments,
                                      LinkPreview preview, List taggedAdverts, List taggedUsers, String image) {
        if (image != null) {
            encoded.add(image);
        }
        if (!images.isEmpty()) {
            Uri next = (Uri) images.remove(0);
            LocaleUtils.encodeImageBase64(this, next, new GroupUpdateCallback(this, images, encoded, postId, text,
                    allowComments, preview, taggedAdverts, taggedUsers));
            return;
        }
        GroupDetailViewModel viewModel = new ViewModelProvider(this, new GroupDetailViewModelFactory(getApplication(),
                CommunityApi.getInstance(), userId, groupId)).get(GroupDetailViewModel.class);
        viewModel.editPost(postId, text, encoded, preview, taggedAdverts, taggedUsers);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Positions: 0 info, 1 settings, 2 join requests. Titles come from the string resources.
     */
    private class GroupPagerAdapter extends FragmentPagerAdapter {

        GroupPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                default:
                    return GroupInfoFragment.newInstance(userId, groupId);
                case 1:
                    return GroupSettingsFragment.newInstance(userId, groupId);
                case 2:
                    return IncomingMembersFragment.newInstance();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                default:
                    return getString(R.string.label_information);
                case 1:
                    return getString(R.string.label_settings);
                case 2:
                    return getString(R.string.label_join_requests);
            }
        }
    }
}
