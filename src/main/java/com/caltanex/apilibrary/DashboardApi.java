package com.caltanex.apilibrary;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanex.common.models.payloads.CommentRequest;
import com.caltanex.common.models.payloads.PostDraft;
import com.caltanex.common.models.payloads.RequestParams;
import com.caltanex.common.models.payloads.SearchRequest;
import com.caltanex.common.models.profile2.Post;
import com.caltanex.common.models.profile2.UserList;
import com.caltanex.common.models.profile2.LevelRanking;

import app.dialog.ApiResponse;
import app.dialog.FeedItemType;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.ApiCallback;
import app.dialog.callbacks.JsonCallback;
import app.dialog.callbacks.ListCallback;
import app.dialog.callbacks.UserListCallback;
import app.dialog.callbacks.ValidationCallback;
import app.network.RestClient;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.http.POST;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;
import retrofit2.http.Body;
import retrofit2.http.Query;

/** The type Dashboard api. */
public class DashboardApi extends ApiUrls {

  private static DashboardApi instance;

  /**
   * The access token and session id are sent as query parameters, and the body carries the search
   * criteria.
   */
  public interface FriendService {
    @POST("api/searchfriends")
    Call<ApiResponse<UserList>> searchFriends(
        @Body SearchRequest<RequestParams> searchRequest,
        @Query("access_token") String accessToken,
        @Query("session_id") String sessionId);
  }

  protected DashboardApi() {
    // Prevent accidental instantiation of this class
  }

  /**
   * Gets instance.
   *
   * @return the new instance
   */
  public static DashboardApi getInstance() {
    // Lazily creates the single shared instance, checking null again inside the lock so racing
    // threads create only one.
    if (instance == null) {
      synchronized (CaltaNexApi.class) {
        if (instance == null) instance = new DashboardApi();
      }
    }
    return instance;
  }

  /**
   * Update rate.
   *
   * @param context the context
   * @param sessionId the session id
   * @param id the id
   * @param type the type
   * @param action the action
   * @param callback the callback
   */
  public void updateRate(
      Context context,
      String sessionId,
      String id,
      FeedItemType type,
      int action,
      JsonCallback callback) {
    // action 0 adds a rate. Any other value deletes it.
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            action == 0
                ? "api/addrates"
                : "api/deleterates",
            PreferencesStore.getAccessToken(context),
            sessionId);

    SearchRequest<RequestParams> searchRequest = new SearchRequest<>();
    RequestParams requestParams = new RequestParams();
    requestParams.setSessionId(sessionId);

    // Only an add carries rate 1. A delete sends no rate.
    if (action == 0) requestParams.setRate(1);

    // The enum constant's name is sent as written, so renaming a FeedItemType constant changes
    // what the server receives.
    requestParams.setItemType(type.name());
    requestParams.setItemId(id);

