/*
 * Adds a JSON Content-Type header to every request before passing it down the OkHttp chain.
 */
package com.caltanex.sixthmarketclient.interceptor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ContentTypeInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws java.io.IOException {
        Request originalRequest = chain.request();

        // The URL is rebuilt with no changes, so the request keeps its original address.
        HttpUrl newUrl = originalRequest.url().newBuilder()
                .build();
        // addHeader appends rather than replaces, so a request that already has a Content-Type
        // carries both values.
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .addHeader("Content-Type", "application/json")
                .url(newUrl);

        return chain.proceed(requestBuilder.build());
    }
}
