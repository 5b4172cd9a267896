package com.caltanex.sixthmarketclient.network;

import f.c.a0.b.k_2;

import l.Response;
import l.b0.o;
import l.b0.y;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Every endpoint shares one call; the caller supplies the full URL.
 */
public interface ApiService {

    /**
     * The third and fourth arguments go under the keys access_token and session_id.
     */
    @o()
    k_2<Response<ResponseBody>> postRequest(@y() String url,
                                     @l.b0.a() RequestBody jsonBody,
                                     @l.b0.t("access_token") String hash,
                                     @l.b0.t("session_id") String user_id);
}
