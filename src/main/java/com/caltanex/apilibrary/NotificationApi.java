/*
 * Loads notification lists and unread counts for a session from two backends. The prod API takes a
 * SearchRequest wrapping RequestParams and replies with a top-level message. The Ermes notifies
 * service takes a GroupRequest and nests its status inside a response object. getNotifications
 * chooses the endpoint and body by a numeric code, while each count method targets one endpoint
 * and reduces the reply to an int for a CountCallback. Every URL carries the stored access token
 * and the session id as query parameters.
 */
package com.caltanex.apilibrary;

import android.content.Context;

import com.caltanex.common.models.payloads.GroupRequest;
import com.caltanex.common.models.payloads.RequestParams;
import com.caltanex.common.models.payloads.SearchRequest;

import app.dialog.PreferencesStore;
import app.dialog.callbacks.CountCallback;
import app.dialog.callbacks.JsonCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationApi extends ApiUrls {

    private static NotificationApi instance = null;

    /**
     * Same double-checked lazy creation as the other API singletons, locking on the CaltaNexApi
     * class object.
     */
    public static NotificationApi getInstance() {
        if (instance == null) {
            synchronized (CaltaNexApi.class) {
                if (instance == null) {
                    instance = new NotificationApi();
                }
            }
        }
        return instance;
    }

    /**
     * Codes map to endpoints: 0 is all notifications, 1 transaction notifications, 2 pending
     * friend requests and 3 unread group notifies on the Ermes host. Any other code leaves the URL
     * an empty string and still posts. For code 3 the callback gets the response object itself;
     * for the others it gets the data object, so the two shapes must be read differently.
     */
    public void getNotifications(Context ctx, String sessionId, int start, int size, int code, JsonCallback callback) {
        String url;
        switch (code) {
            case 3:
                url = String.format("%s%s?access_token=%s&session_id=%s", ApiUrls.getErmesUrl(ctx), "1.1/notifies/unread/get", PreferencesStore.getAccessToken(ctx), sessionId);
                break;
            case 0:
                url = String.format("%s%s?access_token=%s&session_id=%s", ApiUrls.getProdUrl(ctx), "api/getallnotifications", PreferencesStore.getAccessToken(ctx), sessionId);
                break;
            case 1:
                url = String.format("%s%s?access_token=%s&session_id=%s", ApiUrls.getProdUrl(ctx), "api/get_transaction_notifications", PreferencesStore.getAccessToken(ctx), sessionId);
                break;
            case 2:
                url = String.format("%s%s?access_token=%s&session_id=%s", ApiUrls.getProdUrl(ctx), "api/pendingfriendrequests", PreferencesStore.getAccessToken(ctx), sessionId);
                break;
            default:
                // With no matching code the URL is the empty string, and postJson is still called
                // with it below.
                url = "";
                break;
        }
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        GroupRequest groupRequest = new GroupRequest();
        // code 3 goes to the notifies service, which expects a group request body
        if (code == 3) {
            groupRequest.setToken(PreferencesStore.getAccessToken(ctx));
            groupRequest.setUserId(sessionId);
        } else {
            requestParams.setUserId(sessionId);
            requestParams.setIsView(1);
            requestParams.setLimitStart(start);
            requestParams.setLimitSize(size);
        }
        // Set outside the branch, so isMobile is true in the search body for every code, though
        // for code 3 that body is not the one sent.
        requestParams.setIsMobile(true);
        searchRequest.setReqObj(requestParams);
        ApiRequests.postJson(ctx, url, code == 3 ? groupRequest : searchRequest, dataObj -> {
            JSONObject data;
            if (code == 3) {
                // For code 3, a reply without a response member or with a non-SUCCESS message
                // returns here without any callback, so the caller gets neither data nor an error.
                if (!dataObj.has("response")) {
                    return;
                }
                JSONObject response = dataObj.getJSONObject("response");
                if (!"SUCCESS".equals(response.getString("message"))) {
                    return;
                }
                data = response;
            } else {
                // For the prod endpoints, a non-SUCCESS message also returns without calling back.
                if (!"SUCCESS".equals(dataObj.getString("message"))) {
                    return;
                }
                data = dataObj.getJSONObject("data");
            }
            callback.onSuccess(data);
        });
    }

    /**
     * Counts unread cashback notifications. A request adds one only when its message is
     * CASH_BACK_CITIZEN_AFFILIATED, CASH_BACK_SHOP_AFFILIATED or CASH_BACK and its is_read is 0.
     * Other messages fall through the switch untouched, and a non-SUCCESS reply reports 0.
     */
    public void getShopNotificationCount(Context ctx, String sessionId, CountCallback callback) {
        String url = String.format("%s%s?access_token=%s&session_id=%s", ApiUrls.getProdUrl(ctx), "api/get_transaction_notifications", PreferencesStore.getAccessToken(ctx), sessionId);
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setUserId(sessionId);
        requestParams.setIsView(1);
        // The body asks for start 0 and size 1, but the count below runs over whatever the
        // requests array holds.
        requestParams.setLimitStart(0);
        requestParams.setLimitSize(1);
        searchRequest.setReqObj(requestParams);
        ApiRequests.postJson(ctx, url, searchRequest, dataObj -> {
            int count = 0;
            if ("SUCCESS".equals(dataObj.getString("message"))) {
                JSONArray jsonArray = dataObj.getJSONObject("data").getJSONArray("requests");
                for (int i = 0; i < jsonArray.length(); i++) {
                    boolean bl;
                    switch (jsonArray.getJSONObject(i).getString("message")) {
                        case "CASH_BACK_CITIZEN_AFFILIATED":
                        case "CASH_BACK_SHOP_AFFILIATED":
                        case "CASH_BACK":
                            // Example: entries CASH_BACK with is_read 0, CASH_BACK with is_read 1,
                            // and some other message with is_read 0 give a count of 1.
                            bl = jsonArray.getJSONObject(i).getInt("is_read") == 0;
                            if (!bl) break;
                            ++count;
                            break;
                    }
                }
            } 
            callback.onResult(count);
        });
    }

    /**
     * Takes the pending friend request total from the size field of data rather than counting
     * returned entries. A non-SUCCESS reply reports 0.
     */
    public void getSocialNotificationCount(Context ctx, String sessionId, CountCallback callback) {
        String url = String.format("%s%s?access_token=%s&session_id=%s", ApiUrls.getProdUrl(ctx), "api/pendingfriendrequests", PreferencesStore.getAccessToken(ctx), sessionId);
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setUserId(sessionId);
        // isView is 0 here, while the shop count and the list calls in getNotifications send 1.
        requestParams.setIsView(0);
        requestParams.setLimitStart(0);
        requestParams.setLimitSize(1);
        searchRequest.setReqObj(requestParams);
        ApiRequests.postJson(ctx, url, searchRequest, dataObj -> {
            int count = 0;
            if ("SUCCESS".equals(dataObj.getString("message"))) {
                JSONObject data = dataObj.getJSONObject("data");
                count = data.getInt("size");
            }
            callback.onResult(count);
        });
    }

    /**
     * Reads notifies_cnt from response.data of the Ermes reply. The callback runs only when the
     * reply has a response member; with one present, a non-SUCCESS message reports 0.
     */
    public void getGroupNotificationCount(Context ctx, String sessionId, CountCallback callback) {
        String url = String.format("%s%s?access_token=%s&session_id=%s", ApiUrls.getErmesUrl(ctx), "1.1/notifies/unread/get", PreferencesStore.getAccessToken(ctx), sessionId);
        GroupRequest groupRequest = new GroupRequest();
        groupRequest.setToken(PreferencesStore.getAccessToken(ctx));
        groupRequest.setUserId(sessionId);
        ApiRequests.postJson(ctx, url, groupRequest, dataObj -> {
            int count = 0;
            if (dataObj.has("response")) {
                JSONObject response = dataObj.getJSONObject("response");
                if ("SUCCESS".equals(response.getString("message"))) {
                    JSONObject data = response.getJSONObject("data");
                    count = data.getInt("notifies_cnt");
                }
                callback.onResult(count);
            }
        });
    }

    /**
     * Counts every entry in data.requests whose is_read is 0, with no filter on message type. For
     * example, three entries with is_read 0, 1 and 0 give 2. A non-SUCCESS reply reports 0.
     */
    public void getOfferNotificationCount(Context ctx, String sessionId, CountCallback callback) {
        String url = String.format("%s%s?access_token=%s&session_id=%s", ApiUrls.getProdUrl(ctx), "api/getallnotifications", PreferencesStore.getAccessToken(ctx), sessionId);
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setUserId(sessionId);
        requestParams.setIsView(0);
        requestParams.setLimitStart(0);
        requestParams.setLimitSize(1);
        searchRequest.setReqObj(requestParams);
        ApiRequests.postJson(ctx, url, searchRequest, dataObj -> {
            int count = 0;
            if ("SUCCESS".equals(dataObj.getString("message"))) {
                JSONArray jsonArray = dataObj.getJSONObject("data").getJSONArray("requests");
                for (int i = 0; i < jsonArray.length(); i++) {
                    int nRead = jsonArray.getJSONObject(i).getInt("is_read");
                    boolean bl = nRead == 0;
                    if (!bl) continue;
                    ++count;
                }
            } 
            callback.onResult(count);
        });
    }
}
