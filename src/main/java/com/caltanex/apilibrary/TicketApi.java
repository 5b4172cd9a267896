/*
 * Calls three ticket endpoints through Retrofit and reports the results to callbacks. Each public
 * call fills a RequestParams inside a SearchRequest, gets a TicketService for ticketUrl from
 * ApiClient, and enqueues the call, so the result arrives asynchronously. checkBalance and
 * getHistory call back only when the reply carries the message SUCCESS and stay silent otherwise,
 * while recharge reports every outcome. getInstance hands out one shared TicketApi.
 */
package com.caltanex.apilibrary;

import com.caltanex.common.models.payloads.RequestParams;
import com.caltanex.common.models.payloads.SearchRequest;
import com.caltanex.common.models.wallet.BalanceResponse;
import com.caltanex.common.models.wallet.Money;
import com.caltanex.common.models.wallet.OperationList;
import com.caltanex.common.models.wallet.WalletOperation;

import app.dialog.ApiResponse;
import app.dialog.api.HistoryCallback;
import app.dialog.callbacks.ResultCallback;
import app.dialog.callbacks.ValidationCallback;
import app.network.ApiClient;

import retrofit2.http.POST;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;
import retrofit2.http.Body;
import retrofit2.http.Query;

public class TicketApi extends ApiUrls {

    /**
     * Lazy creation with a double check: the lock is taken only while instance is still null, and
     * the second check stops two threads that both saw null from creating two objects.
     */
    public static TicketApi getInstance() {
        if (instance == null) {
            synchronized (TicketApi.class) {
                if (instance == null) {
                    instance = new TicketApi();
                }
            }
        }
        return instance;
    }

    private static TicketApi instance;

    public void checkBalance(String sessionId, String accessToken, final ValidationCallback<Money> callback) {

        SearchRequest request = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        // The sessionId argument fills the body's access token and, through the service call
        // below, the access_token query; accessToken fills the user id and the session_id query.
        // The other two methods map them the same way.
        requestParams.setAccessToken(sessionId);
        requestParams.setUserId(accessToken);
        request.setReqObj(requestParams);

        // A service is fetched from ApiClient on each call, with ticketUrl as the base.
        TicketService ticketService = ApiClient.getApiService(TicketService.class, ticketUrl);
        Call<ApiResponse<Money>> call =
                ticketService.checkBalance(request, sessionId, accessToken);
        call.enqueue(new Callback<ApiResponse<Money>>() {
            @Override
            public void onResponse(Call<ApiResponse<Money>> call, Response<ApiResponse<Money>> response) {
                // An error status, an empty body or any message other than SUCCESS leaves the
                // callback uncalled, as does a transport failure, which is only logged, so the
                // caller gets no error signal.
                if (response.isSuccessful() && response.body() != null) {
                    String message = response.body().message;
                    if (message != null && message.equals("SUCCESS")) {
                        callback.onSuccess(response.body().data);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Money>> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    /**
     * The home screen's name for checkBalance; the arguments go through in the same order.
     */
    public void getPromotionInfo(String sessionId, String accessToken, final ValidationCallback<Money> callback) {
        checkBalance(sessionId, accessToken, callback);
    }

    public void getHistory(String sessionId, String accessToken, final int page, final int perPage
            , final HistoryCallback<WalletOperation> callback) {

        SearchRequest request = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setAccessToken(sessionId);
        requestParams.setUserId(accessToken);
        // The page and perPage values travel in the body only.
        requestParams.setPage(page);
        requestParams.setPerPage(perPage);
        request.setReqObj(requestParams);

        TicketService ticketService = ApiClient.getApiService(TicketService.class, ticketUrl);
        Call<ApiResponse<OperationList>> call =
                ticketService.getHistory(request, sessionId, accessToken);
        call.enqueue(new Callback<ApiResponse<OperationList>>() {
            @Override
            public void onResponse(Call<ApiResponse<OperationList>> call, Response<ApiResponse<OperationList>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String message = response.body().message;
                    if (message != null && message.equals("SUCCESS")) {
                        // A SUCCESS reply without data gives onSuccess(null), not an empty list.
                        callback.onSuccess(response.body().data != null ? response.body().data.getOperations() : null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OperationList>> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    public void recharge(String sessionId, String accessToken, String panPin, String pin,
                         final ResultCallback<BalanceResponse> callback) {

        SearchRequest request = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setAccessToken(sessionId);
        requestParams.setUserId(accessToken);
        requestParams.setPanPin(panPin);
        requestParams.setPin(pin);
        request.setReqObj(requestParams);

        TicketService ticketService = ApiClient.getApiService(TicketService.class, ticketUrl);
        Call<ApiResponse<BalanceResponse>> call =
                ticketService.recharge(request, sessionId, accessToken);
        call.enqueue(new Callback<ApiResponse<BalanceResponse>>() {
            @Override
            public void onResponse(Call<ApiResponse<BalanceResponse>> call, Response<ApiResponse<BalanceResponse>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String message = response.body().message;
                    if (message != null && message.equals("SUCCESS")) {
                        callback.onSuccess(response.body().data);
                    } else {
                        // A message other than SUCCESS, which may be null, goes to onError as it
                        // is.
                        callback.onError(message);
                    }
                } else {
                    // For an error status the HTTP reason phrase is passed on, for example Not
                    // Found for 404.
                    callback.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<BalanceResponse>> call, Throwable t) {
                // Transport failures reach the callback with the throwable's message.
                Timber.e(t);
                callback.onError(t.getMessage());
            }
        });

    }

    /**
     * Retrofit interface: each method POSTs the SearchRequest as its body to a path relative to
     * the base URL. The first string argument becomes the access_token query and the second the
     * session_id query.
     */
    public interface TicketService {
        @POST("ticket_sxc/recharge")
        Call<ApiResponse<BalanceResponse>> recharge(@Body SearchRequest request, @Query("access_token") String token,
                                                   @Query("session_id") String userId);

        @POST("ticket_sxc/checkbalance")
        Call<ApiResponse<Money>> checkBalance(@Body SearchRequest request, @Query("access_token") String token,
                                             @Query("session_id") String userId);

        @POST("ticket_sxc/gethistory")
        Call<ApiResponse<OperationList>> getHistory(@Body SearchRequest request, @Query("access_token") String token,
                                                   @Query("session_id") String userId);

    }
}
