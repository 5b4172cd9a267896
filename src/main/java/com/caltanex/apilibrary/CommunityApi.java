package com.caltanex.apilibrary;

import android.content.Context;
import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanex.common.models.payloads.GroupRequest;
import com.caltanex.common.models.w.Attachment;
import com.caltanex.common.models.w.FeedPost;
import com.caltanex.common.models.w.GroupImages;
import com.caltanex.common.models.w.GroupMembers;
import com.caltanex.common.models.w.ImageMedia;
import com.caltanex.common.models.w.LinkPreview;
import com.caltanex.common.models.w.Member;
import com.caltanex.common.models.w.Notification;
import com.caltanex.common.models.w.Post;
import com.caltanex.common.models.w.PostRequest;

import app.dialog.GroupAction;
import app.dialog.GroupFilter;
import app.dialog.InviteResponse;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.ApiCallback;
import app.dialog.callbacks.ListCallback;
import app.dialog.callbacks.ObjectCallback;
import app.dialog.callbacks.ResultCallback2;
import app.dialog.callbacks.ValidationCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton client for comment, post, group-setting, group and notification calls. Every call
 * builds its URL from a base URL plus an endpoint path, with the stored token as access_token and
 * the user id as session_id. Results come back only through the given callback.
 */
public class CommunityApi extends ApiUrls {

	// region Properties
	private static CommunityApi instance;
	// endregion

	// region Instance
	public static CommunityApi getInstance() {
		// The instance is created lazily on the first call. The second null check inside the lock
		// stops two threads that both passed the first check from each creating an instance.
		if (instance == null) {
			synchronized (CaltaNexApi.class) {
				if (instance == null) {
					instance = new CommunityApi();
				}
			}
		}
		return instance;
	}
	// endregion

	// region comments

