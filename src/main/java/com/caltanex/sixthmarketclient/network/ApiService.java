/*
 * Declares one Retrofit endpoint that POSTs a body to any full URL, adds the access token and
 * session id as query parameters, and emits the raw HTTP response once.
 */
package com.caltanex.sixthmarketclient.network;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Url;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService {

    @POST()
    Single<Response<ResponseBody>> postRequest(@Url() String url,
                                     @retrofit2.http.Body() RequestBody jsonBody,
                                     @retrofit2.http.Query("access_token") String accessToken,
                                     @retrofit2.http.Query("session_id") String userId);
}
