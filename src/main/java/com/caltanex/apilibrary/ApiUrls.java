/*
 * Builds base URLs for a set of marketplace hosts and sends multipart requests to them. Most
 * getters take a Context and use LocaleUtils to pick a US host or a default host. route can
 * rewrite any absolute http or https URL onto a root read from a system property. RequestTask runs
 * MultipartUploader off the main thread and reports the parsed reply to an ApiCallback in
 * onPostExecute. getMsearchUrl and getPaymentUrl are instance methods, so they need an instance of
 * a subclass; the other getters are static.
 */
package com.caltanex.apilibrary;

import android.content.Context;
import android.os.AsyncTask;

import app.dialog.LocaleUtils;
import app.dialog.callbacks.ApiCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiUrls {

    /**
     * The one setting that points every host at a stand-in backend: the system property
     * sxc.backend, e.g. "http://127.0.0.1:8080/". When it is set, route turns
     * https://host/path into http://127.0.0.1:8080/host/path; unset, URLs go out as they are.
     */
    public static final String BACKEND_PROPERTY = "sxc.backend";

    public static String route(String url) {
        String root = System.getProperty(BACKEND_PROPERTY);
        // The startsWith check means routing an already routed URL returns it unchanged. Relative
        // URLs and other schemes also pass through as they are.
        if (root == null || url == null || url.startsWith(root) || !url.matches("(?i)^https?://.*")) {
            return url;
        }
        return root + url.replaceFirst("(?i)^https?://", "");
    }

    /**
     * These three hosts have no US variant. As non-final package fields, one value is shared by
     * every caller.
     */
    static String cdcUrl = "https://cdc.marketplace.example/api/v1.0/";
    static String abbaUrl = "https://abba.marketplace.example/";
    static String ticketUrl = "https://ticket.marketplace.example/api/1.0/";


    /**
     * Each locale getter below returns the US host when isUsLocale is true and the default host
     * otherwise. None of them applies route.
     */
    static String getErmesUrl(Context context) {
        if (LocaleUtils.isUsLocale(context)) {
            return "https://ermesus.marketplace.example/api/";
        }
        return "https://ermes.marketplace.example/api/";
    }

    static String getGeorgeUrl(Context context) {
        if (LocaleUtils.isUsLocale(context)) {
            return "https://georgeus.marketplace.example/api/";
        }
        return "https://george.marketplace.example/api/";
    }

    static String getDevilmanUrl(Context context) {
        if (LocaleUtils.isUsLocale(context)) {
            return "https://devilmanus.marketplace.example/";
        }
        return "https://devilman.marketplace.example/";
    }

    static String getPinewoodUrl(Context context) {
        if (LocaleUtils.isUsLocale(context)) {
            return "https://pinewoodus.marketplace.example/api/1.0/";
        }
        return "https://pinewood.marketplace.example/api/1.0/";
    }

    String getMsearchUrl(Context context) {
        if (LocaleUtils.isUsLocale(context)) {
            return "https://msearchus.marketplace.example/";
        }
        return "https://msearch.marketplace.example/";
    }

    public static String getProdUrl(Context context) {
        if (LocaleUtils.isUsLocale(context)) {
            return "https://produs.marketplace.example/";

        }
        return "https://prod.marketplace.example/";
    }

    /**
     * The names some screens use for the main API host; each gives getProdUrl.
     */
    public static String getBaseUrl(Context context) {
        return getProdUrl(context);
    }

    public static String BASE_URL(Context context) {
        return getProdUrl(context);
    }

    public static String getInstance(Context context) {
        return getProdUrl(context);
    }

    public static String getWebsiteUrl(Context context) {
        if (LocaleUtils.isUsLocale(context)) {
            return "https://us.marketplace.example/";

        }
        return "https://www.marketplace.example/";
    }

    public static String getOtpUrl(Context context) {
        if (LocaleUtils.isUsLocale(context)) {
            return "https://otpus.marketplace.example/api/1.0/";

        }
        return "https://otp.marketplace.example/api/1.0/";
    }

    // The US host serves both "api/" and "webapi/" paths; other countries use the central host.
    String getPaymentUrl(Context context, boolean useApiPath) {
        // The comparison is exact and case-sensitive, so "US" or a null code falls through to the
        // central host. useApiPath only matters for the US host.
        String countryCode = LocaleUtils.getCountryCode(context);
        if ("us".equals(countryCode)) {
            return "https://payus.marketplace.example/" + (useApiPath ? "api/" : "webapi/");
        }
        return "https://paycentral.marketplace.example/api/";
    }

    // Sends a multipart request and passes the "response" object or its message to the callback.
    static class RequestTask extends AsyncTask<String, Integer, JSONObject> {


        ApiCallback callback;
        Map<String, String> params;
        List<String> keys;
        String mode;

        /**
         * mode is kept and passed to the uploader unchanged.
         */
        RequestTask(Map<String, String> params, List<String> keys, String mode, ApiCallback callback) {
            this.callback = callback;
            this.params = params;
            this.keys = keys;

            this.mode = mode;
        }

        @Override
        protected JSONObject doInBackground(
                String... urls) {
            // Only the first URL is used. Executing the task with no URL throws
            // ArrayIndexOutOfBoundsException here.
            return MultipartUploader.uploadMultipartImages(urls[0], params, keys, mode);
        }

        @Override
        protected void onPostExecute(JSONObject result) {


            // A missing or non-string "message" lands in the catch, where the exception is
            // printed and passed to onFailure.
            try {

                // A result without a "response" key reaches neither onSuccess nor onFailure.
                if (result.has("response")) {
                    JSONObject response = result.getJSONObject("response");
                    String message = response.getString("message");

                    // Only the exact string "SUCCESS" counts as success. Any other message, such
                    // as "success", is passed to onFailure as it is.
                    if ("SUCCESS".equals(message)) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure(e.getMessage());
            }
        }

    }
}
