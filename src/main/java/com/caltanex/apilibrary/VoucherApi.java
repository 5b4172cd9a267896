/*
 * Fetches a voucher view and hands the caller either a redirect target or the reply body.
 * downloadVoucher builds a VoucherService on the URL from getProdUrl and enqueues a GET, and the
 * enqueued callback decides what reaches the ResultCallback.
 */
package com.caltanex.apilibrary;

import android.content.Context;

import app.dialog.callbacks.ResultCallback;
import app.network.ApiClient;

import retrofit2.http.Path;
import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class VoucherApi extends ApiUrls {

    /**
     * Double-checked lazy creation; because instance is volatile, a thread that sees it non-null
     * also sees a fully built object.
     */
    public static VoucherApi getInstance() {
        if (instance == null) {
            synchronized (VoucherApi.class) {
                if (instance == null) {
                    instance = new VoucherApi();
                }
            }
        }
        return instance;
    }

    private static volatile VoucherApi instance;

    /**
     * Reply rules: no body (an HTTP error status) gives onError with an empty message, as a
     * failure does. A final URL fragment of /downloadvoucher/500 gives onError with an empty
     * message too. If there was a prior response (a redirect or retry), its
     * Location header String is passed. Otherwise the body object itself is passed.
     */
    public void downloadVoucher(final Context context, String cardId, String accessToken, String userId,
                                final ResultCallback<Object> callback) {

        // A new service is built on each call.
        VoucherApi.VoucherService service
                = ApiClient.getApiService(VoucherApi.VoucherService.class, getProdUrl(context));
        Call<ResponseBody> call =
                service.fetchVoucherView(cardId, accessToken, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.body() != null) {
                    // The fragment is read from the request of the final network response, so when
                    // redirects were followed it is the last URL's fragment that counts.
                    if ("/downloadvoucher/500".equals(response.raw().networkResponse().request().url().fragment())) {
                        response.body().close();
                        callback.onError("");
                    } else {
                        // When OkHttp followed a redirect, the earlier response is present here;
                        // the header value passed on may be null if that response had no Location
                        // header.
                        Response rawResponse = response.raw().priorResponse();
                        if (rawResponse != null) {
                            String url = rawResponse.header("Location");
                            // The body is closed whenever it is not handed on, which frees the
                            // connection. When the body itself is passed on, closing it falls to
                            // the callback.
                            response.body().close();
                            callback.onSuccess(url);
                        } else {
                            callback.onSuccess(response.body());
                        }
                    }
                } else {
                    callback.onError("");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures carry no detail, and the throwable is not logged.
                callback.onError("");
            }

        });
    }

    public interface VoucherService {
        @GET("api/genericvoucherview/{cardId}")
        Call<ResponseBody> fetchVoucherView(@Path("cardId") String cardId,
                                           @Query("access_token") String token,
                                           @Query("session_id") String userId);
    }
}
