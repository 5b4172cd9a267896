/*
 * Holds the state of one group's detail screens as LiveData, filled through CommunityApi and
 * GroupPostRepository. The constructor immediately starts loading the group details, its items and
 * the pending membership requests. It also builds the paged post list through the repository and a
 * paged member list whose data sources come from a GroupDetailViewModelFactory. groupData is the
 * central value: uiState and superAdminState are mapped from it, and local changes to like count,
 * images or settings mutate the current GroupDetails and set it again, so both derived values are
 * recomputed. API callbacks write to the LiveData with setValue, which requires them to arrive on
 * the main thread.
 */
package com.caltanex.sixthmarketclient.groups.detail.info;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.w.FeedPost;
import com.caltanex.common.models.w.GroupDetails;
import com.caltanex.common.models.w.GroupImages;
import com.caltanex.common.models.w.GroupInfo;
import com.caltanex.common.models.group.GroupItem;
import com.caltanex.common.models.w.GroupRole;
import com.caltanex.common.models.w.LinkPreview;
import com.caltanex.common.models.w.Member;
import com.caltanex.common.models.group.MemberRequest;
import com.caltanex.common.models.group.MemberRequests;
import com.caltanex.common.models.w.User;
import com.caltanex.sixthmarketclient.SxcApplication;
import com.caltanex.sixthmarketclient.groups.detail.GroupSettingsFragment;

import app.locale.Resource;
import app.dialog.GroupAction;
import app.dialog.callbacks.ApiCallback;
import app.dialog.callbacks.ResultCallback;
import app.repository.GroupPostRepository;

