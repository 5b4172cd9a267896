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

import l.b0.o;
import l.d_2;
import l.f_2;
import l.t;

/**
 * Calls to the orange subscription endpoints. Each passes the access token and session id as query
 * parameters.
 */
public class OrangeApi extends ApiUrls {

  public interface OrangeService {

    @l.b0.f_2("api/checkorangestatus")
    d_2<ApiResponse<Object>> checkOrangeStatus(
        @l.b0.t("access_token") String accessToken, @l.b0.t("session_id") String sessionId);

    @o("api/prepurchasedorangepremium")
    d_2<ApiResponse<Object>> prepurchaseOrangePremium(
        @l.b0.a SearchRequest<RequestParams> searchRequest,
        @l.b0.t("access_token") String accessToken,
        @l.b0.t("session_id") String sessionId);

    @o("api/unlocksubscription")
    d_2<ApiResponse<String>> unlockSubscription(
        @l.b0.a SearchRequest<RequestParams> searchRequest,
        @l.b0.t("access_token") String accessToken,
        @l.b0.t("session_id") String sessionId);
  }

  private static OrangeApi instance;

  /**
   * Lazily creates the single shared instance, checking null again inside the lock so racing
   * threads create only one.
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
   * OrangeStatus. Any other code, a null response.a(), or a failure never calls the callback, so
   * callers must not block waiting for it.
   */
  public void getOrangeStatus(
      Context context,
      String accessToken,
      String sessionId,
      ValidationCallback<OrangeStatus> callback) {
    RestClient.createService(OrangeService.class, getProdUrl(context))
        .checkOrangeStatus(accessToken, sessionId)
        .H(
            new f_2<ApiResponse<Object>>() {
              @Override
              public void onResponse(
                  d_2<ApiResponse<Object>> call, t<ApiResponse<Object>> response) {
                if (response.a() != null) {
                  Gson gson = new GsonBuilder().create();
                  ApiResponse<Object> apiResponse = response.a();
                  // code is dereferenced directly, so a body without a code throws
                  // NullPointerException here.
                  if (apiResponse.code.equals("101")) {
                    // data is declared as Object. Serialising it back to JSON and reading that as
                    // OrangeStatus turns it into the typed model.
                    OrangeStatus orangeStatus =
                        gson.fromJson(gson.toJson(apiResponse.data), OrangeStatus.class);
                    callback.onSuccess(orangeStatus);
                  } else if (apiResponse.code.equals("1075")) {
                    callback.onSuccess(new OrangeStatus());
                  }
                }
              }

              @Override
              public void onFailure(d_2<ApiResponse<Object>> call, Throwable t) {}
            });
  }

  /**
   * Code "101" delivers the code found inside the returned records. Code "1035" delivers an empty
   * string, so callers must treat "" as its own outcome rather than as a code.
   */
  public void prepurchaseOrangePremium(
      Context context, String accessToken, String sessionId, ValidationCallback<String> callback) {
    SearchRequest<RequestParams> searchRequest = new SearchRequest<>();

    RequestParams requestParams = new RequestParams();
    requestParams.setSessionId(sessionId);

    searchRequest.setReqObj(requestParams);

    RestClient.createService(OrangeService.class, getProdUrl(context))
        .prepurchaseOrangePremium(searchRequest, accessToken, sessionId)
        .H(
            new f_2<ApiResponse<Object>>() {
              @Override
              public void onResponse(
                  d_2<ApiResponse<Object>> call, t<ApiResponse<Object>> response) {
                if (response.a() != null) {
                  Gson gson = new GsonBuilder().create();
                  ApiResponse<Object> apiResponse = response.a();
                  if (apiResponse.code.equals("101")) {
                    RecordsResponse recordsResponse =
                        gson.fromJson(gson.toJson(apiResponse.data), RecordsResponse.class);
                    // Throws NullPointerException if the records object is missing from data.
                    callback.onSuccess(recordsResponse.getRecords().getCode());
                  } else if (apiResponse.code.equals("1035")) {
                    callback.onSuccess("");
                  }
                }
              }

              @Override
              public void onFailure(d_2<ApiResponse<Object>> call, Throwable t) {}
            });
  }

  /**
   * Reports true only for code "101" and false for any other code. A null response.a() or a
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
    requestParams.setPromoCode(promoCode);

    searchRequest.setReqObj(requestParams);
    RestClient.createService(OrangeService.class, getProdUrl(context))
        .unlockSubscription(searchRequest, accessToken, sessionId)
        .H(
            new f_2<ApiResponse<String>>() {
              @Override
              public void onResponse(
                  d_2<ApiResponse<String>> call, t<ApiResponse<String>> response) {
                if (response.a() != null) {
                  ApiResponse<String> apiResponse = response.a();
                  callback.onSuccess(apiResponse.code.equals("101"));
                }
              }

              @Override
              public void onFailure(d_2<ApiResponse<String>> call, Throwable t) {}
            });
  }
}
