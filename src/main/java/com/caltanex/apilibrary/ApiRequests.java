/*
 * Sends Volley HTTP calls through one shared request queue and turns their results into callback
 * calls. getJson and postJson send both replies and failures through deliverResponse and
 * deliverError, which log the endpoint and the payload. Failures from those two come back through
 * onSuccess as a JSON object whose message is "ERROR". sendSimpleRequest and postWithUserHash
 * report straight to an ApiCallback and use getErrorMessage for the failure text. Every request
 * takes its queue from getRequestQueue, and each gets a 15 second timeout except
 * sendSimpleRequest, which keeps Volley's default policy.
 */
package com.caltanex.apilibrary;

import android.app.Activity;
import android.content.Context;

import app.dialog.AppUtils;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.ApiCallback;
import app.dialog.callbacks.JsonCallback;
import app.dialog.api.RequestPayload;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

public class ApiRequests {

    /**
     * Created on first use by getRequestQueue and then kept, so every method here adds to this one
     * queue.
     */
    private static com.android.volley.RequestQueue sharedQueue;

    /**
     * Synchronized so that two threads asking at once cannot build two queues. The application
     * context is used so the queue holds no Activity, and the HurlStack passes each request URL
     * through ApiUrls.route before connecting.
     */
    private static synchronized com.android.volley.RequestQueue getRequestQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(ApiUrls::route));
        }
        return sharedQueue;
    }

    /**
     * Send a request with method 3 (DELETE) and report success with an empty JSON object
     *
     * @param context  application context
     * @param endpoint url
     * @param callback callback
     */
    static void sendSimpleRequest(final Context context, String endpoint, ApiCallback callback) {

        com.android.volley.RequestQueue requestQueue = getRequestQueue(context);
        // The reply text is ignored: any reply Volley accepts becomes an empty JSONObject for
        // onSuccess, while a failure passes its text from getErrorMessage to onError.
        StringRequest stringRequest = new StringRequest(3, endpoint,
                response -> {
                    try {
                        callback.onSuccess(new JSONObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> callback.onError(getErrorMessage(error)));


        requestQueue.add(stringRequest);

    }

    /**
     * Get standard request
     *
     * @param context  application context
     * @param endpoint url
     * @param callback callback
     */
    public static void getJson(final Context context, String endpoint, JsonCallback callback) {

        com.android.volley.RequestQueue requestQueue = getRequestQueue(context);

        Timber.d("API_ENDPOINT %s", endpoint);

        // With a null body this goes out as GET. ParsedJsonRequest turns an empty reply into
        // {"message": "EMPTY"}, so an empty reply reaches deliverResponse and does not fail to
        // parse; the logged data is "" because there is no payload.
        ParsedJsonRequest jsonRequest = new ParsedJsonRequest(endpoint, null,
                response -> deliverResponse(context, response, endpoint, "", callback),
                error -> deliverError(error, endpoint, "", callback)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // The map is rebuilt on each call and holds only the fixed Origin header.
                return new HashMap<String, String>() {{
                    put("Origin", "https://www.marketplace.example/");
                }};
            }
        };

        // Timeout 15000 ms, one retry, backoff 1: before the retry Volley adds the timeout times
        // the multiplier, so the second attempt waits 15000 + 15000 = 30000 ms before the error
        // listener runs.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(15),
                1,
                1f));

        requestQueue.add(jsonRequest);

    }

    /**
     * Post standard request
     *
     * @param context  application context
     * @param endpoint url
     * @param requestPayload request parameters
     * @param callback callback
     */
    static void postJson(final Context context, String endpoint, RequestPayload requestPayload,
                         JsonCallback callback) {

        com.android.volley.RequestQueue requestQueue = getRequestQueue(context);

        // create new JSON object
        JSONObject jsonObject = new JSONObject();

        // Holds the Gson text so that both callbacks can log what was sent; it stays "" when
        // requestPayload is null.
        String payload = "";
        // fill it with request parameters
        try {
            if (requestPayload != null) {
                // Only fields marked @Expose are written. The text is parsed again into a
                // JSONObject because JsonObjectRequest takes its body in that form; if that parse
                // throws, the body stays an empty object while payload still holds the text.
                payload = new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(requestPayload);
                jsonObject = new JSONObject(payload);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String payloadString = payload;
        // The body is never null, so Volley sends POST even for a null payload, with {} as the
        // body. Unlike getJson this uses the plain JsonObjectRequest, so an empty reply body fails
        // to parse and arrives through deliverError.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(endpoint, jsonObject,
                response -> deliverResponse(context, response, endpoint, payloadString, callback),
                error -> deliverError(error, endpoint, payloadString, callback)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return new HashMap<String, String>() {{
                    put("Origin", "https://www.marketplace.example/");
                }};
            }
        };

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(15),
                1,
                1f));

        requestQueue.add(jsonRequest);

    }

    /**
     * Post request with the device hash and the user id as reqObj parameter
     *
     * @param context    application context
     * @param link       url
     * @param userId     request parameter - UserId
     * @param callback   callback
     */
    static void postWithUserHash(final Context context, String link, String userId,
                                 ApiCallback callback) {

        com.android.volley.RequestQueue requestQueue = getRequestQueue(context);

        // default http request
        JsonObjectRequest jsonRequest = new JsonObjectRequest(link, null,
                response -> {

                    try {
                        // A missing message reaches onError as an empty string.
                        String message = response.optString("message", "");

                        // Only the exact string SUCCESS counts; any other message, including an
                        // empty one, goes to onError with that message.
                        if (message.equals("SUCCESS")) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> callback.onError(getErrorMessage(error))) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Builds a JSON string from the device id from AppUtils and userId, for example
                // {"hash": "<device id>", "user_id": "42"} for userId 42, stored under the key
                // reqObj.
                String value = String.format("{\"hash\": \"%s\", " +
                                "\"user_id\": \"%s\"}",
                        AppUtils.getDeviceId(context), userId);
                params.put("reqObj", value);
                return params;
            }
        };

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(15),
                1,
                1f));
        requestQueue.add(jsonRequest);

    }

    /**
     * Send error message as JSONObject
     *
     * @param error    volley error object
     * @param endpoint called url
     * @param data     send request parameters
     * @param callback callback
     */
    private static void deliverError(VolleyError error, String endpoint,
                                     String data, JsonCallback callback) {

        Timber.d("API_ENDPOINT %s", endpoint);
        Timber.d("API_DATA %s", data);
        Timber.d("API_ERROR %s", endpoint);

        final String errorMessage = getErrorMessage(error);

        Timber.d("API_ERROR %s", errorMessage);

        try {
            // Failures are delivered through onSuccess, not through a separate error path: the
            // callback gets {"message": "ERROR", "data": <error text>} and must check message to
            // tell the cases apart. If building the object throws, the callback is not called.
            callback.onSuccess(new JSONObject() {
                {
                    put("message", "ERROR");
                    put("data", errorMessage);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Convert error response into string
     *
     * @param error error instance
     * @return error text
     */
    private static String getErrorMessage(final VolleyError error) {

        // Returns "" for a null error, and also for an error that has neither a network response
        // nor a message.
        String errorMessage = "";

        if (error == null) {
            return errorMessage;
        }

        com.android.volley.NetworkResponse networkResponse = error.networkResponse;
        // Without a network response no HTTP reply arrived, as with a timeout, so the exception
        // message is used.
        if (networkResponse == null) {
            if (error.getMessage() != null) {
                errorMessage = error.getMessage();
            }
        } else {
            // When there is a reply, the raw body is decoded as UTF-8 whatever charset the server
            // declared, and that text is returned as the error.
            errorMessage = new String(networkResponse.data, StandardCharsets.UTF_8);
        }

        return errorMessage;
    }

    /**
     * Parse response
     *
     * @param context  application context
     * @param response server response
     * @param endpoint called url
     * @param data     send request parameters
     * @param callback callback
     */
    private static void deliverResponse(final Context context, JSONObject response,
                                        String endpoint, String data, JsonCallback callback) {

        Timber.d("API_ENDPOINT %s", endpoint);
        Timber.d("API_DATA %s", data);
        Timber.d("API_RESPONSE %s", response.toString());

        try {
            // A reply that holds an "error" key never reaches the callback. Only the value
            // "invalid_grant" also clears the stored profile and sets the stored access token to
            // "".
            if (response.has("error")) {
                if (response.getString("error").equals("invalid_grant")) {
                    PreferencesStore.setProfile(context, null);
                    PreferencesStore.setAccessToken(context, "");
                }
            } else if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                callback.onSuccess(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