import timber.log.Timber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailViewModel extends AndroidViewModel {
	private final GroupPostRepository postRepository;
	private final CommunityApi apiService;
	private final SxcApplication app;
	private final String groupId;
	private final LiveData<PagedList<FeedPost>> postsList;
	private final LiveData<PagedList<Member>> membersList;
	private final String userId;
	private final LiveData<GroupDetailState> uiState;
	private final MutableLiveData<String> groupIdData;
	private final MutableLiveData<Boolean> likedState;
	private final MutableLiveData<GroupDetails> groupData;
	private final MutableLiveData<Boolean> postingAllowed;
	private final MutableLiveData<GroupItem[]> groupItems;
	private final LiveData<Boolean> superAdminState;
	private final MutableLiveData<MemberRequests> memberRequests;
	private final MutableLiveData<List<User>> groupMembers;
	private final MutableLiveData<List<User>> selectedMembers;
	private final MutableLiveData<Boolean> membershipStatus;
	private final MutableLiveData<FeedPost> selectedPost;
	private final MutableLiveData<Resource<Boolean>> dialogEvent = new MutableLiveData<>();

	GroupDetailViewModel(@NonNull Application application,
	                     CommunityApi api,
	                     String userId,
	                     String groupId) {
		super(application);
		this.apiService = api;
		this.app = (SxcApplication) application;
		this.userId = userId;
		this.groupId = groupId;
		// Starts as true, so the post calls that pass postingAllowed.getValue() get a non-null
		// value before setPostingAllowed is ever called.
		postingAllowed = new MutableLiveData<>(true);
		groupIdData = new MutableLiveData<>();
		groupData = new MutableLiveData<>();
		groupItems = new MutableLiveData<>();
		likedState = new MutableLiveData<>();
		selectedPost = new MutableLiveData<>();
		memberRequests = new MutableLiveData<>();
		membershipStatus = new MutableLiveData<>();
		// Both start as empty lists rather than null, because toggleSelectedMember and
		// inviteMembers work on getValue() directly.
		groupMembers = new MutableLiveData<>(new ArrayList<>());
		selectedMembers = new MutableLiveData<>(new ArrayList<>());

		GroupPostRepository repository = new GroupPostRepository(app, userId, groupId, api);
		postRepository = repository;
		postsList = repository.getPostsLive();
		loadGroupDetails();
		loadGroupItems();
		// load membership requests
		loadRequests();
		// Used here only as a paging DataSource.Factory. Each create() yields a new
		// GroupMemberDataSource, and invalidating the current source (banMemberAt, handleRequest,
		// inviteMembers) makes the builder ask for a new one, which loads again from offset 0.
		GroupDetailViewModelFactory factory =
				new GroupDetailViewModelFactory(application, api,
						userId, groupId);
		// Pages of 20 with an initial load of 20 and no placeholders, so the member list holds
		// only loaded Members and a position indexes a real item.
		PagedList.Config pagedListConfig =
				(new PagedList.Config.Builder())
						.setEnablePlaceholders(false)
						.setPageSize(20)
						.setInitialLoadSizeHint(20)
						.build();
		LivePagedListBuilder<Integer, Member> mListBuilder =
				new LivePagedListBuilder<>(factory, pagedListConfig);
		membersList =
				mListBuilder.build();
		// Computed only while observed. It is true when the superadmin record's user id equals
		// this view model's userId.
		superAdminState = Transformations.map(groupData,
				input -> input.superadminInfo.userId.equals(userId));
		// Flags by role. With no role, the first and third flags are true only when isPrivate is
		// not 1, and the other two are false; e.g. isPrivate 0 gives (true, false, true, false).
		// Admin and superadmin get all four true. A member gets the first three true and the
		// fourth equal to isOpen == 1. Any other role falls through to the default state.
		uiState = Transformations.map(groupData, input -> {
			boolean isOpen = input.group.groupInfo.isOpen == 1;
			boolean isPrivate = input.group.groupInfo.isPrivate == 1;
			GroupRole memberRole = input.group.role;
			if(memberRole == null) {
				boolean canRead = isPrivate == false;
				return new GroupDetailState(canRead, false, canRead, false);
			}
			switch(memberRole.role) {
				case ROLE_ADMIN:
				case ROLE_SUPERADMIN:
					return new GroupDetailState(true, true, true,
							true);
				case ROLE_MEMBER: {
					boolean linksAreAllowed = isOpen;
					return new GroupDetailState(true, true,
							true, linksAreAllowed);
				}
			}
			return new GroupDetailState();
		});
	}

	/**
	 * Receives the like state from before the request. On success the stored state flips and the
	 * rate follows: liked=true with rate 5 becomes unliked with rate 4, and liked=false with rate
	 * 5 becomes liked with rate 6. A failed request changes nothing.
	 */
	private void updateLikeState(boolean liked, boolean success) {
		if(success == false) {
			return;
		}
		likedState.setValue(liked == false);
		GroupDetails info = groupData.getValue();
		if (info != null) {
			GroupInfo groupInfo = info.group.groupInfo;
			if(liked) {
				groupInfo.rate -= 1;
			} else {
				groupInfo.rate += 1;
			}
			groupData.setValue(info);
		}
	}


	/**
	 * A missing data field still publishes an empty list, so a search without results clears the
	 * previous ones.
	 */
	private void parseSearchResults(JSONObject result) throws JSONException {
		List<User> friends = new ArrayList<>();
		if(result.has("data")) {
			Type friendListType = new TypeToken<ArrayList<User>>() {
			}.getType();
			friends = new Gson().fromJson(result.getString("data"), friendListType);
		}
		groupMembers.setValue(friends);
	}

	/**
	 * Requires the group details to be loaded already; the images are stored on the current
	 * GroupDetails, which is then published again.
	 */
	private void updateGroupImages(GroupImages response) {
		GroupDetails details = groupData.getValue();
		details.group.groupInfo.groupImages = response;
		groupData.setValue(details);
	}


	private void loadGroupDetails() {
		apiService.getGroup(app, userId, groupId, new ApiCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				Gson gson = new Gson();
				GroupDetails groupDetails = gson.fromJson(result.toString(), GroupDetails.class);
				// The regex matches a backslash placed directly before a line break and keeps only
				// the line break.
				String desc = groupDetails.group.groupInfo.description.replaceAll("\\\\\\n", "\n");
				groupDetails.group.groupInfo.description = desc;
				groupData.setValue(groupDetails);
			}

			@Override
			public void onError(String errorMessage) {
				Timber.e("Error while loading Group details: %s", errorMessage);
			}
		});
	}

	private void loadGroupItems() {
		apiService.getRatings(app, userId, groupId, new ApiCallback() {
			@Override
			public void onError(String errorMessage) {

			}

			@Override
			public void onSuccess(JSONObject result) {
				try {
					Gson gson = new Gson();
					// Every [] in the data text becomes {} before parsing, so empty arrays reach
					// Gson as empty objects.
					GroupItem[] items =
							gson.fromJson(result.getString("data").replaceAll("\\[\\]", "{}"),
									GroupItem[].class);
					groupItems.setValue(items);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	private void loadRequests() {
		apiService.getGroupRequests(app, groupId, userId, 0, 100, new ApiCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				memberRequests.setValue(new Gson().fromJson(result.toString(), MemberRequests.class));
			}

			@Override
			public void onError(String errorMessage) {
				// An error still publishes an empty MemberRequests, so observers get a value even
				// when loading fails.
				memberRequests.setValue(new MemberRequests());
			}
		});
	}

	public LiveData<Boolean> getSuperAdminState() {
		return superAdminState;
	}

	public MutableLiveData<String> getGroupIdData() {
		return groupIdData;
	}

	public MutableLiveData<Resource<Boolean>> getDialogEvent() {
		return dialogEvent;
	}

	public LiveData<PagedList<Member>> getMembersList() {
		return membersList;
	}

	public void checkMembership() {
		apiService.setNotificationsEnabled(app, groupId, userId, new ApiCallback() {
			@Override
			public void onSuccess(JSONObject result) throws JSONException {
				membershipStatus.setValue(result.getBoolean("data"));
			}

			@Override
			public void onError(String errorMessage) {

			}
		});
	}

	public MutableLiveData<Boolean> getMembershipStatus() {
		return membershipStatus;
	}

	public LiveData<PagedList<FeedPost>> getPostsList() {
		return postsList;
	}

	public MutableLiveData<GroupItem[]> getGroupItems() {
		return groupItems;
	}


	public LiveData<GroupDetailState> getUiState() {
		return uiState;
	}

	public MutableLiveData<List<User>> getGroupMembers() {
		return groupMembers;
	}

	public MutableLiveData<List<User>> getSelectedMembers() {
		return selectedMembers;
	}

	public void removeMember(int memberId) {
		apiService.getPost(app, userId, memberId, post -> {
				});
	}

	/**
	 * Method to handle the function of Joining and Leaving the group.
	 *
	 * @param action Action for Joining and Leaving.
	 */
	public void updateGroup(final GroupAction action) {
		apiService.joinOrLeaveGroup(app, userId, groupId, action, new ApiCallback() {
			@Override
			public void onError(String error) {
			}

			@Override
			public void onSuccess(JSONObject response) {
				// Success only publishes the group id through groupIdData; what follows a join or
				// leave is up to its observers.
				groupIdData.setValue(groupId);
			}
		});
	}

	public void toggleLike() {
		// Anything but TRUE, including null before setLiked is called, counts as not liked.
		// groupId must be numeric, or parseInt throws NumberFormatException.
		final boolean like = likedState.getValue() == Boolean.TRUE;
		apiService.rateUser(app, userId, Integer.parseInt(groupId), like, updated -> updateLikeState(like, updated));
	}

	public void refreshPosts() {
		postRepository.refreshPosts();
	}

	public void loadMorePosts(int requestedItemCount) {
		postRepository.loadPost(requestedItemCount);
	}

	public void banMemberAt(int position) {
		// The members LiveData holds a list only once it is observed, and position must fall
		// inside the loaded items. On success the data source is invalidated, so the list reloads
		// from the server.
		Member memberToRemove = getMembersList().getValue().get(position);
		apiService.removeMember(app, groupId, userId,
				Integer.parseInt(memberToRemove.userId), new ApiCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						getMembersList().getValue().getDataSource().invalidate();
					}

					@Override
					public void onError(String errorMessage) {

					}
				});
	}

	public void showDialog() {
		dialogEvent.setValue(new Resource<>(true));
	}

	public void searchMembers(String keyword) {
		apiService.searchGroupMembers(app, groupId, userId, keyword,
				result -> { try { parseSearchResults(result); } catch (JSONException e) { Timber.e(e); } });
	}

	public void setSelectedPost(FeedPost feedPost) {
		selectedPost.setValue(feedPost);
	}

	public void setLiked(boolean liked) {
		likedState.setValue(liked);
	}

	public void setPostingAllowed(Boolean allowed) {
		postingAllowed.setValue(allowed);
	}

	public void toggleSelectedMember(User friend, boolean selected) {
		// Mutates the current list in place and then sets it again so observers are notified.
		// Removal matches by equals.
		List<User> memberList = selectedMembers.getValue();
		if(selected) {
			memberList.add(friend);
		} else {
			memberList.remove(friend);
		}
		selectedMembers.setValue(memberList);
	}

	public void updateGroupInfo(GroupSettingsFragment.GroupUpdateRequest request) {
		apiService.saveGroup(app, groupId, userId, request.getName(), request.getDescription(), request.getPrivacy(), request.getType(), new ApiCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				GroupDetails info = groupData.getValue();
				if(info != null) {
					info.group.groupInfo.name = request.getName();
					// Privacy and type arrive as strings and must be numeric. The local copy
					// changes only after the server accepts the update, and setting it recomputes
					// uiState from the new isOpen and isPrivate.
					info.group.groupInfo.isPrivate = Integer.parseInt(request.getPrivacy());
					info.group.groupInfo.isOpen = Integer.parseInt(request.getType());
					info.group.groupInfo.description = request.getDescription();
					groupData.setValue(info);
				}
			}

			@Override
			public void onError(String errorMessage) {
				Timber.e("Error while updating group: %s", errorMessage);
			}
		});
	}

	public void handleRequest(int requestIndex, boolean accepted) {
		// requestIndex indexes the requests list as currently held. On success the matched
		// MemberRequest object is removed, not the index, so entries that moved in between are not
		// hit. The count is then decremented and the member list reloaded.
		MemberRequest memberRequest = memberRequests.getValue().requests.get(requestIndex);
		apiService.reviewMember(app, groupId, userId, memberRequest.user.userId, accepted, new ApiCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				MemberRequests requests = memberRequests.getValue();
				requests.requests.remove(memberRequest);
				requests.numOfRequests--;
				memberRequests.setValue(requests);
				getMembersList().getValue().getDataSource().invalidate();
			}

			@Override
			public void onError(String errorMessage) {

			}
		});
	}

	public void setNotificationEnabled(boolean notificationEnabled) {
		apiService.setMemberNotifications(app, groupId, userId, notificationEnabled, new ApiCallback() {
			@Override
			public void onSuccess(JSONObject result) {

			}

			@Override
			public void onError(String errorMessage) {

			}
		});
	}

	public void inviteMembers(String message) {
		// Collects each selected user's id as a string. On success the selection is reset to a new
		// empty list and the member list is reloaded.
		ArrayList<String> ids = new ArrayList<>();
		for(User member : getSelectedMembers().getValue()) {
			ids.add(member.userId.toString());
		}
		apiService.changeRole(app, groupId, userId, ids, message, new ApiCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				selectedMembers.setValue(new ArrayList<>());
				getMembersList().getValue().getDataSource().invalidate();
			}

			@Override
			public void onError(String errorMessage) {

			}
		});
	}

	public void uploadGroupImage(String imagePath) {
		// A null path is only logged, and no request is sent.
		if(imagePath != null) {
			apiService.uploadGroupImage(app, userId, groupId, imagePath, this::updateGroupImages);
		} else {
			Timber.e("Unable to upload file image: file path is null.");
		}
	}

	public void reportPost(FeedPost feedItem) {
		postRepository.togglePostLike(feedItem);
	}

	public void createPost(String postId,
	                       List<String> uploadImages, LinkPreview previewData,
	                       List<Integer> taggedUsers) {
		postRepository.editPost(postId, uploadImages, previewData, taggedUsers,
				postingAllowed.getValue(), new ResultCallback<FeedPost>() {
					@Override
					public void onSuccess(FeedPost response) {
						refreshPosts();
					}

					@Override
					public void onError(String errorMessage) {

					}
				});
	}

	public void deletePost(FeedPost feedItem) {
		postRepository.likePost(feedItem);
	}

	public void editPost(String postId, String postText,
	                     List<String> uploadImages, LinkPreview previewData,
	                     List<Integer> taggedAdverts, List<Integer> taggedUsers) {
		postRepository.createPost(postId, postText, uploadImages, previewData, taggedAdverts, taggedUsers, postingAllowed.getValue());
	}

	public MutableLiveData<FeedPost> getSelectedPost() {
		return selectedPost;
	}

	public MutableLiveData<GroupDetails> getGroupData() {
		return groupData;
	}

	public MutableLiveData<Boolean> getLikedState() {
		return likedState;
	}

	public MutableLiveData<MemberRequests> getMemberRequests() {
		return memberRequests;
	}
}
