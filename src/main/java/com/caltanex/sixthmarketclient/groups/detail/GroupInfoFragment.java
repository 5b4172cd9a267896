/*
 * Shows a group's post feed under a create-post header, reading its user and group ids from the
 * fragment arguments and sharing a GroupDetailViewModel scoped to the hosting GroupDetailActivity.
 * Once the view exists, onActivityCreated sets up the list and observes uiState. Each state that
 * reports a loaded group rebuilds the post adapter from the group's role and comment flags and
 * re-attaches the paged posts observer. Swipe-to-refresh asks the view model for fresh posts, and
 * the spinner is cleared when the next paged list arrives. Image, post and user taps start
 * activities through the host activity, while delete, report and edit go to the view model.
 */
package com.caltanex.sixthmarketclient.groups.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.w.FeedPost;
import com.caltanex.common.models.w.GroupDetails;
import com.caltanex.common.models.w.GroupRole;
import com.caltanex.sixthmarketclient.ImageViewActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.RefreshListBinding;
import com.caltanex.sixthmarketclient.groups.GroupPostActivity;
import com.caltanex.sixthmarketclient.groups.GroupPostAdapter;
import com.caltanex.sixthmarketclient.groups.GroupPostDetailActivity;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailState;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailViewModel;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailViewModelFactory;
import com.caltanex.sixthmarketclient.social.FriendActivity;

import app.dialog.SessionManager;
import app.dialog.UserRole;
import app.shared.core.callbacks.GroupPostListener;

public class GroupInfoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, GroupPostListener {

	/**
	 * Filled by newInstance and re-read from the arguments in onCreateView, so the values survive
	 * the fragment being recreated through the empty constructor.
	 */
	private String groupId;
	private GroupPostAdapter adapter;
	private RefreshListBinding binding;
	private String userId;

	private GroupDetailViewModel viewModel;

	private TextView nameView;
	private ImageView avatarView;
	private TextView commentInput;
	/**
	 * Host activity cast in onCreateView. Every screen is started from it, so results come back to
	 * the activity's onActivityResult rather than to this fragment.
	 */
	private GroupDetailActivity activity;

	public GroupInfoFragment() {
	}

	/**
	 * Called for every paged list the posts LiveData emits, so a swipe refresh only ends once a
	 * list is delivered.
	 */
	private void onPagedListLoaded(PagedList<FeedPost> posts) {
		binding.refreshLayout.setRefreshing(false);
		adapter.submitList(posts);
	}

	/**
	 * Runs on each uiState emission. uiState is mapped again every time groupData is set, so like,
	 * image or settings updates also replace the adapter here.
	 */
	private void onUiStateChanged(GroupDetailState state) {
		if(state.shouldBindUserHeader()) {
			bindUserHeader();
		}
		if(state.isGroupLoaded()) {
			// Not null here, because uiState is mapped from groupData and a state only exists
			// after groupData has been set.
			GroupDetails groupInfo = viewModel.getGroupData().getValue();
			GroupRole role = groupInfo.group.role;
			// A missing role is passed to the adapter as an ordinary member, while uiState treats
			// a missing role as a non-member when it computes the comment flags.
			UserRole userRole =
					role == null ? UserRole.ROLE_MEMBER : role.role;
			adapter = new GroupPostAdapter(this, userId,
					state.canReadComments(), state.canWriteComments(),
					userRole, groupInfo.superadminInfo);
			// Posts are observed against the view lifecycle, like uiState, and only one posts
			// observer is kept.
			viewModel.getPostsList().removeObservers(getViewLifecycleOwner());
			viewModel.getPostsList().observe(getViewLifecycleOwner(), this::onPagedListLoaded);
			binding.recyclerView.setAdapter(adapter);
		}
	}

	/**
	 * Fills the composer header from the session profile, with Glide showing the placeholder
	 * drawable until the thumbnail loads. Tapping the input opens the create-post screen.
	 */
	private void bindUserHeader() {
		UserProfile profile = SessionManager.getProfile(getContext());
		nameView.setText(String.format("%s %s", profile.firstname, profile.lastname));

		Glide.with(requireContext())
				.load(profile.profileImageThumb)
				.apply(new RequestOptions()
						.centerCrop()
						.placeholder(R.drawable.placeholder_circle))
				.into(avatarView);

		commentInput.setOnClickListener(this::onCreatePostClick);
	}