    searchRequest.setReqObj(requestParams);
    ApiRequests.postJson(
        context,
        url,
        searchRequest,
        response -> {
          switch (response.getString("message")) {
            case "SUCCESS":
              callback.onSuccess(response.getJSONObject("data"));
              break;
            // A repeat vote is reported as success with a body holding only current_user_rate 1,
            // so the caller shows the item as rated instead of an error. Messages other than these
            // two never reach the callback.
            case "YOU_HAVE_ALREADY_VOTE":
              JSONObject liked = new JSONObject("{\"current_user_rate\":1}");
              callback.onSuccess(liked);
              break;
          }
        });
  }

  public void removeDashboardPost(
      Context context, String sessionId, String postId, JsonCallback callback) {
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            "api/removedashboardposts",
            PreferencesStore.getAccessToken(context),
            sessionId);
    SearchRequest<RequestParams> searchRequest = new SearchRequest<>();
    RequestParams requestParams = new RequestParams();
    requestParams.setSessionId(sessionId);

    requestParams.setPostId(postId);
    searchRequest.setReqObj(requestParams);
    ApiRequests.postJson(
        context,
        url,
        searchRequest,
        response -> {
          // "RECORD_DOES_NOT_EXISTS" is handled like "SUCCESS", so removing an already removed
          // post still completes. Both hand over the whole response, not "data". Any other message
          // is dropped.
          switch (response.getString("message")) {
            case "RECORD_DOES_NOT_EXISTS":
            case "SUCCESS":
              callback.onSuccess(response);
          }
        });
  }

  /**
   * Search friends.
   *
   * @param context the context
   * @param accessToken the access token
   * @param sessionId the session id
   * @param keyword the keyword
   * @param start the start
   * @param size the size
   * @param callback the callback
   */
  public void searchFriends(
      Context context,
      String accessToken,
      String sessionId,
      String keyword,
      int start,
      int size,
      UserListCallback<LevelRanking> callback) {
    SearchRequest<RequestParams> searchRequest = new SearchRequest<>();

    RequestParams requestParams = new RequestParams();
    requestParams.setRequesterId(accessToken);
    requestParams.setSessionId(sessionId);
    requestParams.setKeyword(keyword);
    requestParams.setStart(start);
    requestParams.setLimit(size);

    searchRequest.setReqObj(requestParams);
    // The accessToken argument fills requester id and the session_id query parameter. The token
    // stored in PreferencesStore fills access_token, and the sessionId argument is not sent at
    // all.
    RestClient.createService(FriendService.class, getProdUrl(context))
        .searchFriends(searchRequest, PreferencesStore.getAccessToken(context), accessToken)
        .enqueue(
            new Callback<ApiResponse<UserList>>() {
              @Override
              public void onResponse(
                  Call<ApiResponse<UserList>> call, Response<ApiResponse<UserList>> response) {
                // A null response.body() reports response.message() through onError. A failure reports the
                // throwable's message.
                if (response.body() != null) {
                  callback.onSuccess(response.body().data.users);
                } else {
                  callback.onError(response.message());
                }
              }

              @Override
              public void onFailure(Call<ApiResponse<UserList>> call, Throwable t) {
                callback.onError(t.getMessage());
              }
            });
  }

  /**
   * Upload dashboard photo.
   *
   * @param context the context
   * @param sessionId the session id
   * @param postDraft the post draft
   * @param mediaFile the media file
   * @param callback the callback
   */
  public void uploadDashboardPhoto(
      Context context,
      String sessionId,
      PostDraft postDraft,
      String mediaFile,
      JsonCallback callback) {
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            "api/dashboardposts",
            PreferencesStore.getAccessToken(context),
            sessionId);

    // The upload runs on a new thread. The callback is therefore invoked on that background
    // thread, so callers that touch views must switch threads themselves.
    new Thread(
            () -> {
              JSONObject response =
                  MultipartUploader.uploadFile(url, postDraft, mediaFile, "postfile[]", "image/jpeg");
              try {
                callback.onSuccess(response);
              } catch (JSONException e) {
                // A JSONException thrown by the callback is only logged and never reported
                // further.
                Timber.e(e, "Error while upload dashboard photo.");
              }
            })
        .start();
  }

  /**
   * Add dashboard comment.
   *
   * @param context the context
   * @param sessionId the session id
   * @param commentPayload the comment payload
   * @param callback the callback
   */
  public void addDashboardComment(
      Context context, String sessionId, CommentRequest commentPayload, ApiCallback callback) {
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            "api/dashboardcomments",
            PreferencesStore.getAccessToken(context),
            sessionId);
    // The payload is sent as given. sessionId appears only in the query string.
    SearchRequest<CommentRequest> searchRequest = new SearchRequest<>();
    searchRequest.setReqObj(commentPayload);
    ApiRequests.postJson(
        context,
        url,
        searchRequest,
        json -> {
          String message = json.getString("message");
          // Success passes only "data". Any other message goes to onError unchanged.
          if ("SUCCESS".equals(message)) {
            callback.onSuccess(json.getJSONObject("data"));
          } else {
            callback.onError(message);
          }
        });
  }

  /**
   * Upload comment image.
   *
   * @param context the context
   * @param sessionId the session id
   * @param commentRequest the comment request
   * @param file the file
   * @param callback the callback
   */
  public void uploadCommentImage(
      Context context,
      String sessionId,
      CommentRequest commentRequest,
      File file,
      JsonCallback callback) {
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            "api/dashboardcomments",
            PreferencesStore.getAccessToken(context),
            sessionId);

    // Same endpoint as addDashboardComment, but sent as a multipart upload with the file under
    // "commentfile[]". It runs on its own thread, so the callback fires off the main thread.
    new Thread(
            () -> {
              JSONObject response =
                  MultipartUploader.uploadMultipartFile(
                      url, commentRequest, file, "commentfile[]", "image/jpeg");
              try {
                callback.onSuccess(response);
              } catch (JSONException e) {
                e.printStackTrace();
              }
            })
        .start();
  }

  /**
   * Delete dashboard comment.
   *
   * @param context the context
   * @param sessionId the session id
   * @param commentId the comment id
   * @param callback the callback
   */
  public void deleteDashboardComment(
      Context context, String sessionId, String commentId, JsonCallback callback) {
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            "api/dashboarddeletecomments",
            PreferencesStore.getAccessToken(context),
            sessionId);

    SearchRequest<RequestParams> searchRequest = new SearchRequest<>();
    RequestParams requestParams = new RequestParams();
    requestParams.setSessionId(sessionId);

    requestParams.setCommentId(commentId);
    searchRequest.setReqObj(requestParams);
    ApiRequests.postJson(
        context,
        url,
        searchRequest,
        response -> {
          // A missing comment counts as deleted, so repeating a delete still completes. Other
          // messages never reach the callback.
          switch (response.getString("message")) {
            case "RECORD_DOES_NOT_EXISTS":
            case "SUCCESS":
              callback.onSuccess(response);
          }
        });
  }

  /**
   * Edit dashboard comment.
   *
   * @param context the context
   * @param sessionId the session id
   * @param commentId the comment id
   * @param message the message
   * @param callback the callback
   */
  public void editDashboardComment(
      Context context, String sessionId, String commentId, String message, ApiCallback callback) {
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            "api/dashboardeditcomments",
            PreferencesStore.getAccessToken(context),
            sessionId);

    SearchRequest<RequestParams> searchRequest = new SearchRequest<>();
    RequestParams requestParams = new RequestParams();
    requestParams.setSessionId(sessionId);

    requestParams.setCommentId(commentId);
    requestParams.setCommentText(message);
    searchRequest.setReqObj(requestParams);
    ApiRequests.postJson(
        context,
        url,
        searchRequest,
        response -> {
          // On "SUCCESS" the response is narrowed to the first element of "data" before falling
          // through. For "RECORD_DOES_NOT_EXISTS" the whole response is passed instead, so the
          // callback receives two different shapes. An empty "data" array throws JSONException.
          switch (response.getString("message")) {
            case "SUCCESS":
              response = response.getJSONArray("data").getJSONObject(0);
              // falls through
            case "RECORD_DOES_NOT_EXISTS":
              callback.onSuccess(response);
              break;
            // Every other message goes to onError.
            default:
              callback.onError(response.getString("message"));
          }
        });
  }

  /**
   * Edit dashboard post.
   *
   * @param context the context
   * @param sessionId the session id
   * @param postDraft the post draft
   * @param callback the callback
   */
  public void editDashboardPost(
      Context context, String sessionId, PostDraft postDraft, JsonCallback callback) {
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            "api/dashboardeditposts",
            PreferencesStore.getAccessToken(context),
            sessionId);
    SearchRequest<PostDraft> searchRequest = new SearchRequest<>();
    searchRequest.setReqObj(postDraft);

    ApiRequests.postJson(
        context,
        url,
        searchRequest,
        json -> {
          String message = json.getString("message");
          // Only "SUCCESS" calls back. Unlike addDashboardPost, any other message is dropped
          // silently.
          switch (message) {
            case "SUCCESS":
              callback.onSuccess(json.getJSONObject("data"));
              break;
          }
        });
  }

  /**
   * Add dashboard post.
   *
   * @param context the context
   * @param sessionId the session id
   * @param postDraft the post draft
   * @param callback the callback
   */
  public void addDashboardPost(
      Context context, String sessionId, PostDraft postDraft, ApiCallback callback) {
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            "api/dashboardposts",
            PreferencesStore.getAccessToken(context),
            sessionId);
    SearchRequest<PostDraft> searchRequest = new SearchRequest<>();
    searchRequest.setReqObj(postDraft);

    ApiRequests.postJson(
        context,
        url,
        searchRequest,
        json -> {
          String message = json.getString("message");
          switch (message) {
            case "SUCCESS":
              callback.onSuccess(json.getJSONObject("data"));
              break;
            // The error is reported to the callback first and then logged.
            default:
              callback.onError(message);
              Timber.e("Error while dashboard post: %s", message);
          }
        });
  }

  /**
   * Gets dashboard comments.
   *
   * @param context the context
   * @param sessionId the session id
   * @param postId the post id
   * @param start the start
   * @param size the size
   * @param callback the callback
   */
  public void getDashboardComments(
      Context context,
      String sessionId,
      String postId,
      int start,
      int size,
      JsonCallback callback) {
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            "api/getdashboardcomments",
            PreferencesStore.getAccessToken(context),
            sessionId);

    SearchRequest<RequestParams> searchRequest = new SearchRequest<>();
    RequestParams requestParams = new RequestParams();
    requestParams.setSessionId(sessionId);

    requestParams.setPostId(postId);
    requestParams.setLimit(size);
    requestParams.setStart(start);
    searchRequest.setReqObj(requestParams);
    ApiRequests.postJson(
        context,
        url,
        searchRequest,
        json -> {
          String message = json.getString("message");
          // Any message other than "SUCCESS" never reaches the callback.
          if ("SUCCESS".equals(message)) {
            callback.onSuccess(json.getJSONObject("data"));
          }
        });
  }

  /**
   * Gets dashboard feed details.
   *
   * @param context the context
   * @param sessionId the session id
   * @param postId the post id
   * @param callback the callback
   */
  public void getDashboardFeedDetails(
      Context context, String sessionId, String postId, JsonCallback callback) {
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            "api/getdashboardfeeddetails",
            PreferencesStore.getAccessToken(context),
            sessionId);
    SearchRequest<RequestParams> searchRequest = new SearchRequest<>();
    RequestParams requestParams = new RequestParams();
    requestParams.setSessionId(sessionId);
    requestParams.setPostId(postId);
    searchRequest.setReqObj(requestParams);
    ApiRequests.postJson(
        context,
        url,
        searchRequest,
        json -> {
          String message = json.getString("message");
          if ("SUCCESS".equals(message)) {
            callback.onSuccess(json.getJSONObject("data"));
          }
        });
  }

  /**
   * Gets dashboard feeds.
   *
   * @param context the context
   * @param sessionId the session id
   * @param userId the user id
   * @param lastId the last id
   * @param limit the limit
   * @param dashboardWall the dashboard wall
   * @param callback the callback
   */
  public void getDashboardFeeds(
      Context context,
      String sessionId,
      String userId,
      String lastId,
      int limit,
      boolean dashboardWall,
      ListCallback<Post> callback) {

    // dashboardWall selects the wall feed endpoint. Otherwise the general feed endpoint is used.
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            dashboardWall
                ? "api/getdashboardwallfeeds"
                : "api/getdashboardfeeds",
            PreferencesStore.getAccessToken(context),
            sessionId);

    SearchRequest<RequestParams> searchRequest = new SearchRequest<>();
    RequestParams requestParams = new RequestParams();
    requestParams.setSessionId(sessionId);
    requestParams.setUserId(userId);
    requestParams.setLimit(limit);
    requestParams.setLastId(lastId);
    searchRequest.setReqObj(requestParams);
    ApiRequests.postJson(
        context,
        url,
        searchRequest,
        json -> {
          parsePosts(callback, json);
        });
  }

  /**
   * Parse posts.
   *
   * @param callback the callback
   * @param response the response
   * @throws JSONException the json exception
   */
  private void parsePosts(ListCallback<Post> callback, JSONObject response) throws JSONException {
    // A message other than "SUCCESS" returns without calling the callback.
    if ("SUCCESS".equals(response.getString("message"))) {
      JSONObject data = response.getJSONObject("data");

      // The anonymous subclass keeps the ArrayList<Post> element type, which erasure would
      // otherwise hide from Gson.
      Type type = new TypeToken<ArrayList<Post>>() {}.getType();

      Gson gson = new Gson();
      // getString turns the "post" value into its JSON text, which Gson then parses into the list.
      callback.onSuccess((ArrayList<Post>) gson.fromJson(data.getString("post"), type));
    }
  }

  /**
   * Gets friend count.
   *
   * @param context the context
   * @param sessionId the session id
   * @param callback the callback
   */
  public void getFriendsCount(Context context, String sessionId, ValidationCallback<Integer> callback) {
    SearchRequest<RequestParams> searchRequest = new SearchRequest<>();

    RequestParams requestParams = new RequestParams();
    // Here the session id fills both requester id and session id.
    requestParams.setRequesterId(sessionId);
    requestParams.setSessionId(sessionId);

    // An empty keyword with start 0 and limit 0 is sent, and only data.count is read from the
    // answer.
    requestParams.setKeyword("");
    requestParams.setStart(0);
    requestParams.setLimit(0);
    searchRequest.setReqObj(requestParams);
    RestClient.createService(FriendService.class, getProdUrl(context))
        .searchFriends(searchRequest, PreferencesStore.getAccessToken(context), sessionId)
        .enqueue(
            new Callback<ApiResponse<UserList>>() {
              @Override
              public void onResponse(
                  Call<ApiResponse<UserList>> call, Response<ApiResponse<UserList>> response) {
                // A null response.body() or a failure leaves the callback uncalled.
                if (response.body() != null) {
                  callback.onSuccess(response.body().data.count);
                }
              }

              @Override
              public void onFailure(Call<ApiResponse<UserList>> call, Throwable t) {}
            });
  }

  /**
   * Gets orange promo code.
   *
   * @param context the context
   * @param sessionId the session id
   * @param callback the callback
   */
  public void getOrangePromoCode(Context context, String sessionId, JsonCallback callback) {
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            "api/getorangepromocode",
            PreferencesStore.getAccessToken(context),
            sessionId);

    // The callback is passed straight through, so checking the message is left to the caller.
    ApiRequests.getJson(context, url, callback);
  }

  /**
   * Gets rated users.
   *
   * @param context the context
   * @param sessionId the session id
   * @param id the id
   * @param callback the callback
   */
  /**
   * The friend screen's name for getRatedUsers.
   */
  public void getAllVotes(Context context, String sessionId, String id, JsonCallback callback) {
    getRatedUsers(context, sessionId, id, callback);
  }

  public void getRatedUsers(
      Context context, String sessionId, String id, JsonCallback callback) {
    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getProdUrl(context),
            "api/getratedusers",
            PreferencesStore.getAccessToken(context),
            sessionId);

    SearchRequest<RequestParams> searchRequest = new SearchRequest<>();
    RequestParams requestParams = new RequestParams();
    // The item type is fixed, so this looks up rates on dashboard posts only. The body sets
    // requester id but no session id.
    requestParams.setItemType("dashboard_post");
    requestParams.setItemId(id);
    requestParams.setRequesterId(sessionId);

    searchRequest.setReqObj(requestParams);
    ApiRequests.postJson(
        context,
        url,
        searchRequest,
        json -> {
          String message = json.getString("message");
          // Any message other than "SUCCESS" never reaches the callback.
          if ("SUCCESS".equals(message)) {
            callback.onSuccess(json.getJSONObject("data"));
          }
        });
  }
}
