/*
 * Calls wallet endpoints through the Retrofit interface WalletService. ServiceFactory builds the
 * service per call against the base URL fixed when the singleton is first made; the card balance
 * call uses ApiUrls.abbaUrl instead. Each method fills a RequestParams, mostly inside a
 * SearchRequest, enqueues the call asynchronously and unpacks the generic reply wrapper into its
 * callback. ResponseWrapper and ResultWrapper hold the same payload type under several keys, so
 * each method reads the field its endpoint fills: result, data or response. Failures are mostly
 * just logged with Timber, and only some methods report them to the caller.
 */
package com.caltanex.apilibrary;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.IncomeUsage;
import com.caltanex.common.models.MonthlyCiUsage;
import com.caltanex.common.models.ShopSummary;
import com.caltanex.common.models.payments.HistoryItem;
import com.caltanex.common.models.payloads.RequestParams;
import com.caltanex.common.models.payloads.SearchRequest;
import com.caltanex.common.models.profile.CreditSummary;
import com.caltanex.common.models.wallet3.Voucher;
import com.caltanex.common.models.wallet2.CardContainer;
import com.caltanex.common.models.wallet2.PromotionDetails;
import com.caltanex.common.models.wallet2.VoucherStatus;

import app.dialog.callbacks.DataCallback;
import app.dialog.callbacks.ValidationCallback;
import app.network.ServiceFactory;

import java.util.ArrayList;

import retrofit2.http.POST;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;
import retrofit2.http.Body;
import retrofit2.http.Query;

public class WalletApi extends ApiUrls {
    /**
     * volatile, so a thread that sees a non-null reference in the unlocked check of getInstance
     * also sees the fully constructed object.
     */
    private static volatile WalletApi instance = null;
    /**
     * Base URL of every WalletService built here except the card balance call; set once by the
     * constructor.
     */
    private String baseUrl;
    private WalletApi() { }
    private WalletApi(String url) {
        baseUrl = url;
    }
    /**
     * Only the first call's baseUrlParam takes effect; later calls return the existing instance
     * whatever URL they pass.
     */
    public static WalletApi getInstance(String baseUrlParam) {
        if (instance == null) {
            synchronized (WalletApi.class) {
                if (instance == null) {
                    instance = new WalletApi(baseUrlParam);
                }
            }
        }
        return instance;
    }

