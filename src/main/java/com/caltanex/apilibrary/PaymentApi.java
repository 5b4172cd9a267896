/*
 * Builds payment requests against getPaymentUrl. Two status checks read JSON through
 * ApiRequests.getJson with the flag false, while order creation posts through ApiRequests.postJson
 * and the Payhub request comes back as an RxJava Maybe, both with the flag true. Order and payment
 * bodies are PaymentRequest2 objects tagged with device type "android" and AppUtils.getDeviceId as
 * hash, and PaymentType selects the path or purchase type.
 */
package com.caltanex.apilibrary;

import android.content.Context;

import com.caltanex.common.models.payloads.PaymentRequest;
import com.caltanex.common.models.payloads.PaymentRequest2;
import com.caltanex.common.models.payloads.SearchRequest;

import app.dialog.AppUtils;
import app.dialog.PaymentType;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.ApiCallback;
import app.dialog.callbacks.ResultCallback2;
import app.network.RestClient;

import io.reactivex.Maybe;

import retrofit2.Response;

import okhttp3.ResponseBody;

public class PaymentApi extends ApiUrls {
  private static PaymentApi instance;

  /**
   * Lazy singleton; the lock is CaltaNexApi.class, the same monitor the other API singletons here
   * synchronize on.
   */
  public static PaymentApi getInstance() {
    if (instance == null) {
      synchronized (CaltaNexApi.class) {
        if (instance == null) instance = new PaymentApi();
      }
    }
    return instance;
  }

  /**
   * Returns whether bulletin enabled.
   *
   * @param context the context
   * @param callback the callback
   */
  public void getBulletinStatus(Context context, ResultCallback2 callback) {
    ApiRequests.getJson(
        context,
        String.format("%s%s", getPaymentUrl(context, false), "bulletinstatus"),
        json -> {
          // Only code 200 reports true; any other code reports false.
          callback.onResult(json.getInt("code") == 200);
        });
  }

  public void createPaymentOrder(
      Context context,
      PaymentType type,
      String sessionId,
      PaymentRequest paymentRequest,
      ApiCallback callback) {
    // Get dynamic path
    String path = "";
    // Only ricaricacell and pagameno set a path; any other type leaves it empty, so the URL is the
    // base followed directly by the query string.
    switch (type) {
      case ricaricacell:
        path = "recharge/create";
        break;
      case pagameno:
        path = "paytipper/create";
        break;
    }

    String url =
        String.format(
            "%s%s?access_token=%s&session_id=%s",
            getPaymentUrl(context, true),
            path,
            PreferencesStore.getAccessToken(context),
            sessionId);
    SearchRequest<PaymentRequest2> searchRequest = new SearchRequest<>();

    PaymentRequest2 requestParams = new PaymentRequest2();
    requestParams.deviceType = "android";
    requestParams.hash = AppUtils.getDeviceId(context);
    // The cart holds the single PaymentRequest passed in.
    requestParams.cart.add(paymentRequest);

    searchRequest.setReqObj(requestParams);
    ApiRequests.postJson(
        context,
        url,
        searchRequest,
        json -> {
          String message = json.getString("message");
          if ("SUCCESS".equals(message)) {
            // On success the whole reply, not its data field, is handed to the callback.
            callback.onSuccess(json);
          } else {
            callback.onError(message);
          }
        });
  }

  /**
   * Returns the Retrofit Maybe without subscribing, so no request is sent until the caller
   * subscribes. The gateway is always "payhub", and purchaseType stays unset for types other than
   * the two checked below.
   */
  public Maybe<Response<ResponseBody>> createPaymentRequest(
      Context context, PaymentType paymentType, String sessionId) {
    SearchRequest<PaymentRequest2> searchRequest = new SearchRequest<>();

    PaymentRequest2 paymentRequest2 = new PaymentRequest2();
    paymentRequest2.deviceType = "android";
    paymentRequest2.hash = AppUtils.getDeviceId(context);
    paymentRequest2.gateway = "payhub";

    if (paymentType == PaymentType.ricaricacell) {
      paymentRequest2.purchaseType = "recharge";
    } else if (paymentType == PaymentType.pagameno) {
      paymentRequest2.purchaseType = "paytipper";
    }
    searchRequest.setReqObj(paymentRequest2);

    return RestClient.createService(CaltaNexApi.ApiEndpoints.class, getPaymentUrl(context, true))
        .createPayhubPayment(searchRequest, PreferencesStore.getAccessToken(context), sessionId);
  }

  /**
   * Returns whether recharge is enabled.
   *
   * @param context the context
   * @param callback the callback
   */
  public void getRechargeStatus(Context context, ResultCallback2 callback) {
    ApiRequests.getJson(
        context,
        String.format("%s%s", getPaymentUrl(context, false), "rechargestatus"),
        json -> {
          // Same rule as the bulletin check: true only for code 200.
          callback.onResult(json.getInt("code") == 200);
        });
  }
}
