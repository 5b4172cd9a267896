package com.caltanex.apilibrary;

import com.caltanex.common.models.payloads.RequestParams;
import com.caltanex.common.models.payloads.SearchRequest;
import com.caltanex.common.models.wallet.BalanceResponse;
import com.caltanex.common.models.wallet.Money;
import com.caltanex.common.models.wallet.OperationList;
import com.caltanex.common.models.wallet.WalletOperation;

import app.dialog.ApiResponse;
import app.dialog.api.HistoryCallback;
import app.dialog.api.ResultCallback;
import app.dialog.api.ValidationCallback;
import app.network.ApiClient;

import l.b0.o;
import l.d_2;
import l.f_2;
import l.t;

/**
 * All three calls put the same two identifiers in the reqObj body and in the query string, so any
 * change to the order must be made in both places.
 */
public class TicketApi extends ApiUrls {

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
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

    /**
     * The callback runs only when the checks below pass and message is exactly "SUCCESS". In every
     * other case, onFailure included, it is never called, so the caller gets no reply.
     */
    public void checkBalance(String sessionId, String accessToken, final ValidationCallback<Money> callback) {

        SearchRequest request = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setAccessToken(sessionId);
        requestParams.setUserId(accessToken);
        request.setReqObj(requestParams);

        TicketService ticketService = ApiClient.getApiService(TicketService.class, ticketUrl);
        d_2<ApiResponse<Money>> call =
                ticketService.checkBalance(request, sessionId, accessToken);
        call.H(new f_2<ApiResponse<Money>>() {
            @Override
            public void onResponse(d_2<ApiResponse<Money>> call, t<ApiResponse<Money>> response) {
                if (response.f() && response.a() != null) {
                    String message = response.a().message;
                    if (message != null && message.equals("SUCCESS")) {
                        // data is handed over as is and may be null if the body had no data field.
                        callback.onSuccess(response.a().data);
                    }
                }
            }

            @Override
            public void onFailure(d_2<ApiResponse<Money>> call, Throwable t) {
                m.a.a.d(t);
            }
        });
    }

    /**
     * Same reply rules as checkBalance. page and perPage are passed through unchecked.
     */
    public void getHistory(String sessionId, String accessToken, final int page, final int perPage
            , final HistoryCallback<WalletOperation> callback) {

        SearchRequest request = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setAccessToken(sessionId);
        requestParams.setUserId(accessToken);
        requestParams.setPage(page);
        requestParams.setPerPage(perPage);
        request.setReqObj(requestParams);

        TicketService ticketService = ApiClient.getApiService(TicketService.class, ticketUrl);
        d_2<ApiResponse<OperationList>> call =
                ticketService.getHistory(request, sessionId, accessToken);
        call.H(new f_2<ApiResponse<OperationList>>() {
            @Override
            public void onResponse(d_2<ApiResponse<OperationList>> call, t<ApiResponse<OperationList>> response) {
                if (response.f() && response.a() != null) {
                    String message = response.a().message;
                    if (message != null && message.equals("SUCCESS")) {
                        // The caller receives the operation list itself, not the OperationList
                        // wrapper.
                        callback.onSuccess(response.a().data.getOperations());
                    }
                }
            }

            @Override
            public void onFailure(d_2<ApiResponse<OperationList>> call, Throwable t) {
                m.a.a.d(t);
            }
        });
    }

    /**
     * Unlike the other two calls, a reply that parses but is not "SUCCESS" reaches onError.
     */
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
        d_2<ApiResponse<BalanceResponse>> call =
                ticketService.recharge(request, sessionId, accessToken);
        call.H(new f_2<ApiResponse<BalanceResponse>>() {
            @Override
            public void onResponse(d_2<ApiResponse<BalanceResponse>> call, t<ApiResponse<BalanceResponse>> response) {
                if (response.f() && response.a() != null) {
                    String message = response.a().message;
                    if (message != null && message.equals("SUCCESS")) {
                        callback.onSuccess(response.a().data);
                    } else {
                        // message can be null here, and it is passed on unchanged.
                        callback.onError(message);
                    }
                }
            }

            @Override
            public void onFailure(d_2<ApiResponse<BalanceResponse>> call, Throwable t) {
                // Transport failures still do not reach the callback.
                m.a.a.d(t);
            }
        });

    }

    /**
     * In every method the first String fills the access_token query parameter and the second fills
     * session_id, whatever the Java parameter names say.
     */
    public interface TicketService {
        @o("ticket_sxc/recharge")
        d_2<ApiResponse<BalanceResponse>> recharge(@l.b0.a SearchRequest request, @l.b0.t("access_token") String token,
                                                   @l.b0.t("session_id") String userId);

        @o("ticket_sxc/checkbalance")
        d_2<ApiResponse<Money>> checkBalance(@l.b0.a SearchRequest request, @l.b0.t("access_token") String token,
                                             @l.b0.t("session_id") String userId);

        @o("ticket_sxc/gethistory")
        d_2<ApiResponse<OperationList>> getHistory(@l.b0.a SearchRequest request, @l.b0.t("access_token") String token,
                                                   @l.b0.t("session_id") String userId);

    }
}