    /**
     * Posts the user id and country and hands the top-level result list to onSuccess. A null body
     * or a network failure is only logged, so the callback is not called in those cases.
     */
    public void getExtraProfitCps(String accessToken, String sessionId, String country, DataCallback<PromotionDetails> callback) {
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setUserId(sessionId);
        requestParams.setCountry(country);
        searchRequest.setReqObj(requestParams);

        ServiceFactory.createService(WalletService.class, baseUrl).getExtraProfitCps(searchRequest, accessToken, sessionId).enqueue(new Callback<ResponseWrapper<ArrayList<PromotionDetails>>>() {
            @Override
            public void onResponse(Call<ResponseWrapper<ArrayList<PromotionDetails>>> call, Response<ResponseWrapper<ArrayList<PromotionDetails>>> response) {
                if (response.body() != null) {
                    callback.onSuccess(response.body().result);
                } else {
                    Timber.e("Error while getting extraProfitCps: response.body=null");
                }
            }

            @Override
            public void onFailure(Call<ResponseWrapper<ArrayList<PromotionDetails>>> call, Throwable t) {
                Timber.e(t,"Error while getting extraProfitCps.");
            }
        });
    }
    /**
     * The buyer id is the only body field, and the summary is read from the nested response.result
     * of the wrapper, not the top-level result. A null body or a failure is only logged, with no
     * callback.
     */
    public void getCitizenWalletIncome(String accessToken, String sessionId, String buyerId, ValidationCallback<CreditSummary> callback) {
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setBuyerId(buyerId);
        searchRequest.setReqObj(requestParams);
        ServiceFactory.createService(WalletService.class, baseUrl).getCitizenWalletIncome(searchRequest, accessToken, sessionId).enqueue(new Callback<ResponseWrapper<CreditSummary>>() {
            @Override
            public void onResponse(Call<ResponseWrapper<CreditSummary>> call, Response<ResponseWrapper<CreditSummary>> response) {
                if (response.body() != null) {
                    callback.onSuccess(response.body().response.result);
                } else {
                    Timber.e("Error on getCitizenWalletIncome: response=null");
                }
            }

            @Override
            public void onFailure(Call<ResponseWrapper<CreditSummary>> call, Throwable t) {
                Timber.e(t,"Error on getCitizenWalletIncome");
            }
        });
    }
    /**
     * Card balance request sent to ApiUrls.abbaUrl. It posts RequestParams directly rather than
     * inside a SearchRequest, and passes the session id as both session_id and user_id. The
     * callback always gets onSuccess: with a body it gets the parsed data; on a null body or
     * network failure it gets an empty CardContainer, so an error reaches the caller as an empty
     * container.
     */
    public void getCitizenIncome(String accessToken, String sessionId, ValidationCallback<CardContainer> callback) {
        // Prepare the request parameters
        RequestParams requestParams = new RequestParams();
        requestParams.setUserId(sessionId);
        requestParams.setAccessToken(accessToken);
        WalletService service = ServiceFactory.createService(WalletService.class, ApiUrls.abbaUrl);
        service.getSxcCardBalance(requestParams, accessToken, sessionId, sessionId).enqueue(new Callback<ResultWrapper<ResponseWrapper<CardContainer>>>() {
            @Override
            public void onResponse(Call<ResultWrapper<ResponseWrapper<CardContainer>>> call, Response<ResultWrapper<ResponseWrapper<CardContainer>>> response) {
                // The doubly wrapped reply is unpacked as body.response.data.
                CardContainer result = response.body() != null ? response.body().response.data : new CardContainer();
                if (response.body() == null) {
                    Timber.e("Error while getting SxcCardBalance: response.body=null");
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Call<ResultWrapper<ResponseWrapper<CardContainer>>> call, Throwable t) {
                // The empty container is delivered before the failure is logged.
                callback.onSuccess(new CardContainer());
                Timber.e(t,"Error while getting SxcCardBalance.");
            }
        });
    }
    /**
     * This endpoint takes only the access token as a query parameter, with no session_id. The
     * result list goes to onSuccess; a null body or a failure is only logged.
     */
    public void getTopSellingVouchers(String accessToken, String sessionId, String buyerId, DataCallback<ShopSummary> callback) {
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setUserId(sessionId);
        requestParams.setCountry(buyerId);
        searchRequest.setReqObj(requestParams);

        ServiceFactory.createService(WalletService.class, baseUrl).getTopSellingVouchers(searchRequest, accessToken).enqueue(new Callback<ResponseWrapper<ArrayList<ShopSummary>>>() {
            @Override
            public void onResponse(Call<ResponseWrapper<ArrayList<ShopSummary>>> call, Response<ResponseWrapper<ArrayList<ShopSummary>>> response) {
                if (response.body() != null) {
                    callback.onSuccess(response.body().result);
                } else {
                    Timber.e("Error while getting TopSellingVouchers: response.body=null");
                }
            }

            @Override
            public void onFailure(Call<ResponseWrapper<ArrayList<ShopSummary>>> call, Throwable t) {
                Timber.e(t,"Error while getting TopSellingVouchers.");
            }
        });
    }
    /**
     * The only method here that reads the top-level data field. A null body calls onError with the
     * same message that is logged, but a network failure is only logged.
     */
    public void getUserSavings(String accessToken, String sessionId, DataCallback<MonthlyCiUsage> callback) {
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setUserId(sessionId);
        searchRequest.setReqObj(requestParams);
        ServiceFactory.createService(WalletService.class, baseUrl).getUserSavings(searchRequest, accessToken, sessionId).enqueue(new Callback<ResponseWrapper<ArrayList<MonthlyCiUsage>>>() {
            @Override
            public void onResponse(Call<ResponseWrapper<ArrayList<MonthlyCiUsage>>> call, Response<ResponseWrapper<ArrayList<MonthlyCiUsage>>> response) {
                if (response.body() != null) {
                    callback.onSuccess(response.body().data);
                } else {
                    String message = "Api error on getUserSaving: response.body=null";
                    Timber.e(message);
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<ResponseWrapper<ArrayList<MonthlyCiUsage>>> call, Throwable t) {
                Timber.e(t,"Api error on getUserSaving.");
            }
        });
    }
    /**
     * The session id goes in as buyer id, next to numberofdays and startday, which define the span
     * of history requested. The result list goes to onSuccess; errors are only logged.
     */
    public void getWalletCitizenHistory(String accessToken, String sessionId, int numberofdays, int startday, DataCallback<HistoryItem> callback) {
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setBuyerId(sessionId);
        requestParams.setNumberofdays(numberofdays);
        requestParams.setStartday(startday);
        searchRequest.setReqObj(requestParams);

        ServiceFactory.createService(WalletService.class, baseUrl).getWalletCitizenHistory(searchRequest, accessToken, sessionId).enqueue(new Callback<ResponseWrapper<ArrayList<HistoryItem>>>() {
            @Override
            public void onResponse(Call<ResponseWrapper<ArrayList<HistoryItem>>> call, Response<ResponseWrapper<ArrayList<HistoryItem>>> response) {
                if (response.body() != null) {
                    callback.onSuccess(response.body().result);
                } else {
                    Timber.e("Error while gettin WalletCitizenHistory: response.body=null");
                }
            }

            @Override
            public void onFailure(Call<ResponseWrapper<ArrayList<HistoryItem>>> call, Throwable t) {
                Timber.e(t,"Error while gettin WalletCitizenHistory.");
            }
        });
    }
    /**
     * Delivers only the first IncomeUsage of the result list, and only for a successful HTTP
     * status with a non-empty list. An empty list, an error status or a network failure produces
     * no callback.
     */
    public void getPendingCi(String accessToken, String sessionId, ValidationCallback<IncomeUsage> callback) {
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setUserId(sessionId);
        searchRequest.setReqObj(requestParams);
        ServiceFactory.createService(WalletService.class, baseUrl).getPendingCi(searchRequest, accessToken, sessionId).enqueue(new Callback<ResponseWrapper<ArrayList<IncomeUsage>>>() {
            @Override
            public void onResponse(Call<ResponseWrapper<ArrayList<IncomeUsage>>> call, Response<ResponseWrapper<ArrayList<IncomeUsage>>> response) {
                if (response.isSuccessful() && response.body().result.size() > 0) {
                    callback.onSuccess(response.body().result.get(0));
                }
            }

            @Override
            public void onFailure(Call<ResponseWrapper<ArrayList<IncomeUsage>>> call, Throwable t) {
            }
        });
    }
    /**
     * The bill argument goes into the hash field of the body. The raw JsonObject reply is examined
     * by hand: code 1090 sends onError("1090"); otherwise an object-valued data member is parsed
     * into RecordsResponse and its records go to onSuccess. An unsuccessful status, a null body,
     * or a body matching neither branch calls nothing, while a network failure sends onError with
     * an empty string.
     */
    public void getPurchaseOfferWallet(String accessToken, String bill, String sessionId, int start, int size, DataCallback<Voucher> callback) {
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setUserId(sessionId);
        requestParams.setHash(bill);
        requestParams.setLimitStart(start);
        requestParams.setLimitSize(size);
        searchRequest.setReqObj(requestParams);

        ServiceFactory.createService(WalletService.class, baseUrl).purchaseOfferWallet(searchRequest, accessToken, sessionId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The code test runs first, so a body carrying code 1090 and a data object
                    // still yields only the error.
                    if (response.body().has("code") && response.body().get("code").getAsInt() == 1090) {
                        Timber.d("Device is not registered");
                        callback.onError("1090");
                    } else if (response.body().has("data") && response.body().get("data").isJsonObject()) {
                        // The data member is parsed on its own into RecordsResponse. Any exception
                        // here prints the trace and then calls onError with an empty string.
                        try {
                            String json = response.body().get("data").toString();
                            RecordsResponse recordsResponse = new Gson().fromJson(json, RecordsResponse.class);
                            callback.onSuccess(recordsResponse.records);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            callback.onError("");
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Timber.e(t, "Error while getting purchaseOfferWallet");
                callback.onError("");
            }
        });
    }
    /**
     * The status object from the top-level result goes to onSuccess; a null body or a failure is
     * only logged.
     */
    public void getTachimeterStatus(String accessToken, String sessionId, ValidationCallback<VoucherStatus> callback) {
        SearchRequest searchRequest = new SearchRequest();
        RequestParams requestParams = new RequestParams();
        requestParams.setDateOfBirth(sessionId);
        searchRequest.setReqObj(requestParams);
        ServiceFactory.createService(WalletService.class, baseUrl).getTachimeterStatus(searchRequest, accessToken, sessionId).enqueue(new Callback<ResponseWrapper<VoucherStatus>>() {
            @Override
            public void onResponse(Call<ResponseWrapper<VoucherStatus>> call, Response<ResponseWrapper<VoucherStatus>> response) {
                if (response.body() != null) {
                    callback.onSuccess(response.body().result);
                } else {
                    Timber.e("Api error on tachimeterStatus: response=null");
                }
            }
            @Override
            public void onFailure(Call<ResponseWrapper<VoucherStatus>> call, Throwable t) {
                Timber.e(t, "Api error on tachimeterStatus.");
            }
        });
    }

    public interface WalletService {
        @POST("api/extraprofitcps")
        Call<ResponseWrapper<ArrayList<PromotionDetails>>> getExtraProfitCps(@Body SearchRequest searchRequest, @Query("access_token") String accessToken, @Query("session_id") String buyerId);

        @POST("api/getcitizenwalletincome")
        Call<ResponseWrapper<CreditSummary>> getCitizenWalletIncome(@Body SearchRequest searchRequest, @Query("access_token") String accessToken, @Query("session_id") String sessionId);

        @POST("api/getusersavings")
        Call<ResponseWrapper<ArrayList<MonthlyCiUsage>>> getUserSavings(@Body SearchRequest searchRequest, @Query("access_token") String accessToken, @Query("session_id") String sessionId);

        @POST("webapi/topsellingvouchers")
        Call<ResponseWrapper<ArrayList<ShopSummary>>> getTopSellingVouchers(@Body SearchRequest searchRequest, @Query("access_token") String accessToken);

        @POST("api/1.0/sixthcontinentcard/checkbalance")
        Call<ResultWrapper<ResponseWrapper<CardContainer>>> getSxcCardBalance(@Body RequestParams requestParams, @Query("access_token") String accessToken, @Query("session_id") String sessionId, @Query("user_id") String userId);

        @POST("api/getwalletcitizenhistory")
        Call<ResponseWrapper<ArrayList<HistoryItem>>> getWalletCitizenHistory(@Body SearchRequest searchRequest, @Query("access_token") String accessToken, @Query("session_id") String sessionId);

        @POST("api/pendingci")
        Call<ResponseWrapper<ArrayList<IncomeUsage>>> getPendingCi(@Body SearchRequest searchRequest, @Query("access_token") String accessToken, @Query("session_id") String sessionId);

        @POST("api/purchaseofferwallet")
        Call<JsonObject> purchaseOfferWallet(@Body SearchRequest searchRequest, @Query("access_token") String accessToken, @Query("session_id") String sessionId);

        @POST("api/tachimeterstatus")
        Call<ResponseWrapper<VoucherStatus>> getTachimeterStatus(@Body SearchRequest searchRequest, @Query("access_token") String accessToken, @Query("session_id") String sessionId);
    }

    /**
     * Generic envelope whose fields cover the several reply shapes. Gson leaves keys absent from
     * the JSON as null, so each caller must read the field its endpoint fills. Here code is a
     * String, while getPurchaseOfferWallet reads code from the raw JSON as an int.
     */
    public class ResponseWrapper<F> {
        @Expose
        @SerializedName("code")
        public String code;
        @Expose
        @SerializedName("result")
        public F result;
        @Expose
        @SerializedName("message")
        public String message;
        @Expose
        @SerializedName("data")
        public F data;
        @Expose
        @SerializedName("response")
        public ResultWrapper<F> response;
    }

    /**
     * Second envelope level, used both as ResponseWrapper.response and as the outer type of the
     * card balance reply; it holds the payload under result or response.
     */
    public class ResultWrapper<F> {
        @Expose
        @SerializedName("result")
        public F result;
        @Expose
        @SerializedName("response")
        public F response;
    }

    /**
     * Parse target for the data object of the purchase offer wallet reply, which lists its
     * vouchers under records.
     */
    public class RecordsResponse {
        @Expose
        @SerializedName("records")
        public ArrayList<Voucher> records;
    }
}
