/*
 * Wraps three Retrofit endpoints behind a lazily created singleton: orange status, premium
 * pre-purchase and promo-code unlock. Each public method builds a fresh OrangeService through
 * RestClient against getProdUrl(context). It passes the caller's access token and session id as
 * query parameters and enqueues the call asynchronously. Each method turns ApiResponse.code into a
 * typed value for a ValidationCallback, only onSuccess is ever invoked, and the onFailure handlers
 * are empty, so a network failure produces no callback.
 */
package com.caltanex.apilibrary;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.caltanex.common.models.offers.OrangeStatus;
import com.caltanex.common.models.offers.RecordsResponse;
import com.caltanex.common.models.payloads.SearchRequest;
import com.caltanex.common.models.payloads.RequestParams;

import app.dialog.ApiResponse;
import app.dialog.callbacks.ValidationCallback;
import app.network.RestClient;

import retrofit2.http.POST;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class OrangeApi extends ApiUrls {

  /**
   * Paths are relative to the base URL given to RestClient.createService; the two POST calls also
   * send a SearchRequest wrapping RequestParams as the body.
   */
  public interface OrangeService {

    @GET("api/checkorangestatus")
    Call<ApiResponse<Object>> checkOrangeStatus(
        @Query("access_token") String accessToken, @Query("session_id") String sessionId);

    /**
     * The data is typed as Object because its shape depends on the code, so the caller converts it
     * after checking the code.
     */
    @POST("api/prepurchasedorangepremium")
    Call<ApiResponse<Object>> prepurchaseOrangePremium(
        @Body SearchRequest<RequestParams> searchRequest,
        @Query("access_token") String accessToken,
        @Query("session_id") String sessionId);

    /**
     * Only code is read from this reply; the String data is never used.
     */
    @POST("api/unlocksubscription")
    Call<ApiResponse<String>> unlockSubscription(
        @Body SearchRequest<RequestParams> searchRequest,
        @Query("access_token") String accessToken,
        @Query("session_id") String sessionId);
  }

  private static OrangeApi instance;

  /**
   * Double-checked creation under the OrangeApi.class lock: the first caller creates the instance
   * and every later call returns that same object.
   */
  public static OrangeApi getInstance() {
    if (instance == null) {
      synchronized (OrangeApi.class) {
        if (instance == null) instance = new OrangeApi();
      }
    }
    return instance;
  }

  /**
   * Code "101" delivers the parsed status, and code "1075" delivers a default-constructed
   * OrangeStatus. Any other code, a null response.body(), or a failure never calls the callback, so
   * callers must not block waiting for it.
   */
  public void getOrangeStatus(
      Context context,
      String accessToken,
      String sessionId,
      ValidationCallback<OrangeStatus> callback) {
    RestClient.createService(OrangeService.class, getProdUrl(context))
        .checkOrangeStatus(accessToken, sessionId)
        .enqueue(
            new Callback<ApiResponse<Object>>() {
              @Override
              public void onResponse(
                  Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                if (response.body() != null) {
                  Gson gson = new GsonBuilder().create();
                  ApiResponse<Object> apiResponse = response.body();
                  if (apiResponse.code.equals("101")) {
                    // Gson parses the Object-typed data into generic maps and lists, so it is
                    // serialized back to JSON and parsed again as OrangeStatus to get a typed
                    // object.
                    OrangeStatus orangeStatus =
                        gson.fromJson(gson.toJson(apiResponse.data), OrangeStatus.class);
                    callback.onSuccess(orangeStatus);
                  } else if (apiResponse.code.equals("1075")) {
                    callback.onSuccess(new OrangeStatus());
                  }
                }
              }

              @Override
              public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {}
            });
  }

  /**
   * Code "101" delivers the code from the parsed records and code "1035" delivers an empty string.
   * Any other code, a null response.body() or a failure never calls the callback. The request body
   * carries only the session id.
   */
  public void prepurchaseOrangePremium(
      Context context, String accessToken, String sessionId, ValidationCallback<String> callback) {
    SearchRequest<RequestParams> searchRequest = new SearchRequest<>();

    RequestParams requestParams = new RequestParams();
    requestParams.setSessionId(sessionId);

    searchRequest.setReqObj(requestParams);

    RestClient.createService(OrangeService.class, getProdUrl(context))
        .prepurchaseOrangePremium(searchRequest, accessToken, sessionId)
        .enqueue(
            new Callback<ApiResponse<Object>>() {
              @Override
              public void onResponse(
                  Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                if (response.body() != null) {
                  Gson gson = new GsonBuilder().create();
                  ApiResponse<Object> apiResponse = response.body();
                  if (apiResponse.code.equals("101")) {
                    // Same round trip as in getOrangeStatus, here into RecordsResponse, whose
                    // records hold the code that is delivered.
                    RecordsResponse recordsResponse =
                        gson.fromJson(gson.toJson(apiResponse.data), RecordsResponse.class);
                    callback.onSuccess(recordsResponse.getRecords().getCode());
                  } else if (apiResponse.code.equals("1035")) {
                    // Callers can tell this case from "101" only by the empty string, which is
                    // passed straight to onSuccess.
                    callback.onSuccess("");
                  }
                }
              }

              @Override
              public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {}
            });
  }

  /**
   * Reports true only for code "101" and false for any other code. A null response.body() or a
   * failure reports nothing at all.
   */
  public void unlockSubscription(
      Context context,
      String promoCode,
      String accessToken,
      String sessionId,
      ValidationCallback<Boolean> callback) {
    SearchRequest<RequestParams> searchRequest = new SearchRequest<>();
    RequestParams requestParams = new RequestParams();
    requestParams.setSessionId(sessionId);
    // The promo code goes in the request body, while the tokens travel as query parameters.
    requestParams.setPromoCode(promoCode);

    searchRequest.setReqObj(requestParams);
    RestClient.createService(OrangeService.class, getProdUrl(context))
        .unlockSubscription(searchRequest, accessToken, sessionId)
        .enqueue(
            new Callback<ApiResponse<String>>() {
              @Override
              public void onResponse(
                  Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                if (response.body() != null) {
                  ApiResponse<String> apiResponse = response.body();
                  callback.onSuccess(apiResponse.code.equals("101"));
                }
              }

              @Override
              public void onFailure(Call<ApiResponse<String>> call, Throwable t) {}
            });
  }
}
