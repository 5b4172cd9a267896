/*
 * Creates the networking objects: an on-disk HTTP cache, a CacheInterceptor, a default Gson, an
 * OkHttpClient combining the cache and interceptors, a Retrofit using Gson and RxJava 2 adapters
 * over that client, and the ApiService proxy. Each method builds a new object per call; sharing
 * comes from the component's memoized providers.
 */
package com.caltanex.sixthmarketclient.di.module;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.caltanex.sixthmarketclient.interceptor.CacheInterceptor;
import com.caltanex.sixthmarketclient.interceptor.ContentTypeInterceptor;
import com.caltanex.sixthmarketclient.network.ApiService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule {

    public final CacheInterceptor provideInterceptor(Application application) {
        Context applicationContext = application.getApplicationContext();
        return new CacheInterceptor(applicationContext);
    }

    public final Cache provideHttpCache(Application application) {
        // The cache lives in an http-cache subdirectory of the app cache directory; 10L * 1024L *
        // 1024L gives a limit of 10,485,760 bytes (10 MiB), computed in long arithmetic.
        File file = new File(application.getCacheDir(), "http-cache");
        return new Cache(file, 10L * 1024L *1024L);
    }

    public final Gson provideGson() {
        // Default Gson settings, with no custom type adapters or naming policy.
        Gson gson = new GsonBuilder().create();
        return gson;
    }

    public final Retrofit provideRetrofit(
            Gson gson,
            OkHttpClient okHttpClient) {

        // Relative paths in ApiService resolve against the base URL; bodies are converted with the
        // given Gson, and calls can return RxJava 2 types.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .baseUrl("https://api.market.example/")
                .client(okHttpClient)
                .build();

        return retrofit;
    }

    public final OkHttpClient provideOkHttpClient(Cache cache,
            CacheInterceptor networkInterceptor) {

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // With level NONE the logging interceptor writes nothing, though it stays in the
            // chain.
            interceptor.level(HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order added: first the request URL is replaced with
        // what ApiUrls.route returns for the full URL string, then CacheInterceptor, then logging.
        // ContentTypeInterceptor is a network interceptor, so it runs only when a request actually
        // goes to the network, not on cache hits. Connect and read each time out after 30 seconds.
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(com.caltanex.apilibrary.ApiUrls.route(chain.request().url().toString())).build()))
                .addInterceptor(networkInterceptor)
                .addInterceptor(interceptor)
                .addNetworkInterceptor(new ContentTypeInterceptor())
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();
    }

    public final ApiService createApiService(Retrofit retrofit) {

        // Retrofit builds a proxy implementing ApiService whose methods become HTTP calls through
        // the configured client.
        Object apiService = retrofit.create(ApiService.class);

        return (ApiService) apiService;

    }
   

}