	/**
	 * Stores the ids both on the instance and in the arguments bundle; only the bundle copy
	 * survives the system recreating the fragment.
	 */
	public static GroupInfoFragment newInstance(String userId, String groupId) {
		GroupInfoFragment instance = new GroupInfoFragment();
		instance.userId = userId;
		instance.groupId = groupId;
		Bundle args = new Bundle();
		args.putString("USER_ID", userId);
		args.putString("GROUP_ID", groupId);
		instance.setArguments(args);
		return instance;
	}

	private void onCreatePostClick(View view) {
		openCreatePost();
	}

	/**
	 * Open Create Post Activity.
	 */
	public void openCreatePost() {
		Intent intent = new Intent(activity, GroupPostActivity.class);
		intent.putExtra("GROUP_ID", groupId);
		activity.startActivityForResult(intent, 87);
	}

	@Override
	public void onImageClicked(String imageUrl) {
		Intent intent = new Intent(activity, ImageViewActivity.class);
		intent.putExtra("IMAGE_URL", imageUrl);
		activity.startActivity(intent);
	}

	@Override
	public void onPostOpened(FeedPost feedItem) {

	}

	/**
	 * Open post detail activity when a post item clicked.
	 *
	 * @param feedItem Model containing post detail.
	 */
	@Override
	public void onPostDetailRequested(FeedPost feedItem, boolean canReadComments, boolean canCreateComments) {
		// Writes this fragment's group id onto the passed post object in place before it goes into
		// the intent, so the detail screen receives it inside the post extra.
		feedItem.groupId = groupId;
		Intent intent = new Intent(activity, GroupPostDetailActivity.class);
		intent.putExtra("EXTRA_POST", feedItem);
		intent.putExtra("EXTRA_CAN_READ_COMMENT", canReadComments);
		intent.putExtra("EXTRA_CAN_WRITE_COMMENT", canCreateComments);
		activity.startActivityForResult(intent, GroupPostDetailActivity.REQUEST_CODE);
	}

	@Override
	public void onDeletePost(FeedPost feedItem) {
		viewModel.deletePost(feedItem);
	}

	@Override
	public void onReportPost(FeedPost feedItem) {
		viewModel.reportPost(feedItem);
	}

	/**
	 * Runs after onCreateView, so binding and viewModel are already set. uiState is observed
	 * against the view lifecycle, so the observer is dropped with the view and added again with
	 * the next one.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		binding.recyclerView.setLayoutManager(layoutManager);
		binding.refreshLayout.setOnRefreshListener(this);
		binding.refreshLayout.setColorSchemeResources(R.color.colorAccent);
		viewModel.getUiState().observe(getViewLifecycleOwner(), this::onUiStateChanged);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Throws ClassCastException if the fragment is hosted by any other activity.
		activity = (GroupDetailActivity) requireActivity();
		Bundle args = getArguments();
		if (args != null) {
			userId = args.getString("USER_ID");
			groupId = args.getString("GROUP_ID");
		}
		// Scoped to the activity, so all fragments of one GroupDetailActivity share a single view
		// model. The factory is used only when none exists yet, so ids passed later do not replace
		// the first ones.
		viewModel = new ViewModelProvider(activity,
				new GroupDetailViewModelFactory(activity.getApplication(),
						CommunityApi.getInstance(), userId, groupId)).get(GroupDetailViewModel.class);
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_group_info, container, false);
		binding.setLifecycleOwner(this);
		binding.setModel(viewModel);
		View view = binding.getRoot();

		avatarView = view.findViewById(R.id.imgNewPostAvatar);
		nameView = view.findViewById(R.id.textNewPostUsername);
		commentInput = view.findViewById(R.id.editTextAddComment);
		return view;
	}

	/**
	 * Called when a swipe gesture triggers a refresh.
	 */
	@Override
	public void onRefresh() {
		// The spinner started by the swipe is stopped in onPagedListLoaded, not here.
		viewModel.refreshPosts();
	}

	@Override
	public void onUserClicked(FeedPost feedItem) {
		Intent intent = new Intent(activity, FriendActivity.class);
		intent.putExtra("FRIEND_ID", feedItem.user.id.toString());
		activity.startActivity(intent);
	}

	@Override
	public void onEditPost(FeedPost feedItem) {
		// Only publishes the post through the shared view model's selectedPost; whatever observes
		// that value does the editing.
		viewModel.setSelectedPost(feedItem);
	}
}
