/*
 * Declares the Retrofit endpoints for refund handling (list, accept, reject) and for creating
 * payments through several provider routes, each returned as an RxJava Single that sends its
 * request when subscribed. Every method except fetchUrl sends access_token and session_id as query
 * parameters. The refund calls and the Monei create call are decoded into typed models, so a
 * non-2xx status arrives as an error in the Single. The other payment calls return the raw
 * Response<ResponseBody>, which delivers any status as a value and leaves reading the body to the
 * caller.
 */
package app.api;

import app.payment.monei.MoneiCreateResponse;
import app.payment.monei.ReqWrapper;
import app.refund.model.AcceptRefundResponse;
import app.refund.model.RefundableTransactionResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Single;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Retrofit service contracts for the payment + refund endpoints.
 * Interfaces only — implementations are Retrofit-generated.
 */
public interface PaymentApi {

    /**
     * The decoded response's data list holds one entry per transaction, with that transaction's
     * refund flags and vouchers.
     */
    @GET("getrefundabletransaction")
    Single<RefundableTransactionResponse> getRefundableTransactions(@Query("access_token") String access_token,
                                                                   @Query("session_id") String session_id);

    /**
     * Both path values are filled in before the query is appended; for example, id 42 with option
     * "x" requests acceptrefund/42/x?access_token=…&session_id=….
     */
    @GET("acceptrefund/{transaction_id}/{refund_option}")
    Single<AcceptRefundResponse> acceptRefund(@Path("transaction_id") int transaction_id,
                                             @Path("refund_option") String refund_option,
                                             @Query("access_token") String access_token,
                                             @Query("session_id") String session_id);

    /**
     * Rejection reuses the AcceptRefundResponse model, so callers read the same code, message and
     * status shape for both outcomes.
     */
    @GET("rejectrefund/{transaction_id}")
    Single<AcceptRefundResponse> rejectRefund(@Path("transaction_id") int transaction_id,
                                             @Query("access_token") String access_token,
                                             @Query("session_id") String session_id);

    /**
     * The country argument fills the path segment, and the institution list comes back as an
     * undecoded body.
     */
    @GET("payment/yapily/institutions/{country}")
    Single<Response<ResponseBody>> getYapilyInstitutions(@Path("country") String country,
                                                        @Query("access_token") String access_token,
                                                        @Query("session_id") String session_id);

    /**
     * The ReqWrapper is turned into the request body by the Retrofit converter, and the reply
     * stays raw.
     */
    @POST("payment/yapily/create")
    Single<Response<ResponseBody>> createYapilyPayment(@Query("access_token") String access_token,
                                                      @Query("session_id") String session_id,
                                                      @Body ReqWrapper create_params_data);

    /**
     * Unlike the other create calls, this one takes a prebuilt okhttp RequestBody, so the caller
     * picks the content type and encoding and no converter runs.
     */
    @POST("payment/connexpay/create")
    Single<Response<ResponseBody>> createConnexpayPayment(@Query("access_token") String access_token,
                                                         @Query("session_id") String session_id,
                                                         @Body RequestBody create_params_data);

    @POST("payment/stripe/create")
    Single<Response<ResponseBody>> createStripePayment(@Query("access_token") String access_token,
                                                      @Query("session_id") String session_id,
                                                      @Body ReqWrapper create_stripe_data);

    /**
     * Only create call with a typed result, so a non-2xx reply fails the Single instead of being
     * handed back.
     */
    @POST("payment/monei/create")
    Single<MoneiCreateResponse> createMoneiPayment(@Query("access_token") String access_token,
                                                  @Query("session_id") String session_id,
                                                  @Body ReqWrapper create_monei_data);

    @POST("payment/payhub/create")
    Single<Response<ResponseBody>> createPayhubPayment(@Query("access_token") String access_token,
                                                      @Query("session_id") String session_id,
                                                      @Body ReqWrapper create_payhub_data);

    @GET
    Single<Response<ResponseBody>> fetchUrl(@Url String checkoutUrl);
}