	/**
	 * enables or removes comment rating
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param commentId     comment identifier
	 * @param isCommentRated true if comment is already rated
	 * @param callback      method callback
	 */
	public void rateComment(Context context, String userId, int commentId,
	                        boolean isCommentRated, ResultCallback2 callback) {
		// isCommentRated picks unrate when true and rate when false, so the flag must reflect the
		// comment's current state.
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getProdUrl(context),
				isCommentRated ? "1.0/comment/unrate" : "1.0/comment/rate",
				PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setCommentId(commentId);
		request.setUserId(userId);
		request.setToken(PreferencesStore.getAccessToken(context));

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				// The result is false for any message other than SUCCESS. Without a "response"
				// object, no result is reported at all.
				callback.onResult("SUCCESS".equals(response.getString("message")));
			}
		});
	}

	/**
	 * returns a comment
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param postId        post identifier
	 * @param commentId     comment identifier
	 * @param callback      method callback
	 */
	public void getComment(Context context, String userId, int postId, int commentId,
	                       ValidationCallback<Post> callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getProdUrl(context), "1.0/comment/get", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setUserId(userId);
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setCommentId(commentId);

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				// A message other than SUCCESS produces no callback, because the error branch is
				// not reached for ValidationCallback.
				if ("SUCCESS".equals(response.getString("message"))) {
					Post post = new Gson().fromJson(
							response.getString("data"), Post.class);
					// The comment is stamped with the caller's postId, overriding any value in the
					// JSON, so it stays linked to its parent post.
					post.postId = postId;
					callback.onSuccess(post);
				}
			}
		});
	}

	/**
	 * returns post comments
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param postId        post identifier
	 * @param size          number of comments to return
	 * @param continueFrom  comment index to return from
	 * @param callback      method callback
	 */
	public void getComments(Context context, String userId, int postId,
	                        int size, Integer continueFrom,
	                        ListCallback<Post> callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getProdUrl(context), "1.0/comments/get",
				PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setUserId(userId);
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setPostId(postId);
		request.setSize(size);
		// continueFrom must be non-null, because toString() is called on it directly. Unlike
		// getPosts, 0 is sent as "0" here rather than as an empty string.
		request.setContinueFrom(continueFrom.toString());

		ApiRequests.postJson(context, url, request, response -> parseComments(postId, callback, response));
	}

	/**
	 * updates comment data
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param postId        post identifier
	 * @param commentId     comment identifier
	 * @param commentText   comment text
	 * @param callback      method callback
	 */
	public void updateComment(final Context context, final String userId, final Integer postId,
	                          final Integer commentId,
	                          final String commentText,
	                          final ValidationCallback<Post> callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getProdUrl(context), "1.0/comment/update", PreferencesStore.getAccessToken(context), userId);
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		params.put("token", PreferencesStore.getAccessToken(context));
		params.put("comment_id", commentId.toString());
		// The comment text is HTML-escaped before upload, for example "a<b" is sent as "a&lt;b".
		params.put("description", Html.escapeHtml(commentText));
		params.put("removed_media[]", "1");
		// An empty file list is passed, so this update uploads no new media under the "media[]"
		// part.
		new RequestTask(params, new ArrayList<>(), "media[]", new ApiCallback() {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				Post post = new Gson().fromJson(response.getString("data"), Post.class);
				// The updated comment is stamped with the caller's postId, as in getComment.
				post.postId = postId;
				callback.onSuccess(post);
			}

			// RequestTask failures reach this handler, which passes nothing on, so the caller's
			// callback is not called on error.
			@Override
			public void onError(String message) {

			}
		}).execute(url);
	}

	/**
	 * removes comment
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param commentId     comment identifier
	 * @param callback      method callback
	 */
	public void deleteComment(Context context, String userId, int commentId,
	                          ResultCallback2 callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getProdUrl(context), "1.0/comment/delete", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setUserId(userId);
		request.setCommentId(commentId);

		ApiRequests.postJson(context, url, request,
				(response) -> {
					if (response.has("response")) {
						response = response.getJSONObject("response");
						callback.onResult(response.getString("message").equals("SUCCESS"));
					}
				});
	}

	/**
	 * adds new comment
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param postId        post identifier
	 * @param commentText   text of the comment
	 * @param mediaFiles    list of media files to associate with the comment
	 * @param callback      method callback
	 */
	public void addComment(final Context context, final String userId, final Integer postId,
	                       final String commentText, List<String> mediaFiles,
	                       final ValidationCallback<Post> callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getProdUrl(context), "1.0/comment/create", PreferencesStore.getAccessToken(context), userId);

		Map<String, String> parameters = new HashMap<>();
		parameters.put("user_id", userId);
		parameters.put("token", PreferencesStore.getAccessToken(context));
		parameters.put("post_id", postId.toString());
		parameters.put("description", Html.escapeHtml(commentText));

		// Each path in mediaFiles is uploaded as a file part named "media[]", alongside the text
		// parameters.
		new RequestTask(parameters, mediaFiles, "media[]", new ApiCallback() {

			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				Post post = new Gson().fromJson(response.getString("data"), Post.class);
				// The new comment is stamped with the caller's postId, so the caller can place it
				// under the right post.
				post.postId = postId;
				callback.onSuccess(post);
			}

			@Override
			public void onError(String message) {

			}
		}).execute(url);

	}
	// endregion

	// region Posts

	/**
	 * returns one post
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param postId        post identifier
	 * @param callback      method callback
	 */
	public void getPost(Context context, String userId, int postId,
	                    ValidationCallback<FeedPost> callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getProdUrl(context), "1.0/post/get", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setUserId(userId);
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setPostId(postId);

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				if ("SUCCESS".equals(response.getString("message"))) {
					FeedPost post = new Gson().fromJson(
							response.getString("data"), FeedPost.class);
					callback.onSuccess(post);
				}
			}
		});
	}

	/**
	 * The post screen's name for getPost.
	 */
	public void loadPost(Context context, String userId, int postId,
	                     ValidationCallback<FeedPost> callback) {
		getPost(context, userId, postId, callback);
	}

	/**
	 * returns location posts
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param locationId    location identifier
	 * @param location      location name
	 * @param size          number of posts to limit the result
	 * @param continueFrom  index of item to return posts from
	 * @param callback      method callback
	 */
	public void getPosts(Context context, String userId,
	                     String locationId, String location,
	                     int size, Integer continueFrom,
	                     ListCallback<FeedPost> callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getProdUrl(context), "1.0/posts/get", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setUserId(userId);
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setLocation(location);
		request.setLocationId(locationId);
		request.setSize(size);
		// continueFrom is unboxed for the comparison, so null throws a NullPointerException. A
		// value of 0 is sent as an empty string, and any other value as its decimal text, for
		// example 40 becomes "40".
		request.setContinueFrom(continueFrom == 0 ? "" : continueFrom.toString());

		ApiRequests.postJson(context, url, request, response -> parsePosts(callback, response));
	}

	/**
	 * updates or adds new post
	 *
	 * @param context           reference
	 * @param userId            user id
	 * @param locationId        location identifier
	 * @param postId            post identifier
	 * @param postText          post text
	 * @param mediaFiles        list of media file urls to include with the post
	 * @param previewLink       link preview object to attach with the post
	 * @param removedMedia      list of media identifiers to remove
	 * @param taggedUsers       list of user identifiers to tag in post
	 * @param isEditing         if true, updates existing post
	 * @param isCommentsEnabled if true, this enables posting comments
	 * @param callback          method callback
	 */
	public void savePost(Context context, String userId, String locationId,
	                     String postId, String postText, List<String> mediaFiles,
	                     LinkPreview previewLink, List<Integer> removedMedia,
	                     List<Integer> taggedUsers,
	                     boolean isEditing, boolean isCommentsEnabled,
	                     ValidationCallback<FeedPost> callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getProdUrl(context), isEditing
						? "2.0/post/update" : "2.0/post/create",
				PreferencesStore.getAccessToken(context), userId);
		PostRequest request = new PostRequest();
		// postId and removedMedia are sent only when updating. The location flag and locationId
		// are sent only when creating, so an update never moves a post.
		if (isEditing) {
			request.setPostId(postId);
			request.setRemovedMedia(removedMedia);
		} else {
			request.setLocation("1");
			request.setLocationId(locationId);
		}
		request.setUserId(userId);
		request.setToken(PreferencesStore.getAccessToken(context));
		// The flag is "1" when comments are enabled and "0" otherwise.
		request.setIsCommentAllowed(!isCommentsEnabled ? "0" : "1");
		request.setDescription(Html.escapeHtml(postText));
		request.setTaggedUsers(taggedUsers);
		List<Attachment> media = new ArrayList<>();
		// mediaFiles must be non-null, because it is iterated directly. Every entry is sent as an
		// attachment of type "image", in list order.
		for (String item : mediaFiles) {
			ImageMedia image = new ImageMedia();
			image.setType("image");
			image.setUrl(item);
			media.add(image);
		}

		// The link preview, when given, is always added after the images, so it ends up as the
		// last attachment.
		if (previewLink != null) {
			media.add(previewLink);
		}

		request.setMedia(media);
		// The data field is parsed as a FeedPost only on SUCCESS. Any other message, or a response
		// without a "response" object, produces no callback.
		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					callback.onSuccess(new Gson().fromJson(response.getString("data"),
							FeedPost.class));
				}
			}
		});

	}

	/**
	 * removes post
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param postId        post identifier
	 * @param callback      method callback
	 */
	public void deletePost(Context context, String userId, int postId,
	                       ResultCallback2 callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getProdUrl(context), "1.0/post/delete", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setUserId(userId);
		request.setPostId(postId);

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				callback.onResult(response.getString("message").equals("SUCCESS"));
			}
		});
	}

	/**
	 * Parses data as a FeedPost list. A non-SUCCESS message, or a missing "response" object, gives
	 * the caller no callback.
	 */
	private void parsePosts(ListCallback<FeedPost> callback, JSONObject response) throws JSONException {
		if (response.has("response")) {
			response = response.getJSONObject("response");
			if ("SUCCESS".equals(response.getString("message"))) {
				Type collectionType = new TypeToken<ArrayList<FeedPost>>() {
				}.getType();
				ArrayList<FeedPost> result = new Gson().fromJson(
						response.getString("data"), collectionType);
				callback.onSuccess(result);
			}
		}
	}

	/**
	 * enables or removes post rating
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param post          post object
	 * @param callback      method callback
	 */
	public void togglePostRating(Context context, String userId, FeedPost post,
	                             ResultCallback2 callback) {
		// The endpoint is chosen from the post's current hasRated flag, and this method never
		// changes that flag. A true result means the toggle succeeded on the server.
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getProdUrl(context),
				post.hasRated ? "1.0/post/unrate"
						: "1.0/post/rate", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setPostId(post.id);
		request.setUserId(userId);
		request.setToken(PreferencesStore.getAccessToken(context));

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				callback.onResult(response.getString("message").equals("SUCCESS"));
			}
		});
	}

	/**
	 * The post screen's name for togglePostRating.
	 */
	public void votePost(Context context, String userId, FeedPost post,
	                     ResultCallback2 callback) {
		togglePostRating(context, userId, post, callback);
	}
	// endregion

	// region Settings

	/**
	 * accepts or denies a user request to join a group
	 *
	 * @param context       reference
	 * @param groupId       group id
	 * @param userId        group owner
	 * @param memberId      user to be accepted
	 * @param isAccepted    true if request to join group is accepted
	 * @param callback      method callback
	 */
	public void reviewMember(Context context, String groupId, String userId,
	                         final int memberId,
	                         boolean isAccepted,
	                         final ApiCallback callback) {
		// isAccepted selects the accept endpoint when true and the refuse endpoint when false. The
		// server message is passed to onError for any outcome other than SUCCESS.
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				isAccepted ? "settings/admin/user/accept"
						: "settings/admin/user/refuse",
				PreferencesStore.getAccessToken(context),
				userId);
		GroupRequest request = new GroupRequest();
		request.setGroupId(groupId);
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setUserId(userId);
		request.setMemberId(memberId);

		// The whole inner "response" object, not just its data, is given to onSuccess.
		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					callback.onSuccess(response);
				} else {
					callback.onError(message);
				}
			}
		});

	}

	/**
	 * removes a member from a group
	 *
	 * @param context       reference
	 * @param groupId       group id
	 * @param userId        user id
	 * @param memberId      user to be removed
	 * @param callback      method callback
	 */
	public void removeMember(Context context, String groupId, String userId,
	                         final int memberId,
	                         final ApiCallback callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				"member/remove", PreferencesStore.getAccessToken(context),
				userId);
		GroupRequest request = new GroupRequest();
		request.setGroupId(groupId);
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setUserId(userId);
		request.setMemberId(memberId);

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					callback.onSuccess(response);
				} else {
					callback.onError(message);
				}
			}
		});
	}

	/**
	 * sends a request to the group notifications settings endpoint
	 *
	 * @param context       reference
	 * @param groupId       group id
	 * @param userId        user id
	 * @param callback      method callback
	 */
	public void setNotificationsEnabled(Context context, String groupId,
	                                    String userId,
	                                    final ApiCallback callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				"settings/notifications/enabled", PreferencesStore.getAccessToken(context),
				userId);
		GroupRequest request = new GroupRequest();
		request.setGroupId(groupId);
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setUserId(userId);

		ApiRequests.postJson(context, url, request, (response) -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					callback.onSuccess(response);
				} else {
					callback.onError(message);
				}
			}
		});

	}

	/**
	 * enables or disables member notifications
	 *
	 * @param context         reference
	 * @param groupId         group id
	 * @param userId          user id
	 * @param notificationsOn if true, then member notifications are enabled
	 * @param callback        method callback
	 */
	public void setMemberNotifications(Context context, String groupId,
	                                   String userId, boolean notificationsOn,
	                                   final ApiCallback callback) {

		// notificationsOn selects the enable endpoint when true and the disable endpoint when
		// false.
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				notificationsOn ? "settings/member/notifications/enable"
						: "settings/member/notifications/disable",
				PreferencesStore.getAccessToken(context),
				userId);
		GroupRequest request = new GroupRequest();
		request.setGroupId(groupId);
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setUserId(userId);
		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					callback.onSuccess(response);
				} else {
					callback.onError(message);
				}
			}
		});

	}

	/**
	 * changes member role in the group
	 *
	 * @param context       reference
	 * @param groupId       group id
	 * @param userId        user id
	 * @param members       list of user identifiers to whom change the role
	 * @param role          new role name
	 * @param callback      method callback
	 */
	public void changeRole(Context context, String groupId, String userId,
	                       List<String> members, String role,
	                       final ApiCallback callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				"role/change", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setGroupId(groupId);
		request.setMembers(members);
		request.setRole(role);
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setUserId(userId);

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					callback.onSuccess(response);
				} else {
					callback.onError(message);
				}
			}
		});

	}

	/**
	 * returns a group's ratings
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param groupId       group id
	 * @param callback      method callback
	 */
	public void getRatings(Context context, String userId, String groupId,
	                       final ApiCallback callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				"ratings/get", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setUserId(userId);
		request.setGroupId(groupId);
		request.setToken(PreferencesStore.getAccessToken(context));
		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					callback.onSuccess(response);
				} else {
					callback.onError(message);
				}
			}
		});

	}

	/**
	 * enables or removes user rating. The memberId is the identifier of the
	 * user to be rated.
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param memberId      member to be rated identifier
	 * @param isUserRated   true is user is rated already
	 * @param callback      method callback
	 */
	public void rateUser(Context context, String userId, final int memberId,
	                     boolean isUserRated, final ResultCallback2 callback) {
		// isUserRated picks rating/remove when true and rating/add when false.
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				isUserRated
						? "rating/remove" : "rating/add",
				PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		// The rated member's id travels in the request's group id field as a decimal string, for
		// example 42 becomes "42". No separate member field is set for this call.
		request.setGroupId(memberId + "");
		request.setUserId(userId);
		request.setToken(PreferencesStore.getAccessToken(context));
		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				callback.onResult(response.getString("message").equals("SUCCESS"));
			}
		});
	}
	// endregion

	// region Uploads
	/**
	 * upload group logo
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param groupId       group id
	 * @param imagePath     url path to the image stored locally
	 * @param callback      method callback
	 */
	public void uploadGroupImage(Context context, String userId, String groupId,
	                             String imagePath,
	                             final ValidationCallback<GroupImages> callback
	) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				"group/image/upload", PreferencesStore.getAccessToken(context), userId);
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupId);
		params.put("user_id", userId);
		params.put("token", PreferencesStore.getAccessToken(context));
		// The image path is sent both as a plain "uploadingfile" parameter and, through the files
		// list, as the file part of the same name.
		params.put("uploadingfile", imagePath);
		List<String> files = new ArrayList<>();
		files.add(imagePath);
		new RequestTask(params, files, "uploadingfile", new ApiCallback() {
			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				String data = response.getString("data");
				// The data field holds a JSON string that is parsed into GroupImages before it is
				// handed on.
				GroupImages images = new Gson().fromJson(data, GroupImages.class);
				callback.onSuccess(images);
			}

			@Override
			public void onError(String message) {

			}
		}).execute(url);
	}
	// endregion

	// region Groups

	/**
	 * joins, leaves or deletes a group, or cancels a join request
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param groupId       group id
	 * @param requestType   join, leave, delete, or cancel request
	 * @param callback      method callback
	 */
	public void joinOrLeaveGroup(Context context, String userId,
	                             String groupId,
	                             final GroupAction requestType,
	                             final ApiCallback callback) {
		String endPoint;
		// A null requestType throws a NullPointerException here. join and any action without its
		// own case fall through to the join endpoint.
		switch(requestType) {
			case cancel:
				endPoint = "member/group/join/cancel";
				break;
			case leave:
				endPoint = "member/group/leave";
				break;
			case delete:
				endPoint = "group/delete";
				break;
			default:
				endPoint = "member/group/join";
				break;
		}
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				endPoint,
				PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setUserId(userId);
		request.setGroupId(groupId);
		request.setToken(PreferencesStore.getAccessToken(context));
		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					callback.onSuccess(response);
				} else {
					callback.onError(message);
				}
			}
		});
	}

	/**
	 * returns groups
	 *
	 * @param context       reference
	 * @param groupFilter   group filter
	 * @param userId        user id
	 * @param limitStart    index of the group to return from
	 * @param limitSize     number of groups to limit results
	 * @param callback      method callback
	 */
	public void getGroups(Context context,
	                      final GroupFilter groupFilter,
	                      final String userId,
	                      int limitStart, int limitSize,
	                      final ApiCallback callback) {
		String url;
		String endPoint;
		// Any filter other than managed or my_groups lists all groups. A null filter throws a
		// NullPointerException.
		switch(groupFilter) {
			case managed:
				endPoint = "member/admin/groups/get";
				break;
			case my_groups:
				endPoint = "member/groups/get";
				break;
			default:
				endPoint = "groups/get";
				break;
		}
		url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				endPoint,
				PreferencesStore.getAccessToken(context), userId);

		GroupRequest request = new GroupRequest();
		request.setUserId(userId);
		// limitStart and limitSize are sent as decimal strings, for example 0 and 20 become "0"
		// and "20".
		request.setLimitStart(String.format("%s", limitStart));
		request.setLimitSize(String.format("%s", limitSize));
		request.setToken(PreferencesStore.getAccessToken(context));
		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					// Only the inner data object is handed on, so callers read the group list
					// fields directly from it.
					callback.onSuccess(response.getJSONObject("data"));
				} else {
					callback.onError(message);
				}
			}
		});

	}

	/**
	 * updates or creates group
	 *
	 * @param context       reference
	 * @param groupId       group id or null if creating new group
	 * @param userId        user id
	 * @param groupName     name of the group
	 * @param description   group description
	 * @param isPrivate     private flag of the group
	 * @param isOpen        open flag of the group
	 * @param callback      method callback
	 */
	public void saveGroup(Context context,
							  String groupId,
							  final String userId,
							  final String groupName,
							  String description,
							  String isPrivate,
							  String isOpen,
							  final ApiCallback callback) {
		// A null groupId selects creation. Any non-null value, even an empty string, selects
		// update.
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				groupId == null ? "group/create" : "group/update",
				PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setUserId(userId);
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setDescription(description);
		request.setGroupName(groupName);
		// Every create or update sends the moderated and terms-accepted flags as "1", whatever the
		// caller passes.
		request.setIsModerated("1");
		request.setIsOpen(isOpen);
		request.setIsPrivate(isPrivate);
		request.setIsTermsAccepted("1");
		// The group id is left unset on create, so the server receives none.
		if (groupId != null) {
			request.setGroupId(groupId);
		}

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				boolean success = "SUCCESS".equals(response.getString("message"));
				// The data object is read before success is checked, so it must be present on both
				// outcomes. If it is missing, getJSONObject throws a JSONException and neither
				// callback branch runs.
				response = response.getJSONObject("data");
				if (success) {
					callback.onSuccess(response);
				} else  {
					// On failure the data object's error array is joined with commas. org.json
					// quotes string elements, so ["a","b"] gives "a","b" as the message.
					callback.onError(response.getJSONArray("error").join(","));
				}
			}
		});

	}

	/**
	 * The create-group screen's name for saveGroup; a null groupId creates the group.
	 */
	public void createGroup(Context context, String groupId, final String userId,
	                        final String groupName, String description, String isPrivate,
	                        String isOpen, final ApiCallback callback) {
		saveGroup(context, groupId, userId, groupName, description, isPrivate, isOpen, callback);
	}


	/**
	 * returns group details.
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param groupId       group id
	 * @param callback      method callback
	 */
	public void getGroup(Context context, String userId, String groupId,
	                         final ApiCallback callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				"group/get", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setUserId(userId);
		request.setGroupId(groupId);
		request.setToken(PreferencesStore.getAccessToken(context));

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					callback.onSuccess(response.getJSONObject("data"));
				} else {
					callback.onError(message);
				}
			}
		});
	}

	/**
	 * returns a group's members. If no member
	 * is found, an empty response object is returned.
	 *
	 * @param context       reference
	 * @param groupId       group id
	 * @param userId        user id
	 * @param memberName    name of user to find
	 * @param callback      method callback
	 */
	public void searchGroupMembers(Context context, String groupId,
	                                   String userId, String memberName,
	                                   final ObjectCallback callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				"members/group/search", PreferencesStore.getAccessToken(context),
				userId);
		GroupRequest request = new GroupRequest();
		request.setGroupId(groupId);
		request.setMemberName(memberName);
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setUserId(userId);

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				// An "ERROR" whose data is exactly "NO MEMBERS FOUND" counts as success, so the
				// caller gets an empty JSONObject rather than an error. Any other non-SUCCESS
				// message produces no callback at all, because this callback type is never sent an
				// error here.
				if ("SUCCESS".equals(message) || ("ERROR".equals(message)
						&& response.getString("data").equals("NO MEMBERS FOUND"))) {
					if ("ERROR".equals(message)) {
						response = new JSONObject();
					}
					callback.onSuccess(response);
				}
			}
		});

	}

	/**
	 * The post screen's name for searchGroupMembers, used to find members to tag.
	 */
	public void searchGroupFriends(Context context, String groupId, String userId,
	                               String memberName, final ObjectCallback callback) {
		searchGroupMembers(context, groupId, userId, memberName, callback);
	}

	/**
	 * returns a group's members
	 *
	 * @param context       reference
	 * @param groupId       group id
	 * @param limitStart    index of the user to return from
	 * @param userId        user id
	 * @param limitSize     number of users to limit the results to
	 * @param callback      method callback
	 */
	public void getGroupMembers(Context context, String groupId, String userId,
	                            int limitStart, int limitSize,
	                            final ListCallback<Member> callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				"members/group/get", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setUserId(userId);
		request.setGroupId(groupId);
		request.setLimitStart(String.format("%s", limitStart));
		request.setLimitSize(String.format("%s", limitSize));
		request.setToken(PreferencesStore.getAccessToken(context));

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					// Only the members list of the GroupMembers wrapper is handed to the callback.
					callback.onSuccess(new Gson().fromJson(response.getString("data"), GroupMembers.class).members);
				} else {
					callback.onError(message);
				}
			}
		});

	}

	/**
	 * finds groups.
	 *
	 * @param context       reference
	 * @param groupName     name of the group to find
	 * @param userId        user id
	 * @param limitStart    group index to return from
	 * @param limitSize     number of groups to limit results to
	 * @param callback      method callback
	 */
	public void searchGroups(Context context, String groupName, String userId,
	                         int limitStart, int limitSize,
	                         final ApiCallback callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				"groups/search", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setGroupName(groupName);
		request.setUserId(userId);
		request.setLimitStart(String.format("%s", limitStart));
		request.setLimitSize(String.format("%s", limitSize));
		request.setToken(PreferencesStore.getAccessToken(context));

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					callback.onSuccess(response.getJSONObject("data"));
				} else {
					callback.onError(message);
				}
			}
		});

	}

	/**
	 * return a group's requests
	 *
	 * @param context       reference
	 * @param groupId       group id
	 * @param userId        user id
	 * @param limitStart    index of the request to return from
	 * @param limitSize     number of requests to limit the result
	 * @param callback      method callback
	 */
	public void getGroupRequests(Context context, String groupId, String userId,
	                             int limitStart, int limitSize,
	                             final ApiCallback callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				"group/requests/get", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setUserId(userId);
		request.setGroupId(groupId);
		request.setLimitStart(String.format("%s", limitStart));
		request.setLimitSize(String.format("%s", limitSize));
		request.setToken(PreferencesStore.getAccessToken(context));

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					callback.onSuccess(response.getJSONObject("data"));
				} else {
					callback.onError(message);
				}
			}
		});

	}

	/**
	 * invites a list of users to join
	 * specified group.
	 *
	 * @param context       reference
	 * @param groupId       group id
	 * @param userId        user id
	 * @param receiverIds   identifiers for members to send invite to
	 * @param callback      method callback
	 */
	public void inviteUsers(Context context, String groupId, String userId,
	                        Integer[] receiverIds,
	                        final ApiCallback callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				"invitation/users/invite", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setGroupId(groupId);
		// All receiver ids go in one request, so one message covers the whole list.
		request.setReceiverId(receiverIds);
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setUserId(userId);

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				String message = response.getString("message");
				if ("SUCCESS".equals(message)) {
					callback.onSuccess(response);
				} else {
					callback.onError(message);
				}
			}
		});

	}

	/**
	 * responds to an invitation
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param invitationId  identifier of the invitation request
	 * @param response      response type
	 * @param callback      method callback
	 *
	 * See {@link InviteResponse}
	 */
	public void respondToInvitation(Context context, Integer userId, String invitationId,
	                                final InviteResponse response,
	                                final ResultCallback2 callback) {
		// Any response other than accept, including one added to the enum later, goes to the
		// refuse endpoint.
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getPinewoodUrl(context),
				response.equals(InviteResponse.accept)
						? "invitation/accept"
						: "invitation/refuse", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setToken(PreferencesStore.getAccessToken(context));
		// userId must be non-null, because toString() is called on it.
		request.setUserId(userId.toString());
		request.setInvitationId(invitationId);

		// The lambda parameter is named result because a lambda parameter may not reuse the name
		// of the enclosing method's response parameter.
		ApiRequests.postJson(context, url, request,
				(result) -> {
					if (result.has("response")) {
						result = result.getJSONObject("response");
						callback.onResult(result.getString("message").equals("SUCCESS"));
					}
				});

	}

	// endregion

	// region Notifications

	/**
	 * deletes previously received notifications
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param notifyId      notification identifier
	 * @param callback      method callback
	 */
	public void deleteNotify(Context context, String userId, String notifyId,
	                         final ResultCallback2 callback) {
		// Notification calls use the Ermes base URL. Group calls use Pinewood, and comment and
		// post calls use the production URL.
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getErmesUrl(context), "1.0/notify/delete", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setUserId(userId);
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setNotifyId(notifyId);

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				callback.onResult("SUCCESS".equals(response.getString("message")));
			}
		});
	}

	/**
	 * marks notification(s) as read.
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param notifyId      notification identifier(not required if all is set to true)
	 * @param all           if true, all notifications are marked as read
	 * @param callback      method callback
	 */
	public void markNotifiesRead(Context context, String userId,
	                             String notifyId, boolean all,
	                             final ResultCallback2 callback) {
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getErmesUrl(context),
				all ? "1.0/notifies/read" : "1.0/notify/read", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setUserId(userId);
		// The type is always "GROUP", so only group notifications are marked read here.
		request.setType("GROUP");
		request.setToken(PreferencesStore.getAccessToken(context));
		// When all is true, notifyId is ignored and no id is sent.
		if (!all) {
			request.setNotifyId(notifyId);
		}

		ApiRequests.postJson(context, url, request, response -> {
			if (response.has("response")) {
				response = response.getJSONObject("response");
				callback.onResult(response.getString("message").equals("SUCCESS"));
			}
		});

	}

	/**
	 * return notifications. If unseenOnly is set
	 * to true then only unseen notifications are returned.
	 *
	 * @param context       reference
	 * @param userId        user id
	 * @param limitStart    index of the notifications to return from
	 * @param limitSize     number of results to return
	 * @param unseenOnly    if true, returns unseen notifications only
	 * @param callback      method callback
	 */
	public void getNotifies(Context context, final String userId, int limitStart, int limitSize,
	                        final boolean unseenOnly, final ListCallback<Notification> callback) {
		// unseenOnly switches to the unread endpoint. Both endpoints take the same paging fields.
		String url = String.format("%s%s?access_token=%s&session_id=%s",
				getErmesUrl(context), unseenOnly ? "1.1/notifies/unread/get" :
						"1.1/notifies/get", PreferencesStore.getAccessToken(context), userId);
		GroupRequest request = new GroupRequest();
		request.setToken(PreferencesStore.getAccessToken(context));
		request.setLimitStart(String.format("%s", limitStart));
		request.setLimitSize(String.format("%s", limitSize));
		request.setUserId(userId);

		ApiRequests.postJson(context, url, request, response -> {
			parseNotifies(callback, response);
		});

	}
	// endregion

	// JSON parse routines
	private void parseNotifies(ListCallback<Notification> callback, JSONObject response) throws JSONException {
		// A non-SUCCESS message is passed to onError as-is. A missing "response" object gives no
		// callback.
		if (response.has("response")) {
			response = response.getJSONObject("response");
			String status = response.getString("message");
			if ("SUCCESS".equals(status)) {
				Type collectionType = new TypeToken<ArrayList<Notification>>() {
				}.getType();
				// The list sits one level down, in data.notifies, not in data itself.
				callback.onSuccess(new Gson().fromJson(
						response.getJSONObject("data").getString("notifies"), collectionType));
			} else {
				callback.onError(status);
			}
		}
	}

	/**
	 * Parses data as a Post list and tags every comment with its post id. A non-SUCCESS message
	 * produces no callback.
	 */
	private void parseComments(int postId, ListCallback<Post> callback, JSONObject response) throws JSONException {
		if (response.has("response")) {
			response = response.getJSONObject("response");
			if ("SUCCESS".equals(response.getString("message"))) {
				Type collectionType = new TypeToken<ArrayList<Post>>() {
				}.getType();
				ArrayList<Post> result = new Gson().fromJson(
						response.getString("data"),
						collectionType);
				// Each comment in the page is stamped with the requested postId. An empty page
				// leaves nothing to stamp and still calls onSuccess.
				for (Post comment : result) {
					comment.postId = postId;
				}
				callback.onSuccess(result);
			}
		}
	}
}
