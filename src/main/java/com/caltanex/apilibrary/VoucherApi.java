package com.caltanex.apilibrary;

import android.content.Context;

import app.dialog.api.ResultCallback;
import app.network.ApiClient;

import l.b0.s;
import l.d_2;
import l.f_2;
import l.t;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class VoucherApi extends ApiUrls {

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

    private static VoucherApi instance;

    /**
     * Reply rules: no body means no callback. A final URL fragment of /downloadvoucher/500 gives
     * onError with an empty message. If there was a prior response (a redirect or retry), its
     * Location header String is passed. Otherwise the body object itself is passed.
     */
    public void downloadVoucher(final Context context, String cardId, String sessionId, String accessToken,
                                final ResultCallback<Object> callback) {

        VoucherApi.VoucherService service
                = ApiClient.getApiService(VoucherApi.VoucherService.class, getProdUrl(context));
        d_2<ResponseBody> call =
                service.fetchVoucherView(cardId, sessionId, accessToken);
        call.H(new f_2<ResponseBody>() {
            @Override
            public void onResponse(d_2<ResponseBody> call, t<ResponseBody> response) {
                if (response.a() != null) {
                    if ("/downloadvoucher/500".equals(response.h().networkResponse().request().url().fragment())) {
                        callback.onError("");
                    } else {
                        Response rawResponse = response.h().priorResponse();
                        if (rawResponse != null) {
                            String url = rawResponse.header("Location");
                            // url is null when the prior response had no Location header.
                            callback.onSuccess(url);
                        } else {
                            callback.onSuccess(response.a());
                        }
                    }
                }
            }

            @Override
            public void onFailure(d_2<ResponseBody> call, Throwable t) {
                // Every failure reports the same empty message, so callers cannot tell causes
                // apart.
                callback.onError("");
            }

        });
    }

    public interface VoucherService {
        @l.b0.f_2("api/genericvoucherview/{cardId}")
        d_2<ResponseBody> fetchVoucherView(@s("cardId") String cardId,
                                           @l.b0.t("access_token") String token,
                                           @l.b0.t("session_id") String userId);
    }
}
