/*
 * Fetches pages of Bulletin records from the purchase-offer-wallet endpoint for three bill kinds:
 * "bulletin", "mav" and "rav". Each public getter passes its bill name to requestOfferWallet. That
 * method builds the URL and POST body and returns the reply's data object through an ApiCallback.
 * The getter then parses the records string with Gson, stamps each item with the session id and
 * hands the list to the caller's DataCallback. The singleton keeps no per-request state, so every
 * call stands alone.
 */
package com.caltanex.apilibrary;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanex.common.models.billing.Bulletin;
import com.caltanex.common.models.payloads.RequestParams;
import com.caltanex.common.models.payloads.SearchRequest;

import app.dialog.AppUtils;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.ApiCallback;
import app.dialog.callbacks.DataCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BulletinApi extends ApiUrls {

    /**
     * Lazily created shared instance; it stays null until the first getInstance call.
     */
    private static BulletinApi instance = null;

    /**
     * Double-checked creation. The outer null test skips locking once the instance exists, and the
     * inner test under the lock stops two threads that both saw null from each building an object.
     * The lock taken is the CaltaNexApi class object.
     */
    public static BulletinApi getInstance() {
        if (instance == null) {
            synchronized (CaltaNexApi.class) {
                if (instance == null) {
                    instance = new BulletinApi();
                }
            }
        }
        return instance;
    }

    /**
     * Every returned Bulletin gets userId set to the requesting session id. A missing records key
     * throws JSONException. Errors from requestOfferWallet are passed on to the callback's onError.
     */
    public void getBulletins(Context context, String sessionId, int start, int size, DataCallback<Bulletin> callback) {
        requestOfferWallet(context, "bulletin", sessionId, start, size, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject dataObj) throws JSONException {
                // The anonymous TypeToken subclass keeps the generic ArrayList<Bulletin> type at
                // runtime, so Gson builds Bulletin objects rather than generic maps.
                Type listType = new TypeToken<ArrayList<Bulletin>>(){}.getType();
                ArrayList<Bulletin> bulletins = new Gson().fromJson(dataObj.getString("records"), listType);
                for (Bulletin bulletin : bulletins) {
                    bulletin.userId = sessionId;
                }
                callback.onSuccess(bulletins);
            }

            @Override
            public void onError(String err) {
                callback.onError(err);
            }
        });
    }

    /**
     * Works like getBulletins but asks for bill "mav", parsing and stamping the records the same
     * way.
     */
    public void getMav(Context context, String sessionId, int start, int size, DataCallback<Bulletin> callback) {
        requestOfferWallet(context, "mav", sessionId, start, size, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject dataObj) throws JSONException {
                Type listType = new TypeToken<ArrayList<Bulletin>>(){}.getType();
                ArrayList<Bulletin> bulletins = new Gson().fromJson(dataObj.getString("records"), listType);
                for (Bulletin bulletin : bulletins) {
                    bulletin.userId = sessionId;
                }
                callback.onSuccess(bulletins);
            }

            @Override
            public void onError(String err) {
                callback.onError(err);
            }
        });
    }

    /**
     * Works like getBulletins but asks for bill "rav".
     */
    public void getRav(Context context, String sessionId, int start, int size, DataCallback<Bulletin> callback) {
        requestOfferWallet(context, "rav", sessionId, start, size, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject dataObj) throws JSONException {
                Type listType = new TypeToken<ArrayList<Bulletin>>(){}.getType();
                ArrayList<Bulletin> bulletins = new Gson().fromJson(dataObj.getString("records"), listType);
                for (Bulletin bulletin : bulletins) {
                    bulletin.userId = sessionId;
                }
                callback.onSuccess(bulletins);
            }

            @Override
            public void onError(String err) {
                callback.onError(err);
            }
        });
    }


    /**
     * Shared POST behind the three getters. The bill name selects the list, and the session id
     * goes both in the query and in the body as user id. The device id goes in as the hash, and
     * start and size page the results: for example, start 20 and size 10 asks for the third page
     * of ten. A SUCCESS message passes on the data object and DEVICE_NOT_REGISTERED goes to
     * onError. Any other message matches no case, so no callback runs.
     */
    private void requestOfferWallet(Context ctx, String bill, String sessionId, int start, int size, ApiCallback callback) {
        String url = String.format("%s%s?access_token=%s&session_id=%s", ApiUrls.getProdUrl(ctx), "api/purchaseofferwallet", PreferencesStore.getAccessToken(ctx), sessionId);
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setBill(bill);
        requestParams.setUserId(sessionId);
        requestParams.setHash(AppUtils.getDeviceId(ctx));
        requestParams.setLimitStart(start);
        requestParams.setLimitSize(size);
        searchRequest.setReqObj(requestParams);
        ApiRequests.postJson(ctx, url, searchRequest, response -> {
            switch (response.getString("message")){
                case "SUCCESS":
                    callback.onSuccess(response.getJSONObject("data"));
                    break;
                case "DEVICE_NOT_REGISTERED":
                    callback.onError("DEVICE_NOT_REGISTERED");
                    break;
            }
        });
    }
}
