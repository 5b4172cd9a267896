/*
 * Builds the app's backend requests for accounts, devices, friends, badges, notifications, cart,
 * invoices, payments, gift cards and the blog feed, and turns each reply into calls on the
 * caller's callback. Requests take one of two paths. Some build a URL string and hand it to
 * ApiRequests (postJson, getJson, sendSimpleRequest) with a lambda that reads the JSON reply.
 * Others build a Retrofit proxy of ApiEndpoints against a base URL taken from the ApiUrls getters
 * and enqueue the call. Authenticated calls read the token from PreferencesStore each time they
 * run, so they send whatever token is stored at that moment. The only shared state is the
 * singleton instance and the lazily built Volley queue for the blog feed.
 */
package com.caltanex.apilibrary;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.caltanex.common.models.BoolClause;
import com.caltanex.common.models.BoolQueryWrapper;
import com.caltanex.common.models.CreditSummary;
import com.caltanex.common.models.MultiMatchQuery;
import com.caltanex.common.models.QueryTerm;
import com.caltanex.common.models.SXCOrangeModel;
import com.caltanex.common.models.wallet3.Balance;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.t.AddressBook;
import com.caltanex.common.models.cart.CartItem;
import com.caltanex.common.models.cart.Checkout;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.common.models.promotion.StorePostSummary;
import com.caltanex.common.models.payloads.CartRequest;
import com.caltanex.common.models.payloads.DeviceInfo;
import com.caltanex.common.models.payloads.InvoiceWrapper;
import com.caltanex.common.models.payloads.OfferCodeRequest;
import com.caltanex.common.models.payloads.OfferSubmission;
import com.caltanex.common.models.payloads.PaymentDetails;
import com.caltanex.common.models.payloads.PostShareRequest;
import com.caltanex.common.models.payloads.RequestParams;
import com.caltanex.common.models.payloads.SavedCard;
import com.caltanex.common.models.payloads.SearchRequest;
import com.caltanex.common.models.payloads.VerificationRequest;
import com.caltanex.common.models.payloads.VoucherQuery;
import com.caltanex.common.models.purchase.CardsBuyableInfo;
import com.caltanex.common.models.purchase.PurchaseRequest;

import app.dialog.ApiResponse;
import app.dialog.LocaleUtils;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.ApiCallback;
import app.dialog.callbacks.Base64Callback;
import app.common.dialog.callbacks.CardOperationCallback;
import app.dialog.callbacks.JsonCallback;
import app.dialog.callbacks.ListCallback;
import app.dialog.callbacks.ResultCallback;
import com.caltanex.common.Interfaces.InputStreamCallback;
import app.dialog.callbacks.ValidationCallback;
import app.common.network.RetrofitClient;
import app.core.data.remote.model.AccessToken;
import app.core.data.remote.model.AccessTokenResponse;
import app.payment.monei.CardData;

import io.reactivex.Maybe;

import retrofit2.http.PUT;
import retrofit2.Call;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import timber.log.Timber;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Client for the backend calls. Most methods wrap their parameters in a SearchRequest under
 * reqObj. They send the value of PreferencesStore.getAccessToken as access_token and the user or
 * session id as session_id in the query, then route the reply by its message or code string. Query
 * values are inserted by String.format without any URL encoding.
 */
public class CaltaNexApi extends ApiUrls {

    /**
     * The single shared client; getInstance creates it on first use.
     */
    private static CaltaNexApi instance;

    /**
     * Protected, so new instances come only from getInstance or from subclasses.
     */
    protected CaltaNexApi() {}

    /**
     * The outer null check skips the lock once the instance exists. The inner check runs under the
     * class lock, so two threads that both saw null still create only one instance.
     */
    public static CaltaNexApi getInstance() {
        if (instance == null) {
            synchronized (CaltaNexApi.class) {
                if (instance == null) {
                    instance = new CaltaNexApi();
                }
            }
        }
        return instance;
    }

    /**
     * A new Retrofit proxy is built on every call against the payment base URL with the flag true.
     * The cart and invoice-address Retrofit calls all go through here, so changing this base moves
     * all of them together.
     */
    private ApiEndpoints createApi(Context context) {
        return RetrofitClient.create(ApiEndpoints.class, getPaymentUrl(context, true));
    }

    /**
     * Turns the untyped data map of a token reply into an AccessToken. Each of the listed keys
     * must be present, since toString is called on each value. When data is not a Map the result
     * is null, and getAccessToken passes that null straight to onSuccess.
     */
    private AccessToken parseAccessToken(AccessTokenResponse accessTokenResponse) {
        if (accessTokenResponse.getData() instanceof Map) {
            Map data = (Map) accessTokenResponse.getData();

            String access_token = data.get("access_token").toString();
            String checksum = data.get("checksum").toString();
            String expires_in = data.get("expires_in").toString();
            String token_type = data.get("token_type").toString();
            String scope = data.get("scope").toString();
            String refresh_token = data.get("refresh_token").toString();
            String device_status = data.get("device_status").toString();
            // Gson stores untyped JSON numbers in a Map as Double, so user_id arrives as, for
            // example, 42.0. It is parsed as a double and then cast to int, giving 42.
            double user_id = Double.parseDouble(data.get("user_id").toString());

            AccessToken accessToken = new AccessToken(
                    access_token, checksum, expires_in, token_type,
                    scope, refresh_token, device_status, (int) user_id);

            return accessToken;
        }

        return null;
    }

