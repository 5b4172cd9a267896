/*
 * Builds JSON POST requests for two server actions, fetching purchase offers and sending
 * affiliation emails, and hands them to ApiService. Each call reads the base URL, device hash,
 * access token and user profile from the application context at call time, so a request reflects
 * whatever session is stored then. Both bodies wrap their fields in a reqObj object, and both also
 * send the user id as the session_id query parameter. JSON errors are rethrown unchecked rather
 * than declared.
 */
package com.caltanex.sixthmarketclient.repository;

import com.caltanex.apilibrary.ApiUrls;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.SxcApplication;
import com.caltanex.sixthmarketclient.network.ApiService;

import app.dialog.LocaleUtils;
import app.dialog.SessionManager;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OfferRepository {
    private final ApiService apiService;

    public OfferRepository(ApiService apiService) {
        super();
        this.apiService = apiService;
    }

    /**
     * Endpoint paths are appended with no leading slash, so this value must end with one for the
     * URLs to be well formed.
     */
    private final String getBaseUrl() {
        return ApiUrls.getProdUrl(SxcApplication.Companion.getAppContext());
    }

    private final String getHash() {
        return LocaleUtils.getDeviceId(SxcApplication.Companion.getAppContext());
    }

    private final String getAccessToken() {
        return SessionManager.getAccessToken(SxcApplication.Companion.getAppContext());
    }

    private final UserProfile getUser() {
        return SessionManager.getProfile(SxcApplication.Companion.getAppContext());
    }

    private final RequestBody buildJsonBody(final String json) {
        return RequestBody.Companion.create(json,
                MediaType.get("application/json; charset=utf-8"));
    }

    /**
     * getUser() must return a profile, because its userId is read for both the body and the query;
     * the paging fields are fixed at start 0 and size 3.
     */
    public final Single<Response<ResponseBody>> purchaseOfferWallet() {
        try {
            final String url = Intrinsics.stringPlus(getBaseUrl(), "api/purchaseofferwallet");
            // The double-brace anonymous JSONObject subclasses fill their fields in initializers;
            // put can throw JSONException, which is why the body is built inside the try.
            final String body = (new JSONObject() {
                {
                    JSONObject requestObject = new JSONObject() {
                        {
                            this.put("hash", OfferRepository.this.getHash());
                            this.put("user_id", OfferRepository.this.getUser().userId);
                            this.put("limit_start", 0);
                            this.put("limit_size", 3);
                        }
                    };
                    this.put("reqObj", requestObject);
                }
            }).toString();
            // Kotlin runtime null check on the serialized text, which has the shape
            // {"reqObj":{"hash":…,"user_id":…,"limit_start":0,"limit_size":3}}.
            Intrinsics.checkNotNullExpressionValue(body, "JSONObject().apply {\n   …  })\n        }.toString()");
            RequestBody jsonRequestBody = buildJsonBody(body);

            // Nothing is sent here: the Single returned by Retrofit performs the POST only when
            // something subscribes to it.
            return apiService.postRequest(url, jsonRequestBody, getAccessToken(),getUser().userId);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * emails must be non-null; an empty list is still sent, as an empty to_emails array.
     */
    public final Single<Response<ResponseBody>> sendAffiliationLinks(List<String> emails) {
        try {
            Intrinsics.checkNotNullParameter(emails, "emails");
            final String url = Intrinsics.stringPlus(getBaseUrl(), "api/sendaffiliationlinks");
            final String body = (new JSONObject() {
                {
                    JSONObject requestObject = new JSONObject() {
                        {
                            this.put("hash", OfferRepository.this.getHash());
                            this.put("affiliation_type", 1);
                            // The array keeps the list order of the addresses.
                            this.put("to_emails", new JSONArray(emails));
                            this.put("user_id", OfferRepository.this.getUser().userId);
                            // The link is a fixed affiliation address followed by the user id and
                            // a trailing /1, so user id 42 ends in /42/1; affiliation_type in the
                            // same object is also 1.
                            this.put("url", "https://www.market.example/citizen_affiliation/" + OfferRepository.this.getUser().userId + "/1");
                        }
                    };
                    this.put("reqObj", requestObject);
                }
            }).toString();
            Intrinsics.checkNotNullExpressionValue(body, "JSONObject().apply {\n   …  })\n        }.toString()");
            RequestBody jsonRequestBody = buildJsonBody(body);
            return apiService.postRequest(url, jsonRequestBody, getAccessToken(),getUser().userId);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, and the cast is erased, so the
        // original checked exception propagates unchanged; no value is ever returned, and the
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
