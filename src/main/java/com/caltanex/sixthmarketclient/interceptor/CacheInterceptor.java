/*
 * Sets each outgoing request's Cache-Control header based on connectivity: when NetworkState
 * reports a connection it accepts cached responses up to 60 seconds old, otherwise it asks for
 * cache-only responses that may be up to a week stale.
 */
package com.caltanex.sixthmarketclient.interceptor;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CacheInterceptor implements Interceptor {

    private final Context appContext;

    public CacheInterceptor(Context context){
        this.appContext=context;
    }

    @Override
    public Response intercept(Chain chain) throws java.io.IOException {
        Request request = chain.request();

        if (NetworkState.INSTANCE.isConnected(appContext)) {
            request = request.newBuilder()
                    .header("Cache-Control", "public, max-age=" + 60)
                    .build();
        } else {
            // The max-stale value is 60 * 60 * 24 * 7 = 604800 seconds.
            request = request.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                    .build();
        }
        return chain.proceed(request);
    }
}