    /**
     * Parses the XML text into a DOM and writes it back out as bytes, so the caller receives a
     * parsed and re-serialised document as a stream. Any parse or transform exception is logged
     * and null is returned instead.
     */
    private static InputStream convertXmlToStream(String xml) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Entity references are kept as reference nodes in the DOM rather than being replaced by
        // their expanded text.
        dbf.setExpandEntityReferences(false);
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(xml)));

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DOMSource domSource = new DOMSource(doc);
            StreamResult streamResult = new StreamResult(baos);
            TransformerFactory tf = TransformerFactory.newInstance();
            // A Transformer created without a stylesheet copies the DOM to the output unchanged.
            Transformer transformer = tf.newTransformer();
            transformer.transform(domSource, streamResult);

            return new ByteArrayInputStream(baos.toByteArray());
        } catch (Exception e) {
            Timber.e(e, "Error while converting xml string to stream.");
        }

        return null;
    }

    /**
     * The invoice id goes into the URL path after the action name. No reqObj body is built here.
     * Success and error handling is left wholly to sendSimpleRequest and the callback.
     */
    public void deleteInvoiceAddress(Context context, String invoiceId, String userId, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s/%s?access_token=%s&session_id=%s",
                getPaymentUrl(context, true), "deleteinvoiceaddress", invoiceId, accessToken, userId);

        ApiRequests.sendSimpleRequest(context, url, callback);
    }

    /**
     * Sends the user id and SSN under reqObj to the prod base. A message of "SUCCESS" passes the
     * whole reply to onSuccess; any other message string goes to onError.
     */
    public void updateSsnUserService(Context context, String userId, String ssn, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/updatessnuserservice", accessToken, userId);

        SearchRequest reqObj = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setUserId(userId);
        requestParams.setUserssn(ssn);
        reqObj.setReqObj(requestParams);

        ApiRequests.postJson(context, url, reqObj, response -> {
            String resResult = response.getString("message");
            if ("SUCCESS".equals(resResult)) {
                callback.onSuccess(response);
            } else {
                callback.onError(resResult);
            }
        });
    }

    /**
     * Clears the cart with a DELETE. There are three outcomes. A non-2xx status or an empty body
     * reports the message ErrorParser extracts. A "SUCCESS" message reports true. Any other
     * message is passed on as the error text.
     */
    public void deleteMyCart(Context context, String sessionId, ResultCallback<Boolean> callback) {
        Timber.d("deleteMyCart: ");
        ApiEndpoints api = createApi(context);
        Call<ApiResponse<Checkout>> responseCall = api.deleteCart(PreferencesStore.getAccessToken(context), sessionId);

        responseCall.enqueue(new Callback<ApiResponse<Checkout>>() {
            @Override
            public void onResponse(Call<ApiResponse<Checkout>> call,
                                   Response<ApiResponse<Checkout>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onError(ErrorParser.extractErrorMessage(response));
                } else if (Objects.equals(response.body().message,"SUCCESS")) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(response.body().message);
                }
            }
            @Override
            public void onFailure(Call<ApiResponse<Checkout>> call, Throwable t) {
                // Throwable.getMessage can be null, so onError may receive null on a transport
                // failure.
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Uses the access token the caller passes, not the stored one, and wraps the caller's reqObj
     * under "reqObj". The result is true only for code "101" (any other code gives false). A null
     * body or a transport failure reaches no callback; the failure is only logged.
     */
    public void updateUserPrivacy(Context context, JsonObject reqObj, String accessToken, String userId, final ValidationCallback<Boolean> callback) {
        ApiEndpoints api = RetrofitClient.create(ApiEndpoints.class, getProdUrl(context));
        Call<ApiResponse<String>> responseCall;

        JsonObject body = new JsonObject();
        body.add("reqObj", reqObj);

        responseCall = api.updateUserPrivacy(body, accessToken, userId);

        responseCall.enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onResponse(Call<ApiResponse<String>> call,
                                   Response<ApiResponse<String>> response) {
                if (response.body() != null)
                    callback.onSuccess(response.body().code.equals("101"));
            }
            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    Timber.e(t);
            }
        });
    }

    /**
     * Runs on the Devilman base. The body carries the user id, the device id as hash and
     * fiscalCode as the mail hash. The numeric code decides the outcome: 200 gives onSuccess with
     * the whole reply, 400 gives onError with the message, and any other code calls neither.
     */
    public void activateDeviceNumber(Context context, int userId, String fiscalCode, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getDevilmanUrl(context), "api/device_activate_number", accessToken, userId);

        VerificationRequest body = new VerificationRequest();
        body.setUserId(userId);
        body.setHash(LocaleUtils.getDeviceId(context));
        body.setMailHash(fiscalCode);

        ApiRequests.postJson(context, url, body, response   -> {
            int code = response.getInt("code");
            String resResult = response.getString("message");
            switch (code){
                case 200 :
                    callback.onSuccess(response);
                    break;
                case 400 :
                    callback.onError(resResult);
                    break;
            }
        });
    }

    /**
     * Registration step that runs without a token or session in the URL. Success is decided by the
     * string code "101", not by the message.
     */
    public void activateUser(Context context, com.caltanex.common.models.payloads.UserProfile userProfile, final ApiCallback callback) {
        String url = String.format("%s%s", getProdUrl(context), "webapi/useractivation");
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setReqObj(userProfile);

        ApiRequests.postJson(context, url, searchRequest, response -> {
            if (response.getString("code").equals("101")) {
                callback.onSuccess(response);
            } else {
                callback.onError(response.getString("message"));
            }
        });
    }

    /**
     * On code 200 only the reply's "data" object reaches onSuccess. Code 400 reports the message,
     * and any other code calls nothing.
     */
    public void getDeviceList(Context context, String userId, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getDevilmanUrl(context), "api/device_list", accessToken, userId);

        SearchRequest body = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        body.setReqObj(params);

        ApiRequests.postJson(context, url, body, response   -> {
            int code = response.getInt("code");
            String resResult = response.getString("message");
            switch (code){
                case 200 :
                    JSONObject jsonObject = response.getJSONObject("data");
                    callback.onSuccess(jsonObject);
                    break;
                case 400 :
                    callback.onError(resResult);
                    break;
            }
        });
    }

    /**
     * Builds reqObj from the email and password, then copies every entry of the caller's reqObj
     * into it. JsonObject.add replaces an existing member, so an "email" or "password" key in
     * reqObj overrides the arguments.
     */
    public void preRegisterUser(Context context, String email, String password, JsonObject reqObj, final ApiCallback callback) {
        JsonObject body = new JsonObject();
        JsonObject userObj = new JsonObject();
        userObj.add("email", new Gson().toJsonTree(email));
        userObj.add("password", new Gson().toJsonTree(password));

        for (Map.Entry<String, JsonElement> entry : reqObj.entrySet()) {
            JsonElement value = entry.getValue();
            userObj.add(entry.getKey(), value);
        }
        body.add("reqObj", userObj);

        ApiEndpoints api = RetrofitClient.create(ApiEndpoints.class, getProdUrl(context));
        Call<ApiResponse<JsonObject>> responseCall = api.preRegisterUser(body);

        responseCall.enqueue(new Callback<ApiResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<ApiResponse<JsonObject>> call, Response<ApiResponse<JsonObject>> response) {

                if (response.body() != null) {
                    try {
                        String message = response.body().message;

                        // Only two messages are handled. "USER_ALREADY_EXISTS" is an error.
                        // "SUCCESS" produces a small result object. Any other message, or a null
                        // body, reaches no callback.
                        if(message.equals("USER_ALREADY_EXISTS"))
                            callback.onError(message);
                        else if(message.equals("SUCCESS")){
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("code", response.body().code);
                            resultObj.put("message", response.body().message);
                            // The new user's id comes from data.id as an int, so the success reply
                            // must carry it.
                            resultObj.put("id",  response.body().data.get("id").getAsInt());
                            callback.onSuccess(resultObj);
                        }
                    } catch (JSONException e) {
                        Timber.e(e, "Error while parsing userPreRegistration response: %s", response.toString());
                        callback.onError("generic_error");
                    }
                }
            }
            @Override
            public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable t) {
                Timber.e(t, "Error on userPreRegistration api invocation.");
                callback.onError("generic_error");
            }
        });
    }

    /**
     * The sign-in chooser's name for preRegisterUser: the same pre-registration with the consents
     * in reqObj.
     */
    public void registerEmail(Context context, String email, String password, JsonObject reqObj, final ApiCallback callback) {
        preRegisterUser(context, email, password, reqObj, callback);
    }

    /**
     * Registers this device for SMS verification. The body carries the user id, the device id as
     * hash, the type "android" and Build.MODEL as the name. Only code 200 is reported; every other
     * reply calls no callback.
     */
    public void sendSmsCode(Context context, int userId, final JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getDevilmanUrl(context), "api/device_register", accessToken, userId);

        SearchRequest body = new SearchRequest();
        RequestParams params = new RequestParams();
        // The int user id is turned into a string because RequestParams takes the id as text.
        params.setUserId(userId + "");
        params.setHash(LocaleUtils.getDeviceId(context));
        params.setType("android");
        params.setName(Build.MODEL);
        body.setReqObj(params);

        ApiRequests.postJson(context, url, body, response -> {
            if (response.getInt("code") == 200) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Runs on the OTP base. The verification code string is read from the nested "response" object
     * and passed to onResult. A reply without "response" produces no callback.
     */
    public void verifySmsCode(Context context, Integer userId, String pinCode, final Base64Callback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getOtpUrl(context), "validatesmspincode", accessToken, userId);

        VerificationRequest body = new VerificationRequest();
        body.setUserId(userId);
        body.setHash(LocaleUtils.getDeviceId(context));
        body.setPinCode(pinCode);

        ApiRequests.postJson(context, url, body, response -> {
            if (response.has("response")) {
                JSONObject json = response.getJSONObject("response");
                callback.onResult(json.getString("code"));
            }
        });
    }

    /**
     * Code 200 is decided further by data.result. Results "600" and "605" count as success with
     * the whole reply. "602" is reported as an error carrying that result string. Any other result
     * calls nothing. Code 400 reports the message.
     */
    public void registerPhoneNumber(Context context, int userId, String phoneNumber, String intCode, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getDevilmanUrl(context), "api/device_register_number", accessToken, userId);

        VerificationRequest body = new VerificationRequest();
        body.setUserId(userId);
        body.setPhoneNumber(phoneNumber);
        body.setType("android");
        body.setIntCode(intCode);

        ApiRequests.postJson(context, url, body, response   -> {
            int code = response.getInt("code");
            String resResult = response.getString("message");
            switch (code){
                case 200 :
                    JSONObject jsonObject = response.getJSONObject("data");
                    switch (jsonObject.getString("result")) {
                        case "600":
                        case "605":
                            callback.onSuccess(response);
                            break;
                        case "602":
                            callback.onError(jsonObject.getString("result"));
                            break;
                    }
                    break;
                case 400 :
                    callback.onError(resResult);
                    break;
            }
        });
    }

    /**
     * Asks for the profile of type 4 for a mobile client. Only 2xx replies are examined. Non-2xx
     * replies and transport failures reach no callback.
     */
    public void viewMultiProfiles(Context context, String sessionId, ResultCallback<UserProfile> callback) {
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setUserId(sessionId);
        requestParams.setIsMobile(true);
        requestParams.setProfileType(4);
        searchRequest.setReqObj(requestParams);

        ApiEndpoints api = RetrofitClient.create(ApiEndpoints.class, getProdUrl(context));
        Call<ApiResponse<UserProfile>> responseCall = api.viewMultiProfiles(searchRequest, PreferencesStore.getAccessToken(context), sessionId);

        responseCall.enqueue(new Callback<ApiResponse<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserProfile>> call,
                                   Response<ApiResponse<UserProfile>> response) {
                if (response.isSuccessful()) {

                    ApiResponse<UserProfile> res = response.body();
                    // A "SUCCESS" message delivers data. Otherwise the error text is taken in this
                    // order: error_description from the error body, then "Error". If the body
                    // cannot be read or parsed, the reply's own message is used, or "Error" when
                    // there is no reply.
                    if (res != null && Objects.equals(res.message,"SUCCESS")) {
                            callback.onSuccess(res.data);
                        Timber.d("https://viewMultiProfile response: %s", res.data);
                    } else {
                        try {
                            if (response.errorBody() != null) {
                                String jsonError = response.errorBody().string();
                                JSONObject errorJson = new JSONObject(jsonError);
                                if (errorJson.has("error_description")) {
                                    callback.onError(errorJson.getString("error_description"));
                                } else {
                                    callback.onError("Error");
                                }
                            } else {
                                callback.onError("Error");
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            if (res!= null) {
                                callback.onError(res.message);
                            }
                            else {
                                callback.onError("Error");
                            }
                        }
                        Timber.d("viewMultiProfile: error[%s]", res != null ? res.message : null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserProfile>> call, Throwable t) {

            }
        });
    }

    /**
     * Removes the device identified by hash from the user's list. On code 200 onSuccess receives
     * only the "data" object, 400 reports the message, and other codes call nothing.
     */
    public void removeDevice(Context context, String sessionId, String hash, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getDevilmanUrl(context), "api/device_remove", accessToken, sessionId);

        SearchRequest body = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(sessionId);
        params.setHash(hash);
        body.setReqObj(params);

        ApiRequests.postJson(context, url, body, response   -> {
            int code = response.getInt("code");
            String resResult = response.getString("message");
            switch (code){
                case 200 :
                    JSONObject jsonObject = response.getJSONObject("data");
                    callback.onSuccess(jsonObject);
                    break;
                case 400 :
                    callback.onError(resResult);
                    break;
            }
        });
    }

    /**
     * sessionId-style userId is both the query session and the requester in the body; friendId
     * selects the profile. On "SUCCESS" only the "data" object is passed on.
     */
    public void getFriendProfile(final Context context, String userId, String friendId, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/viewprofiles", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        params.setFriendId(friendId);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            if ("SUCCESS".equals(resResult)) {
                JSONObject jsonObject = response.getJSONObject("data");
                callback.onSuccess(jsonObject);
            } else {
                callback.onError(resResult);
            }
        });
    }

    /**
     * Paged by limitStart and limitSize and tied to this device through its id. "SUCCESS" passes
     * the whole reply. "DEVICE_NOT_REGISTERED" becomes an error. Any other message calls nothing.
     */
    public void getDirectRechargePurchasedList(Context context, String userId, int limitStart, int limitSize,
                                               final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/directrechargepurchasedlist", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        params.setHash(LocaleUtils.getDeviceId(context));
        params.setLimitStart(limitStart);
        params.setLimitSize(limitSize);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            switch (resResult) {
                case "SUCCESS":
                    callback.onSuccess(response);
                    break;
                case "DEVICE_NOT_REGISTERED":
                    callback.onError(resResult);
                    break;
            }
        });
    }

    /**
     * Runs without a token. Failures are also delivered through onSuccess, as an object whose only
     * key is "error", so callers must check for that key.
     */
    public void facebookLogin(final Context context, String facebookId, String email, String firstname, String lastname, final JsonCallback callback) {
        String url = String.format("%s%s", getProdUrl(context), "webapi/facebooklogin");

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setFacebookId(facebookId);
        params.setEmail(email);
        params.setFirstname(firstname);
        params.setLastname(lastname);
        params.setHash(LocaleUtils.getDeviceId(context));
        searchRequest.setReqObj(params);
        ApiRequests.postJson(context, url, searchRequest, response -> {
            String resResult = response.getString("message");

            if ("SUCCESS".equals(resResult)) {
                JSONObject jsonObject = response.getJSONObject("data");
                // The fiscal code flag is stored only when the code is "101", and before the
                // callback runs, so the callback can read it from PreferencesStore.
                if(response.getString("code").equals("101")) {
                    PreferencesStore.setFiscalCodeStatus(context, jsonObject.getInt("is_fiscalcode"));
                }

                callback.onSuccess(response);
            } else {
                callback.onSuccess(new JSONObject().put("error", resResult));
            }
        });
    }

    /**
     * Sends the caller's profile under reqObj. Success is decided by code "101", and anything else
     * reports the message.
     */
    public void facebookRegister(Context context, com.caltanex.common.models.payloads.UserProfile userProfile, final ApiCallback callback) {
        String url = String.format("%s%s", getProdUrl(context), "webapi/facebookregister");
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setReqObj(userProfile);

        ApiRequests.postJson(context, url, searchRequest, response  -> {
            if (response.getString("code").equals("101")) {
                callback.onSuccess(response);
            } else {
                callback.onError(response.getString("message"));
            }
        });
    }

    /**
     * The URL carries a token but no session_id. The only success message is "EMAIL_SENT"; every
     * other message, "SUCCESS" included, is an error.
     */
    public void forgetPassword(final Context context, String firstname, String lastname, String username, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context) ;
        String url = String.format("%s%s?access_token=%s", getProdUrl(context), "webapi/forgetpassword", accessToken);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUsername(username);
        params.setFirstname(firstname);
        params.setLastname(lastname);
        searchRequest.setReqObj(params);


        ApiRequests.postJson(context, url, searchRequest, response  -> {
            String resResult = response.getString("message");

            if ("EMAIL_SENT".equals(resResult)) {
                callback.onSuccess(response);
            } else {
                callback.onError(resResult);
            }
        });
    }

    /**
     * sessionId is sent as the user and myId as the friend. The message is compared ignoring case,
     * and on a match only "data" is returned. Other replies call nothing.
     */
    public void getPersonalStatus(final Context context, String sessionId, String myId, final JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/friendrequestdetails", accessToken, sessionId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(sessionId);
        params.setFriendId(myId);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response  -> {
            if ("SUCCESS".equalsIgnoreCase(response.getString("message"))) {
                JSONObject jsonObject = response.getJSONObject("data");
                callback.onSuccess(jsonObject);
            }
        });
    }


    /**
     * Appends the token and session as a query string starting with "?", so urlStr must not
     * already hold a query. The user id is also passed to postWithUserHash.
     */
    public void requestWithUrl(Context context, String userId, String urlStr, ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s?access_token=%s&session_id=%s",
                urlStr , accessToken, userId);
        ApiRequests.postWithUserHash(context, url, userId, callback);
    }

    /**
     * Password grant request to the prod base. The device id goes as hash and the Facebook flag as
     * the text "true" or "false". isFacebookPayload must be non-null because toString is called on
     * it.
     */
    public void getAccessToken(Context context, String username, String password, Boolean isFacebookPayload, final ResultCallback<AccessToken> callback) {
        SearchRequest searchRequest = new SearchRequest();
        RequestParams data = new RequestParams();
        data.setClientId("YOUR_CLIENT_ID");
        data.setClientSecret("YOUR_CLIENT_SECRET");
        String GRANT_TYPE = "password";
        data.setGrantType(GRANT_TYPE);
        data.setUsername(username);
        data.setPassword(password);
        data.setHash(LocaleUtils.getDeviceId(context));
        data.setFbLogin(isFacebookPayload.toString());
        searchRequest.setReqObj(data);

        ApiEndpoints api = RetrofitClient.create(ApiEndpoints.class, getProdUrl(context));
        Call<AccessTokenResponse> responseCall = api.getAccessToken(searchRequest);

        responseCall.enqueue(new Callback<AccessTokenResponse>() {
            @Override
            public void onResponse(Call<AccessTokenResponse> call, Response<AccessTokenResponse> response) {

                if (response.body() != null) {
                    // A null body reaches no callback. A transport failure reports
                    // "error_general".
                    String code = response.body().getCode();
                    // only "101" means the credentials were accepted
                    switch (code) {
                        case "101":
                            // This can pass null to onSuccess when the reply's data is not a map.
                            AccessToken parsedAccessToken = parseAccessToken(response.body());
                            callback.onSuccess(parsedAccessToken);
                            break;
                        case "100":
                        default:
                            callback.onError("access_denied");
                            Timber.e("API getaccesstoken returns error message: %s", response.body().getMessage());
                            break;
                    }
                }
            }
            @Override
            public void onFailure(Call<AccessTokenResponse> call, Throwable t) {
                callback.onError("error_general");
                Timber.e(t, "API getaccesstoken returns an exception.");
            }
        });
    }

    /**
     * Both the address flag and the invoice flag are set to 1. On "SUCCESS" only the "data" object
     * is returned; any other message calls nothing.
     */
    public void getAddressData(final Context context, String userId, final JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getPaymentUrl(context, true), "getaddressdata", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        params.setHash(LocaleUtils.getDeviceId(context));
        params.setAddress(1);
        params.setInvoice(1);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response  -> {
            String resResult = response.getString("message");
            if ("SUCCESS".equals(resResult)) {
                JSONObject jsonObject = response.getJSONObject("data");
                callback.onSuccess(jsonObject);
            }
        });
    }

    /**
     * A plain GET with no body. The raw reply goes straight to the caller's callback.
     */
    public void getAgainVerificationToken(final Context context, String userId, final JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/getagainverificationtoken", accessToken, userId);
        ApiRequests.getJson(context, url, callback);
    }

    /**
     * A 2xx reply passes body.data. A non-2xx reply calls nothing, and a transport failure is only
     * logged.
     */
    public void getAllInvoiceAddress(Context context, String userId, final ValidationCallback<AddressBook> callback) {
        ApiEndpoints api = createApi(context);
        Call<ApiResponse<AddressBook>> responseCall = api.getAllInvoiceAddress(PreferencesStore.getAccessToken(context), userId);


        responseCall.enqueue(new Callback<ApiResponse<AddressBook>>() {
            @Override
            public void onResponse(Call<ApiResponse<AddressBook>> call,
                                   Response<ApiResponse<AddressBook>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AddressBook>> call, Throwable t) {
                Timber.e(t);
            }
        });

    }

    /**
     * Only buyerId goes in the body; userId appears only in the query. The reply's response.result
     * is a JSON string, not an object, so it is parsed a second time with Gson into CreditSummary.
     */
    public void getCitizenWalletIncome(Context context, String userId, String buyerId,
                                       final ValidationCallback<com.caltanex.common.models.profile.CreditSummary> callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/getcitizenwalletincome", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setBuyerId(buyerId);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response  -> {
            if ("SUCCESS".equals(response.getString("message"))) {
                JSONObject jsonObject = response.getJSONObject("response");
                callback.onSuccess(new Gson().fromJson(jsonObject.getString("result"), com.caltanex.common.models.profile.CreditSummary.class));
            }
        });
    }

    /**
     * The checkout's name for getCitizenWalletIncome; it keeps the available points and income.
     */
    public void getCreditBalance(Context context, String userId, String buyerId,
                                 final ValidationCallback<com.caltanex.common.models.profile.CreditBalance> callback) {
        getCitizenWalletIncome(context, userId, buyerId, callback::onSuccess);
    }

    /**
     * The wallet and friend screens' name for getCitizenWalletIncome.
     */
    public void getCreditSummary(Context context, String userId, String buyerId,
                                 final ValidationCallback<com.caltanex.common.models.profile.CreditSummary> callback) {
        getCitizenWalletIncome(context, userId, buyerId, callback);
    }

    /**
     * sessionId is sent as the buyer and shopId as the seller. cardId is added only when non-null,
     * so the server gets no card field for a null card. The device type is fixed to android.
     */
    public void getCommercialPromotionDetail(Context context, String sessionId, int shopId, int offerId,
                                             String cardId, ResultCallback<Offer> callback) {

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setBuyerId(sessionId);
        params.setSellerId(shopId);
        params.setOfferId(offerId);
        if (cardId != null) {
            params.setCardId(cardId);
        }
        params.setDeviceType("android");
        searchRequest.setReqObj(params);

        ApiEndpoints api = RetrofitClient.create(ApiEndpoints.class, getProdUrl(context));
        Call<ApiResponse<Offer>> responseCall =
                api.getCommercialPromotionDetail(searchRequest, PreferencesStore.getAccessToken(context),
                        sessionId);

        responseCall.enqueue(new Callback<ApiResponse<Offer>>() {
            @Override
            public void onResponse(Call<ApiResponse<Offer>> call, Response<ApiResponse<Offer>> response) {
                ApiResponse<Offer> res = response.body();
                // This reply carries its payload in result, not data. Success also requires a
                // non-null id; a missing id reports "ERROR". Non-"SUCCESS" replies and non-2xx
                // replies call nothing.
                if (response.isSuccessful() && res != null && res.message.equals("SUCCESS")) {
                    if (res.result.id != null) {
                        callback.onSuccess(res.result);
                    } else {
                        callback.onError("ERROR");
                        Timber.e("Undefined Promotion id in api/getcommercialpromotiondetail response.");
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Offer>> call, Throwable t) {
                callback.onError("ERROR");
                Timber.e(t, "Error on api/getcommercialpromotiondetail response.");
            }
        });
    }

    /**
     * Because postToUrl takes the full URL, the prod base passed to create is not used for this
     * request. The country comes back in a header, so a 2xx reply without that header yields null.
     * Non-2xx replies and failures also yield null.
     */
    public void fetchCountryCode(Context context, app.core.listener.ResultCallback<String> callback) {
        SearchRequest searchRequest = new SearchRequest();
        RequestParams data = new RequestParams();
        data.setCountry("IT");
        searchRequest.setReqObj(data);

        String url = "https://prod.shop.example/webapi/topsellingvouchers";
        Call<ResponseBody> responseCall =
                RetrofitClient
                        .create(ApiEndpoints.class, getProdUrl(context))
                        .postToUrl(url, searchRequest);

        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // the country is sent back in the x-country response header
                    String code = response.headers().get("x-country");
                    callback.onResult(code);

                } else {
                    callback.onResult(null);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Two-step lookup. First the header-based fetchCountryCode. When that gives null, the call
     * falls back to fetchCountryCodeFromServer, which chooses its host from countryCode and ends
     * with "it" when it fails.
     */
    public void getCountryCodeOrDefault(Context context, String countryCode, app.core.listener.ResultCallback<String> callback) {
        fetchCountryCode(context, countryFromServer -> {
            resolveCountryCallback(context, countryCode, callback, countryFromServer);
        });
    }

    /**
     * A non-null server value is returned as is. Only null triggers the second request.
     */
    private void resolveCountryCallback(Context context, String countryCode,
                                        app.core.listener.ResultCallback<String> callback,
                                        String countryFromServer) {

        if (countryFromServer == null) {
            fetchCountryCodeFromServer(context, countryCode, callback);
        } else {
            callback.onResult(countryFromServer);
        }
    }

    /**
     * The transaction id and the device id go in the body. On "SUCCESS" the whole reply is passed
     * on; any other message calls nothing.
     */
    public void getDataForReview(Context context, String userId, String transactionId, final JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getPaymentUrl(context, true), "getdataforreview", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        params.setHash(LocaleUtils.getDeviceId(context));
        params.setTransactionId(transactionId);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response  -> {
            String resResult = response.getString("message");
            if ("SUCCESS".equals(resResult)) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * A 2xx reply with a body passes data, which can itself be null. A transport failure also
     * calls onSuccess(null), so callers treat null as "no cart". A non-2xx reply calls nothing.
     */
    public void getMyCart(Context context, String sessionId, ValidationCallback<Checkout> callback) {
        Timber.d("getMyCart: ");
        ApiEndpoints api = createApi(context);
        Call<ApiResponse<Checkout>> responseCall = api.getCart(PreferencesStore.getAccessToken(context), sessionId);

        responseCall.enqueue(new Callback<ApiResponse<Checkout>>() {
            @Override
            public void onResponse(Call<ApiResponse<Checkout>> call,
                                   Response<ApiResponse<Checkout>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body().data);
                }
            }
            @Override
            public void onFailure(Call<ApiResponse<Checkout>> call, Throwable t) {
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Requests the badges for profile type 4. The raw reply goes to the caller's callback without
     * any routing.
     */
    public void getBadges(Context context, String userId, final JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/getnewbadges", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        params.setProfileType(4);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, callback);
    }

    /**
     * Runs against the static cdcUrl rather than a per-context getter, and uses DataResponse with
     * a numeric code. Only a 2xx reply with the "SUCCESS" message calls back; everything else,
     * transport failures included, is silent.
     */
    public void getOfferAmount(Context context, String userId, OfferSubmission offer, ValidationCallback<CreditSummary> callback) {
        ApiEndpoints api = RetrofitClient.create(ApiEndpoints.class, ApiUrls.cdcUrl);
        Call<DataResponse<CreditSummary>> responseCall = api.getOfferAmount(offer
                ,PreferencesStore.getAccessToken(context), userId);

        responseCall.enqueue(new Callback<DataResponse<CreditSummary>>() {
            @Override
            public void onResponse(Call<DataResponse<CreditSummary>> call, Response<DataResponse<CreditSummary>> response) {
                if (response.isSuccessful() && (response.body().message.equals("SUCCESS"))) {
                    callback.onSuccess(response.body().data);
                }
            }
            @Override
            public void onFailure(Call<DataResponse<CreditSummary>> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a one-item cart from the model's offer, card, promo code and use flags. The device id
     * is set on the request, not on the item. The returned Single has not run yet; the request is
     * sent only when the caller subscribes.
     */
    public io.reactivex.Single<Response<ResponseBody>> createOrangePayment(Context context, SXCOrangeModel model) {

        ArrayList<CartItem> cart = new ArrayList<>();
        CartItem cartItem = new CartItem();
        cartItem.setOfferId(model.getOffer_id());
        cartItem.setCardId(model.getCard_id());
        cartItem.setDeviceType("android");
        cartItem.setPromoCode(model.getPromoCode());
        cartItem.setUseCard(model.getUse_card());
        cartItem.setUseTicket(model.getUse_ticket());

        cart.add(cartItem);
        SearchRequest searchRequest = new SearchRequest();
        RequestParams data = new RequestParams();
        data.setCart(cart);
        data.setHash(LocaleUtils.getDeviceId(context));
        searchRequest.setReqObj(data);

        io.reactivex.Single<Response<ResponseBody>> res = RetrofitClient
                .create(ApiEndpoints.class, getPaymentUrl(context, true))
                .createOrangePayment(searchRequest, PreferencesStore.getAccessToken(context), model.getSessionId());
        return res;
    }

    /**
     * offerId is sent as the voucher id and sellerId as the store id, with paging. A 2xx reply
     * passes data. A non-2xx reply calls nothing, and a transport failure is only logged.
     */
    public void listCustomerReviews(Context context, String userId, int sellerId, int offerId, int limitStart, int limitSize, ListCallback<StorePostSummary> callback) {

        SearchRequest searchRequest = new SearchRequest();
        VoucherQuery data = new VoucherQuery();
        data.setUserId(userId);
        data.setVoucherId(offerId);
        data.setStoreId(sellerId);
        data.setLimitStart(limitStart);
        data.setLimitSize(limitSize);
        searchRequest.setReqObj(data);

        ApiEndpoints api = RetrofitClient.create(ApiEndpoints.class, getProdUrl(context));
        Call<ApiResponse<ArrayList<StorePostSummary>>> responseCall = api.listCustomerReviews(searchRequest,PreferencesStore.getAccessToken(context), userId);
        responseCall.enqueue(new Callback<ApiResponse<ArrayList<StorePostSummary>>>() {
            @Override
            public void onResponse(Call<ApiResponse<ArrayList<StorePostSummary>>> call, Response<ApiResponse<ArrayList<StorePostSummary>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().data);
                }
            }
            @Override
            public void onFailure(Call<ApiResponse<ArrayList<StorePostSummary>>> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    /**
     * The user and voucher ids select the saved cards. A 2xx reply passes data; other outcomes are
     * handled as in listCustomerReviews.
     */
    public void listRechargeCardDetails(Context context, String userId, String voucherId, ValidationCallback<ArrayList<SavedCard>> callback) {

        SearchRequest searchRequest = new SearchRequest();
        RequestParams data = new RequestParams();
        data.setUserId(userId);
        data.setVoucherId(voucherId);
        searchRequest.setReqObj(data);

        ApiEndpoints api = RetrofitClient.create(ApiEndpoints.class, getProdUrl(context));
        Call<DataResponse<ArrayList<SavedCard>>> responseCall =  api.listRechargeCardDetails(searchRequest, PreferencesStore.getAccessToken(context), userId);
        responseCall.enqueue(new Callback<DataResponse<ArrayList<SavedCard>>>() {
            @Override
            public void onResponse(Call<DataResponse<ArrayList<SavedCard>>> call, Response<DataResponse<ArrayList<SavedCard>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().data);
                }
            }
            @Override
            public void onFailure(Call<DataResponse<ArrayList<SavedCard>>> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    /**
     * The user is sent as buyerId, and the notification id and its numeric type select the record.
     * On "SUCCESS" the whole reply is passed on; any other message calls nothing.
     */
    public void getRecordDetail(Context context, String userId, String notId, Integer notIdType,
                                final JsonCallback callback){
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/getrecorddetail", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setBuyerId(userId);
        params.setRecordId(notId);
        params.setRecordTypeId(notIdType);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response  -> {
            String resResult = response.getString("message");
            if ("SUCCESS".equals(resResult)) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * The URL carries the stored token but no session_id. "SUCCESS" passes only the "data" object.
     * "DEVICE_NOT_REGISTERED" deliberately calls no callback. Every other message is an error.
     */
    public void login(Context context, String email, String password, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s",
                getProdUrl(context), "api/logins", accessToken);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUsername(email);
        params.setPassword(password);
        params.setHash(LocaleUtils.getDeviceId(context));
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            switch (resResult) {
                case "SUCCESS":
                    callback.onSuccess(response.getJSONObject("data"));
                    break;

                case "DEVICE_NOT_REGISTERED":
                    break;
                default:
                    callback.onError(resResult);
                    break;
            }
        });
    }

    /**
     * The reply is checked for null before reading its message. Only "SUCCESS" calls back, with
     * the whole reply.
     */
    public void getUserBadges(Context context, String userId, String toUserId, final JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/getuserbadges", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        params.setToUserId(toUserId);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response  -> {
            if (response != null) {
                String resResult = response.getString("message");
                if ("SUCCESS".equals(resResult)) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * The stored token and the user id are sent twice: in the query and again in the body. Only
     * "SUCCESS" calls back.
     */
    public void logout(Context context, String userId, JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/logouts", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setAccessToken(accessToken);
        params.setSessionId(userId);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            if ("SUCCESS".equals(resResult)) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Host choice is exact and null-safe. Only countryCode "us" keeps the first host; "US", null
     * or anything else switches to the second. Each outcome calls onResult exactly once, with the
     * body text or "it".
     */
    public void fetchCountryCodeFromServer(Context context, String countryCode, app.core.listener.ResultCallback<String> callback) {

        SearchRequest searchRequest = new SearchRequest();
        RequestParams data = new RequestParams();
        data.setCountry("IT");
        searchRequest.setReqObj(data);

        String host = "https://produs.shop.example/";
        if(!Objects.equals(countryCode, "us")) {
            host = "https://prod.shop.example/";
        }

        // The request goes to the fixed path "cd" on the chosen host. postToUrl's full URL means
        // the prod base is ignored.
        String url = host + "cd";
        Call<ResponseBody> responseCall =
                RetrofitClient
                        .create(ApiEndpoints.class, getProdUrl(context))
                        .postToUrl(url, searchRequest);

        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null ) {
                    try {
                        // The whole body text is taken as the country, with no trimming or
                        // validation.
                        String country = response.body().string();
                        Timber.d("getXCountry %s", country);
                        callback.onResult(country);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onResult("it");
                    }
                } else {
                    callback.onResult("it");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onResult("it");
            }
        });
    }

    /**
     * The body holds only the paging values; the user appears only in the query's session_id.
     * "SUCCESS" passes "data", "DEVICE_NOT_REGISTERED" becomes an error, and other messages call
     * nothing.
     */
    public void getInvoiceList(Context context, String userId, int limitStart, int limitSize,
                               final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getPaymentUrl(context, true), "invoicelist", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setLimitStart(limitStart);
        params.setLimitSize(limitSize);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            switch (resResult) {
                case "SUCCESS":
                    callback.onSuccess(response.getJSONObject("data"));
                    break;
                case "DEVICE_NOT_REGISTERED":
                    callback.onError(resResult);
                    break;
            }
        });
    }

    /**
     * The message type is sent only when it is neither null nor empty, because TextUtils.isEmpty
     * is true for both. Only "SUCCESS" calls back.
     */
    public void markNotificationsRead(Context context, String userId, String type, final JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/markreadnotifications", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        if (!TextUtils.isEmpty(type)) {
            params.setMessageType(type);
        }
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            if ("SUCCESS".equals(resResult)) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Same endpoint as markNotificationsRead, but it selects one notification by id instead of a
     * type.
     */
    public void markNotificationsReadById(Context context, String userId, String Id, final JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/markreadnotifications", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        params.setNotificationId(Id);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            if ("SUCCESS".equals(resResult)) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Paged and tied to this device through its id. "SUCCESS" passes "data",
     * "DEVICE_NOT_REGISTERED" becomes an error, and other messages call nothing.
     */
    public void purchaseOfferWallet(Context context, String userId, int limitStart, int limitSize,
                                    final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/purchaseofferwallet", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        params.setHash(LocaleUtils.getDeviceId(context));
        params.setLimitStart(limitStart);
        params.setLimitSize(limitSize);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            switch (resResult) {
                case "SUCCESS":
                    JSONObject jsonObject = response.getJSONObject("data");
                    callback.onSuccess(jsonObject);
                    break;
                case "DEVICE_NOT_REGISTERED":
                    callback.onError(resResult);
                    break;
            }
        });
    }

    /**
     * Built on first use by getBlogQueue and then reused for every blog request.
     */
    private com.android.volley.RequestQueue blogQueue;

    /**
     * Synchronized, so concurrent first calls create only one queue. The application context keeps
     * the queue from holding a screen's context. The HurlStack passes each request URL through
     * ApiUrls.route before opening it.
     */
    private synchronized com.android.volley.RequestQueue getBlogQueue(Context context) {
        if (blogQueue == null) {
            blogQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext(),
                    new com.android.volley.toolbox.HurlStack(ApiUrls::route));
        }
        return blogQueue;
    }

    /**
     * Method 0 is Volley's GET. The text reply is re-serialised through convertXmlToStream. When
     * that returns null the failure is only logged and the callback is never called.
     */
    public void getBlogFeed(Context context, final InputStreamCallback callback) {
        getBlogQueue(context).add(new PlainStringRequest(0,
                "https://blog.shop.example/nuts-feed.xml",
                response -> {
                    InputStream inputStream = convertXmlToStream(response);
                    if (inputStream != null) {
                        callback.onResult(inputStream);
                    } else {
                        Timber.e("Error while reading blog xml.");
                    }
                }, error -> Timber.e(error, "Error while reading blog xml.")));
    }

    /**
     * The body holds only the paging values. "SUCCESS" passes "data", "DEVICE_NOT_REGISTERED"
     * becomes an error, and other messages call nothing.
     */
    public void getReceiptList(Context context, String userId, int limitStart, int limitSize, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getPaymentUrl(context, true), "receiptlist", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setLimitStart(limitStart);
        requestParams.setLimitSize(limitSize);
        searchRequest.setReqObj(requestParams);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            switch (resResult) {
                case "SUCCESS":
                    callback.onSuccess(response.getJSONObject("data"));
                    break;
                case "DEVICE_NOT_REGISTERED":
                    callback.onError(resResult);
                    break;
            }
        });
    }

    /**
     * A non-"SUCCESS" reply must carry data.status, which becomes the error text.
     */
    public void addInvoiceAddress(Context context, String sessionId, InvoiceWrapper invoice, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getPaymentUrl(context, true), "addinvoiceaddress", accessToken, sessionId);

        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setReqObj(invoice);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            if ("SUCCESS".equals(resResult)) {
                callback.onSuccess(response);
            } else {
                JSONObject jsonData = response.getJSONObject("data");
                callback.onError(jsonData.getString("status"));
            }
        });
    }

    /**
     * sessionId is parsed as an int for the body, so a non-numeric id throws NumberFormatException
     * before any request is sent.
     */
    public void redeemOffer(Context context, String offerCode, String sessionId, ResultCallback<Integer> callback) {
        SearchRequest searchRequest = new SearchRequest();
        OfferCodeRequest offerCodeRequest = new OfferCodeRequest();
        offerCodeRequest.setUserId(Integer.parseInt(sessionId));
        offerCodeRequest.setOfferCode(offerCode);
        offerCodeRequest.setHash(LocaleUtils.getDeviceId(context));
        searchRequest.setReqObj(offerCodeRequest);

        ApiEndpoints api = RetrofitClient.create(ApiEndpoints.class, getProdUrl(context));
        Call<ApiResponse<Object>> responseCall = api.redeemOfferCode(searchRequest
                , PreferencesStore.getAccessToken(context), sessionId);

        responseCall.enqueue(new Callback<ApiResponse<Object>>() {
            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                com.google.gson.GsonBuilder builder= new com.google.gson.GsonBuilder();
                Gson gson = builder.create();

                if (response.isSuccessful()) {
                    ApiResponse<Object> res = response.body();
                    // A 2xx reply with code "200" is the success case. Gson has read data as a
                    // generic map, so it is written back to JSON and read as Balance to get the
                    // amount. Any other code reports the message.
                    if (res.code.equals("200")) {
                        String json = gson.toJson(res.data);
                        Balance balance = gson.fromJson(json, Balance.class);
                        callback.onSuccess(balance.getAmount());
                    } else {
                        callback.onError(res.message);
                    }
                }
                else {
                    try {
                        // A non-2xx error body is parsed as an ApiResponse to get its message. A
                        // read failure is only printed and calls nothing. A transport failure
                        // reports an empty string.
                        ApiResponse<Object> res = gson.fromJson(response.errorBody().string(), ApiResponse.class);
                        callback.onError(res.message);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                callback.onError("");
            }
        });
    }

    /**
     * savedCard.userId and voucherId must be non-null because toString is called on each. The card
     * preference is fixed to 1, and the raw reply goes to the callback.
     */
    public void addRechargeCardDetails(Context context, SavedCard savedCard, final JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/addrechargescarddetails", accessToken, savedCard.userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams reqObj = new RequestParams();
        reqObj.setUserId(savedCard.userId.toString());
        reqObj.setVoucherId(savedCard.voucherId.toString());
        reqObj.setCardNumber(savedCard.cardNumber);
        reqObj.setName(savedCard.name);
        reqObj.setCardPreference(1);
        searchRequest.setReqObj(reqObj);

        ApiRequests.postJson(context, url, searchRequest, callback);
    }

    /**
     * Registers the given device id for push or device tracking, with device type "A", app type
     * "citizen" and the language. "SUCCESS" passes the reply; any other message is an error.
     */
    public void registerDevices(Context context, String userId, String language, String deviceId, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/registerdevices", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        DeviceInfo deviceData = new DeviceInfo();
        deviceData.setUserId(userId);
        deviceData.setDeviceType("A");
        deviceData.setAppType("citizen");
        deviceData.setDeviceId(deviceId);
        deviceData.setDeviceLang(language);
        searchRequest.setReqObj(deviceData);

        ApiRequests.postJson(context, url, searchRequest, response -> {
            String resResult = response.getString("message");
            if ("SUCCESS".equals(resResult)) {
                callback.onSuccess(response);
            } else {
                callback.onError(resResult);
            }
        });
    }

    /**
     * Wraps the single purchase in a one-element list, created through an anonymous ArrayList
     * subclass with an initializer. The list is sent with a PUT to cart.
     */
    public void addToCart(Context context, String sessionId,
                          PurchaseRequest purchase, ResultCallback<Checkout> callback) {
        SearchRequest searchRequest = new SearchRequest();
        CartRequest cartRequest = new CartRequest();
        cartRequest.setHash(LocaleUtils.getDeviceId(context));
        cartRequest.setCart(new ArrayList<PurchaseRequest>(){
            { add(purchase); }
        });
        searchRequest.setReqObj(cartRequest);

        ApiEndpoints api = createApi(context);
        Call<ApiResponse<Checkout>> responseCall = api.updateCart(searchRequest, PreferencesStore.getAccessToken(context),
                sessionId);

        responseCall.enqueue(new Callback<ApiResponse<Checkout>>() {
            @Override
            public void onResponse(Call<ApiResponse<Checkout>> call,
                                   Response<ApiResponse<Checkout>> response) {
                ApiResponse<Checkout> res = response.body();
                if (response.isSuccessful() && res != null) {
                    if (res.message.equals("SUCCESS")) {
                        Checkout checkout = res.data;
                        callback.onSuccess(checkout);
                    } else {
                        // A non-"SUCCESS" reply reports the code "1155" instead of its message
                        // when that code is present. Non-2xx or empty replies reach no callback,
                        // and a transport failure reports "ERROR".
                        if ( Objects.equals(res.code,"1155")) {
                            callback.onError("1155");
                        } else {
                            callback.onError(res.message);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Checkout>> call, Throwable t) {
                callback.onError("ERROR");
            }
        });
    }

    /**
     * type is sent as the action, with request type 1. On "SUCCESS" only "data" is returned; any
     * other message calls nothing.
     */
    public void respondFriendRequest(final Context context, String userId, String friendId, String type, final JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s", getProdUrl(context),
                "api/responsefriendrequests", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams reqObj = new RequestParams();
        reqObj.setUserId(userId);
        reqObj.setFriendId(friendId);
        reqObj.setAction(type);
        reqObj.setRequestType(1);
        searchRequest.setReqObj(reqObj);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            if ("SUCCESS".equals(resResult)) {
                JSONObject data = response.getJSONObject("data");
                callback.onSuccess(data);
            }
        });
    }

    /**
     * The friend screen's name for respondFriendRequest: type "1" accepts, "0" ends the friendship.
     */
    public void updateFriendship(final Context context, String userId, String friendId, String type, final JsonCallback callback) {
        respondFriendRequest(context, userId, friendId, type, callback);
    }

    /**
     * The transaction id is sent as both the transaction id and the invoice id. The comment text
     * is fixed to "no" and the virtual store flag to true. The raw reply goes to the callback.
     */
    public void addTransactionComments(Context context, String userId, String transactionsId, int score, String voucherId, String storeId, JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/addtransactioncomments", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        params.setTransactionId(transactionsId);
        params.setRating(score);
        params.setInvoiceId(transactionsId);
        params.setVoucherId(voucherId);
        params.setShopId(storeId);
        params.setComment("no");
        params.setVirtualStore(true);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, callback);
    }

    /**
     * Posts a search-style query to users/_search on the msearch base. limitStart becomes "from"
     * and limitSize becomes "size".
     */
    public void searchUsers(Context context, int limitStart, int limitSize, String query,
                            JsonCallback callback) {
        String url = String.format("%s%s",
                getMsearchUrl(context), "users/_search");

        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setFrom(limitStart);
        searchRequest.setSize(limitSize);

        ArrayList<QueryTerm> queryTerms = new ArrayList<>();
        QueryTerm queryTerm = new QueryTerm();
        // An empty query matches everything. Otherwise the text is wrapped in wildcards, so "ann"
        // becomes "*ann*". query must be non-null since its length is read.
        String newQuery = query.length() == 0 ? "*" :String.format("*%s*", query);

        // The fields to match come from a string-array resource. The query is nested as term list,
        // bool clause, bool wrapper.
        queryTerm.setQueryString(new MultiMatchQuery(4, newQuery,
                context.getResources().getStringArray(ResourceIds.secondResourceId)));

        queryTerms.add(queryTerm);
        BoolClause boolClause = new BoolClause(queryTerms);
        BoolQueryWrapper boolQueryWrapper = new BoolQueryWrapper(boolClause);
        searchRequest.setQuery(boolQueryWrapper);

        ApiRequests.postJson(context, url, searchRequest, callback);
    }

    /**
     * Uses the token the caller passes, both in the query and in the body, with the device id.
     * "SUCCESS" passes only "data"; any other message is an error.
     */
    public void afterAmazonLogin(Context context, String accessToken, Integer userId, final ApiCallback callback) {
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/afteramazonlogin", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams parameters = new RequestParams();
        parameters.setHash(LocaleUtils.getDeviceId(context));
        parameters.setAccessToken(accessToken);
        parameters.setUserId(userId.toString());
        searchRequest.setReqObj(parameters);

        ApiRequests.postJson(context, url, searchRequest, response  -> {
            String message = response.getString("message");
            if ("SUCCESS".equals(message)) {
                JSONObject jsonData = response.getJSONObject("data");
                callback.onSuccess(jsonData);
            } else {
                callback.onError(message);
            }
        });
    }

    /**
     * Both "FRIEND_REQUEST_SENT" and "FRIEND_REQUEST_HAS_ALREADY_SENT" count as success, so
     * sending twice is not an error. The message text and request type 1 are fixed.
     */
    public void sendFriendRequest(Context context, String userId, String friendId, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s", getProdUrl(context),
                "api/sendfriendrequests", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        params.setFriendId(friendId);
        params.setMsg("Friend Request");
        params.setRequestType(1);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            switch (resResult) {
                case "FRIEND_REQUEST_SENT":
                case "FRIEND_REQUEST_HAS_ALREADY_SENT":
                    callback.onSuccess(response);
                    break;
                default:
                    callback.onError(resResult);
                    break;
            }
        });
    }

    /**
     * Uses the caller's token in the query. The body carries only the device id. "SUCCESS" passes
     * "data"; any other message is an error.
     */
    public void afterFacebookLogin(final Context context, String accessToken, Integer userId,
                                   final ApiCallback callback) {
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/afterfacebooklogin", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams parameters = new RequestParams();
        parameters.setHash(LocaleUtils.getDeviceId(context));
        searchRequest.setReqObj(parameters);

        ApiRequests.postJson(context, url, searchRequest, response  -> {
            String resResultAfterFbLogin = response.getString("message");

            if ("SUCCESS".equals(resResultAfterFbLogin)) {
                JSONObject jsonData = response.getJSONObject("data");
                callback.onSuccess(jsonData);
            } else {
                callback.onError(resResultAfterFbLogin);
            }
        });
    }

    /**
     * The caller's post request goes under reqObj unchanged, and the raw reply goes to the
     * callback.
     */
    public void storePosts(final Context context, String userId, PostShareRequest reqObj, JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context) ;
        String url = String.format("%s%s?access_token=%s&session_id=%s", getProdUrl(context),
                "api/storeposts", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setReqObj(reqObj);
        ApiRequests.postJson(context, url, searchRequest, callback);
    }

    /**
     * Runs without a stored token. The Amazon token goes in the body with token type "bearer".
     * "SUCCESS" passes the whole reply; any other message is an error.
     */
    public void loginWithAmazon(Context context, String token, final ApiCallback callback) {
        String url = String.format("%s%s", getProdUrl(context), "webapi/loginwithamazon");

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setAccessToken(token);
        params.setTokenType("bearer");
        params.setHash(LocaleUtils.getDeviceId(context));
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response  -> {
            String resResult = response.getString("message");

            if ("SUCCESS".equals(resResult)) {
                callback.onSuccess(response);
            } else {
                callback.onError(resResult);
            }
        });
    }

    /**
     * Fixed Stripe gateway fields for an "orange" purchase on mobile. As with the other payment
     * builders, the Single sends nothing until it is subscribed.
     */
    public io.reactivex.Single<Response<ResponseBody>> createStripePayment(Context context, String sessionId) {

        SearchRequest searchRequest = new SearchRequest();
        RequestParams data = new RequestParams();
        data.setGateway("stripe");
        data.setPurchaseType("orange");
        data.setDeviceType("android");
        data.setHash(LocaleUtils.getDeviceId(context));
        data.setIsMobile(true);
        searchRequest.setReqObj(data);

        io.reactivex.Single<Response<ResponseBody>> res = RetrofitClient
                .create(ApiEndpoints.class, getPaymentUrl(context, true))
                .createStripePayment(searchRequest, PreferencesStore.getAccessToken(context), sessionId);
        return res;
    }

    /**
     * Paged and tied to this device. "SUCCESS" passes "data", "DEVICE_NOT_REGISTERED" becomes an
     * error, and other messages call nothing.
     */
    public void getBoxList(Context context, String userId, int limitStart, int limitSize, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/boxlist", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        params.setHash(LocaleUtils.getDeviceId(context));
        params.setLimitStart(limitStart);
        params.setLimitSize(limitSize);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            switch (resResult) {
                case "SUCCESS":
                    JSONObject jsonObject = response.getJSONObject("data");
                    callback.onSuccess(jsonObject);
                    break;
                case "DEVICE_NOT_REGISTERED":
                    callback.onError(resResult);
                    break;
            }
        });
    }

    /**
     * Runs on the static abbaUrl. RequestParams is posted directly, not wrapped in SearchRequest,
     * and the token is also in the body.
     */
    public void checkCardBalance(Context context, String sessionId, CardOperationCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                abbaUrl, "api/1.0/giftcard/checkbalance", accessToken, sessionId);

        RequestParams data = new RequestParams();
        data.setUserId(sessionId);
        data.setAccessToken(PreferencesStore.getAccessToken(context));

        ApiRequests.postJson(context, url, data, response   -> {
            // The result is nested under "response". "SUCCESS" passes its data, and "ERROR" passes
            // its data object to onError. A reply without "response", or with another message,
            // calls nothing.
            if (response.has("response")) {
                JSONObject jsonResponse = response.getJSONObject("response");
                String resResult = jsonResponse.getString("message");

                switch (resResult) {
                    case "SUCCESS":
                        callback.onSuccess(jsonResponse.getJSONObject("data"));
                        break;
                    case "ERROR":
                        JSONObject jsonData =jsonResponse.getJSONObject("data");
                        callback.onError(jsonData);
                        break;
                }
            }
        });
    }

    /**
     * A GET with the offer id in the query. Only 2xx replies are read, and the message
     * "NO_LIMIT_ON_THIS_CARD" deliberately calls no callback.
     */
    public void checkBuyLimit(Context context, String sessionId, int offerId, ValidationCallback<Integer> callback) {
        ApiEndpoints api = RetrofitClient.create(ApiEndpoints.class, getProdUrl(context));
        Call<ApiResponse<Object>> responseCall = api.checkBuyLimit(PreferencesStore.getAccessToken(context)
                , sessionId, offerId);

        responseCall.enqueue(new Callback<ApiResponse<Object>>() {

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                if (response.isSuccessful()) {
                    com.google.gson.GsonBuilder builder= new com.google.gson.GsonBuilder();
                    Gson gson = builder.create();

                    if (!response.body().message.equals("NO_LIMIT_ON_THIS_CARD")) {
                        // data arrives as a generic map, so it is written back to JSON and read as
                        // CardsBuyableInfo to get the buyable count.
                        CardsBuyableInfo info = gson.fromJson(gson.toJson(response.body().data), CardsBuyableInfo.class);
                        callback.onSuccess(info.getCardsBuyable());
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                // A transport failure reports 0 cards buyable rather than an error.
                callback.onSuccess(0);
            }
        });
    }

    /**
     * Same request shape and reply nesting as checkCardBalance, but on the getoperations path.
     */
    public void getCardOperations(Context context, String sessionId, CardOperationCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                abbaUrl, "api/1.0/giftcard/getoperations", accessToken, sessionId);

        RequestParams data = new RequestParams();
        data.setUserId(sessionId);
        data.setAccessToken(PreferencesStore.getAccessToken(context));

        ApiRequests.postJson(context, url, data, response   -> {
            if (response.has("response")) {
                JSONObject jsonResponse = response.getJSONObject("response");
                String resResult = jsonResponse.getString("message");

                switch (resResult) {
                    case "SUCCESS":
                        JSONObject jsonData = jsonResponse.getJSONObject("data");
                        callback.onSuccess(jsonData);
                        break;
                    case "ERROR":
                        JSONObject jsonObject = jsonResponse.getJSONObject("data");
                        callback.onError(jsonObject);
                        break;
                }
            }
        });
    }

    /**
     * Sends the pod value for the user and passes the message string back, whatever it is. Success
     * and failure are told apart by the caller.
     */
    public void checkPod(Context context, String sessionId, String data, Base64Callback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/check_pod", accessToken, sessionId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(sessionId);
        params.setPod(data);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response -> {
                    String resResult = response.getString("message");
                    callback.onResult(resResult);
                });
    }

    /**
     * The flag picks the path on abbaUrl. The card number is sent as panPin, and the pin is added
     * only when the recharge is not for a virtual store. The reply is handled as in
     * checkCardBalance.
     */
    public void rechargeCard(Context context, String sessionId, String cardNumber, String pin,
                             boolean isVirtualStore, CardOperationCallback callback) {

        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                abbaUrl, isVirtualStore ? "api/gift_card_recharge" : "api/1.0/giftcard/recharge",
                accessToken, sessionId);

        RequestParams data = new RequestParams();
        data.setUserId(sessionId);
        data.setPanPin(cardNumber);
        if (!isVirtualStore) {
            data.setPin(pin);
        }
        data.setAccessToken(PreferencesStore.getAccessToken(context));

        ApiRequests.postJson(context, url, data, response   -> {
            if (response.has("response")) {
                JSONObject jsonResponse = response.getJSONObject("response");
                String resResult = jsonResponse.getString("message");

                switch (resResult) {
                    case "SUCCESS":
                        JSONObject jsonData = jsonResponse.getJSONObject("data");
                        callback.onSuccess(jsonData);
                        break;
                    case "ERROR":
                        JSONObject jsonObject = jsonResponse.getJSONObject("data");
                        callback.onError(jsonObject);
                        break;
                }
            }
        });
    }

    /**
     * Runs without a token; userId is not sent. A 2xx or error reply with a body gives true only
     * for code "101". A transport failure gives false. A null body calls nothing.
     */
    public void checkPromoCode(Context context, String promoCode, String userId, ValidationCallback<Boolean> callback) {
        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setPromotionalCode(promoCode);
        searchRequest.setReqObj(params);

        ApiEndpoints api = RetrofitClient.create(ApiEndpoints.class, getProdUrl(context));
        Call<ApiResponse<String>> responseCall = api.checkPromotionalCode(searchRequest);

        responseCall.enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                if (response.body() != null) {
                    callback.onSuccess(response.body().code.equals("101"));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                callback.onSuccess(false);
            }
        });
    }

    /**
     * Undoes registerDevices for the same device type "A", without the app type or language. The
     * raw reply goes to the callback.
     */
    public void unregisterDevices(Context context, String userId, String deviceId, final JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/unregisterdevices", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        DeviceInfo deviceData = new DeviceInfo();
        deviceData.setUserId(userId);
        deviceData.setDeviceType("A");
        deviceData.setDeviceId(deviceId);
        searchRequest.setReqObj(deviceData);

        ApiRequests.postJson(context, url, searchRequest, callback);
    }

    /**
     * On code 200 only "data" is returned, 400 reports the message, and other codes call nothing.
     */
    public void checkPhoneVerification(Context context, int userId, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getDevilmanUrl(context), "api/check_user_phone_register", accessToken, userId);

        VerificationRequest body= new VerificationRequest();
        body.setUserId(userId);
        body.setHash(LocaleUtils.getDeviceId(context));

        ApiRequests.postJson(context, url, body, response   -> {
            int code = response.getInt("code");
            String resResult = response.getString("message");
            switch (code){
                case 200 :
                    JSONObject jsonObject =response.getJSONObject("data");
                    callback.onSuccess(jsonObject);
                    break;
                case 400 :
                    callback.onError(resResult);
                    break;
            }
        });
    }

    /**
     * Sends the badge id for the user, and the raw reply goes to the callback.
     */
    public void updateBadge(Context context, String userId, String updateBadge, JsonCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/updatebadge", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        params.setBadgeId(updateBadge);
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, callback);
    }

    /**
     * The caller's payment details go under reqObj. A reply without a message calls nothing.
     * "SUCCESS" passes the whole reply; any other message is an error.
     */
    public void checkout(Context context, int userId, PaymentDetails paymentDetails, ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getPaymentUrl(context, true), "checkout", accessToken, userId);

        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setReqObj(paymentDetails);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            if (response.has("message")) {
                String resResult = response.getString("message");
                if ("SUCCESS".equals(resResult)) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(resResult);
                }
            }
        });
    }

    /**
     * Sends only the ticket and card flags with a PATCH to cart. On "SUCCESS" the whole
     * ApiResponse is passed, not just its data. Errors follow the same three-way split as
     * deleteMyCart.
     */
    public void updateCart(Context context, boolean useTicket, boolean useCard, String userId, ResultCallback<ApiResponse<Checkout>> callback) {
        Timber.d("updateCart: ");
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setHash(LocaleUtils.getDeviceId(context));
        requestParams.setUseTicket(useTicket);
        requestParams.setUseCard(useCard);
        searchRequest.setReqObj(requestParams);

        ApiEndpoints api = createApi(context);
        Call<ApiResponse<Checkout>> responseCall = api.replaceCart(searchRequest, PreferencesStore.getAccessToken(context), userId);

        responseCall.enqueue(new Callback<ApiResponse<Checkout>>() {
            @Override
            public void onResponse(Call<ApiResponse<Checkout>> call, Response<ApiResponse<Checkout>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    String errorMessage = ErrorParser.extractErrorMessage(response);
                    callback.onError(errorMessage);
                } else if (Objects.equals(response.body().message, "SUCCESS")) {
                    callback.onSuccess(response.body());
                }else {
                    String errorMessage = response.body().message;
                    callback.onError(errorMessage);
                }

            }
            @Override
            public void onFailure(Call<ApiResponse<Checkout>> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Builds the JSON body by hand and sends it as a raw RequestBody instead of a SearchRequest.
     * The card fields sit under creditCardData inside reqObj. The returned Maybe sends nothing
     * until it is subscribed.
     */
    public Maybe<Response<ResponseBody>> createConnexPayment(Context context, String sessionId, CardData details) {
        JSONObject body = new JSONObject();

        try {
            JSONObject data = new JSONObject();
            data.put("cardHolderName", details.getCardHolderName());
            data.put("cardNumber", details.getCardNumber());
            data.put("expirationDate", details.getExpirationDate());
            data.put("cvv2", details.getCvv2());
            data.put("zip", details.getZip());

            JSONObject fields = new JSONObject();
            fields.put("gateway", "connexpay");
            fields.put("deviceType", "android");
            fields.put("hash", LocaleUtils.getDeviceId(context));
            fields.put("purchaseType", "orange");
            fields.put("creditCardData", data);

            // reqObj is attached last, so if any earlier put throws, the body goes out without
            // reqObj.
            body.put("reqObj", fields);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses OkHttp's RequestBody.create(String, MediaType) with the content type for UTF-8
        // JSON.
        RequestBody requestBody = RequestBody.create(body.toString(),
                MediaType.parse("application/json; charset=utf-8"));

        Maybe<Response<ResponseBody>> res = RetrofitClient
                .create(ApiEndpoints.class, getPaymentUrl(context, true))
                .createConnexPayment(PreferencesStore.getAccessToken(context), sessionId, requestBody);
        return res;
    }

    /**
     * The item id goes in the path. The replacement item is sent as a one-element cart with the
     * device id. Replies follow the same split as updateCart, but only data is passed on success.
     */
    public void updateCartElement(Context context, String itemId, CartItem cartItem, String userId, ResultCallback<Checkout> callback) {
        Timber.d("updateCartElement: ");
        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setHash(LocaleUtils.getDeviceId(context));
        ArrayList<CartItem> itemList = new ArrayList<>(
                Collections.singleton(cartItem)
        );
        params.setCart(itemList);
        searchRequest.setReqObj(params);

        ApiEndpoints api = createApi(context);
        Call<ApiResponse<Checkout>> responseCall = api.replaceCartItem(itemId, searchRequest, PreferencesStore.getAccessToken(context), userId);

        responseCall.enqueue(new Callback<ApiResponse<Checkout>>() {
            @Override
            public void onResponse(Call<ApiResponse<Checkout>> call, Response<ApiResponse<Checkout>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    String errorMessage = ErrorParser.extractErrorMessage(response);
                    callback.onError(errorMessage);
                } else if (Objects.equals(response.body().message, "SUCCESS")) {
                    callback.onSuccess(response.body().data);
                }else {
                    String errorMessage = response.body().message;
                    callback.onError(errorMessage);
                }

            }
            @Override
            public void onFailure(Call<ApiResponse<Checkout>> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Same as addInvoiceAddress on the update path. A non-"SUCCESS" reply must carry data.status
     * for the error text.
     */
    public void updateInvoiceAddress(Context context, String sessionId, InvoiceWrapper invoice, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getPaymentUrl(context, true), "updateinvoiceaddress", accessToken, sessionId);

        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setReqObj(invoice);

        ApiRequests.postJson(context, url, searchRequest, response   -> {
            String resResult = response.getString("message");
            if ("SUCCESS".equals(resResult)) {
                callback.onSuccess(response);
            } else {
                JSONObject jsonData = response.getJSONObject("data");
                callback.onError(jsonData.getString("status"));
            }
        });
    }

    /**
     * Sends only the device id in the body of a DELETE on the item path. Replies are handled as in
     * updateCartElement.
     */
    public void deleteCartElement(Context context, String itemId, String userId, ResultCallback<Checkout> callback) {
        Timber.d("deleteCartElement: ");
        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setHash(LocaleUtils.getDeviceId(context));
        searchRequest.setReqObj(params);

        ApiEndpoints api = createApi(context);
        Call<ApiResponse<Checkout>> responseCall = api.deleteCartItem(itemId, searchRequest, PreferencesStore.getAccessToken(context), userId);

        responseCall.enqueue(new Callback<ApiResponse<Checkout>>() {
            @Override
            public void onResponse(Call<ApiResponse<Checkout>> call, Response<ApiResponse<Checkout>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    String errorMessage = ErrorParser.extractErrorMessage(response);
                    callback.onError(errorMessage);
                } else if (Objects.equals(response.body().message, "SUCCESS")) {
                    callback.onSuccess(response.body().data);
                }else {
                    String errorMessage = response.body().message;
                    callback.onError(errorMessage);
                }

            }
            @Override
            public void onFailure(Call<ApiResponse<Checkout>> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * profile.country is sent as cityBorn and the type is fixed to "1". The date of birth goes
     * through the profile's own formatter. Success is decided by code "101".
     */
    public void updateMultiProfiles(Context context, UserProfile profile, final ApiCallback callback) {
        String accessToken = PreferencesStore.getAccessToken(context);
        String url = String.format("%s%s?access_token=%s&session_id=%s",
                getProdUrl(context), "api/updatemultiprofiles", accessToken, profile.userId);

        SearchRequest searchRequest = new SearchRequest();
        RequestParams params = new RequestParams();
        params.setUserId(profile.userId);
        params.setFirstname(profile.firstname);
        params.setLastname(profile.lastname);
        params.setDateOfBirth(profile.getFormattedDateOfBirth());
        params.setCityBorn(profile.country);
        params.setRelationship(profile.relationship);
        params.setHobbies(profile.hobbies);
        params.setCurrentlyWorking(profile.currentlyWorking);
        params.setGender(profile.gender);
        params.setType("1");
        searchRequest.setReqObj(params);

        ApiRequests.postJson(context, url, searchRequest, response  -> {
            if (response.getString("code").equals("101")) {
                callback.onSuccess(response);
            } else {
                callback.onError(response.getString("message"));
            }
        });
    }

    /**
     * Reply envelope read by getOfferAmount and listRechargeCardDetails, with a numeric code. The
     * Expose annotations matter only for a Gson built to exclude fields without them.
     */
    public class DataResponse<T> {
        @Expose
        @SerializedName("code")
        public Integer code;
        @Expose
        @SerializedName("message")
        public String message;
        @Expose
        @SerializedName("data")
        public T data;
    }

    /**
     * Relative paths resolve against whichever base URL the caller passes to
     * RetrofitClient.create, so one interface serves the payment, prod and cdc bases. For the
     * cart, GET reads, PUT adds, PATCH updates and DELETE clears.
     */
    public interface ApiEndpoints {

        @GET("cart")
        Call<ApiResponse<Checkout>> getCart(@Query("access_token") String accessToken
                , @Query("session_id") String sessionId);

        @PUT("cart")
        Call<ApiResponse<Checkout>> updateCart(@Body SearchRequest body, @Query("access_token") String accessToken
                , @Query("session_id") String sessionToken);

        @PATCH("cart")
        Call<ApiResponse<Checkout>> replaceCart(@Body SearchRequest body, @Query("access_token") String accessToken
                , @Query("session_id") String sessionToken);

        @DELETE("cart")
        Call<ApiResponse<Checkout>> deleteCart(@Query("access_token") String accessToken
                , @Query("session_id") String sessionId);

        @PATCH("cart/item/{itemId}")
        Call<ApiResponse<Checkout>> replaceCartItem(@Path("itemId") String itemId, @Body SearchRequest body, @Query("access_token") String accessToken, @Query("session_id") String sessionId);

        @HTTP(hasBody = true, method = "DELETE", path = "cart/item/{itemId}")
        Call<ApiResponse<Checkout>> deleteCartItem(@Path("itemId") String itemId, @Body SearchRequest body, @Query("access_token") String accessToken, @Query("session_id") String sessionId);

        /**
         * The only endpoint here that returns its own response type. The body carries the
         * credentials, with no token query.
         */
        @POST("webapi/getaccesstoken")
        Call<AccessTokenResponse> getAccessToken(@Body SearchRequest body);

        @POST("api/updateuserprivacy")
        Call<ApiResponse<String>> updateUserPrivacy(@Body JsonObject body, @Query("access_token") String accessToken, @Query("session_id") String session_id);

        @POST("webapi/userpreregistration")
        Call<ApiResponse<JsonObject>> preRegisterUser(@Body JsonObject body);

        @GET("getallinvoiceaddress")
        Call<ApiResponse<AddressBook>> getAllInvoiceAddress(@Query("access_token") String access_token, @Query("session_id") String session_id);

        @POST("offerAmount")
        Call<DataResponse<CreditSummary>> getOfferAmount(@Body OfferSubmission offer, @Query("access_token") String access_token, @Query("session_id") String session_id);

        @GET("api/checkbuylimit")
        Call<ApiResponse<Object>> checkBuyLimit(@Query("access_token") String access_token, @Query("session_id") String session_id, @Query("offer_id") int offer_id);

        /**
         * Returns a Maybe, so the request runs only when it is subscribed.
         */
        @POST("payment/payhub/create")
        Maybe<Response<ResponseBody>> createPayhubPayment(@Body SearchRequest body, @Query("access_token") String access_token, @Query("session_id") String session_id);

        @POST("api/viewmultiprofiles")
        Call<ApiResponse<UserProfile>> viewMultiProfiles(@Body SearchRequest body, @Query("access_token") String access_token, @Query("session_id") String session_id);

        @POST("api/getcommercialpromotiondetail")
        Call<ApiResponse<Offer>> getCommercialPromotionDetail(@Body SearchRequest body, @Query("access_token") String access_token, @Query("session_id") String session_id);

        @POST("api/redeemoffercode")
        Call<ApiResponse<Object>> redeemOfferCode(@Body SearchRequest body, @Query("access_token") String access_token, @Query("session_id") String session_id);

        @POST("webapi/checkpromotionalcode")
        Call<ApiResponse<String>> checkPromotionalCode(@Body SearchRequest body);

        @POST("api/listrechargescarddetails")
        Call<DataResponse<ArrayList<SavedCard>>> listRechargeCardDetails(@Body SearchRequest body, @Query("access_token") String access_token, @Query("session_id") String session_id);

        @POST("api/listcustomersreviews")
        Call<ApiResponse<ArrayList<StorePostSummary>>> listCustomerReviews(@Body SearchRequest body, @Query("access_token") String access_token, @Query("session_id") String session_id);

        @POST("payment/stripe/create")
        io.reactivex.Single<Response<ResponseBody>> createStripePayment(@Body SearchRequest searchRequest, @Query("access_token") String access_token, @Query("session_id") String session_id);

        /**
         * Takes a ready-made RequestBody, so the caller controls the exact JSON sent.
         */
        @POST("payment/connexpay/create")
        Maybe<Response<ResponseBody>> createConnexPayment(@Query("access_token") String accessToken, @Query("session_id") String sessionId, @Body RequestBody body);

        @POST("orange/create")
        io.reactivex.Single<Response<ResponseBody>> createOrangePayment(@Body SearchRequest searchRequest, @Query("access_token") String access_token, @Query("session_id") String session_id);

        @POST
        Call<ResponseBody> postToUrl(@Url String url, @Body SearchRequest body);
    }
}
