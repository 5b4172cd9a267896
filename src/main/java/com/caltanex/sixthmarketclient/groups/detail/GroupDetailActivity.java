package com.caltanex.sixthmarketclient.groups.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.w.LinkPreview;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailViewModel;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailViewModelFactory;

import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.GroupDetailBinding3;
import com.caltanex.sixthmarketclient.groups.GroupPostActivity;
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
public class GroupDetailActivity extends MediaPickerActivity {

    private String groupId;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("GROUP_ID");
        userId = getIntent().getStringExtra("USER_ID");
        // The header (name, description, privacy, rating) is bound to the shared view model.
        GroupDetailBinding3 binding = DataBindingUtil.setContentView(this, R.layout.activity_group_detail);
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel());
        // The club's name is the screen's title.
        viewModel().getGroupData().observe(this, details -> setTitle(details.group.groupInfo.name));
        // The club's member pages stay loaded while the club is open: approving a join request,
        // inviting and banning reload them from the first page.
        viewModel().getMembersList().observe(this, members -> { });
        // The club's picture in the settings tab asks for a camera or gallery picture here; the
        // picture comes back through the activity's ProfilePhotoViewModel, which that tab observes.
        viewModel().getDialogEvent().observe(this, event -> showImageSourceDialog());
        // Edit in a post's menu selects it: it opens in the composer, whose result comes back here.
        viewModel().getSelectedPost().observe(this, post -> {
            if (post == null) {
                return;
            }
            viewModel().setSelectedPost(null);
            Intent intent = new Intent(this, GroupPostActivity.class);
            intent.putExtra("GROUP_ID", groupId);
            intent.putExtra("EXTRA_FEED", post);
            startActivityForResult(intent, 87);
        });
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
     * allowed goes to the view model first (setPostingAllowed), which sends it with the post.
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
        GroupDetailViewModel viewModel = viewModel();
        viewModel.setPostingAllowed(allowComments);
        if (postId == null) {
            // The view model's createPost takes the text first, where editPost takes the post id.
            viewModel.createPost(text, encoded, preview, taggedUsers);
        } else {
            viewModel.editPost(postId, text, encoded, preview, taggedAdverts, taggedUsers);
        }
    }

    /** The view model shared with the tabs (scoped to this activity). */
    private GroupDetailViewModel viewModel() {
        return new ViewModelProvider(this, new GroupDetailViewModelFactory(getApplication(),
                CommunityApi.getInstance(), userId, groupId)).get(GroupDetailViewModel.class);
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
