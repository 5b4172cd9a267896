/*
 * Produces Retrofit by pulling Gson and then OkHttpClient from their providers and passing both to
 * NetworkModule.provideRetrofit; the static proxy throws NullPointerException if the module
 * returns null.
 */
package com.caltanex.sixthmarketclient.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;

    private final Provider<Gson> gsonProvider;

    private final Provider<OkHttpClient> okHttpClientProvider;

    public RetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider,
            Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        // Argument order fixes creation order on first use: Gson is built before the client, and
        // the client's own get then builds the cache and the interceptor.
        return proxyProvideRetrofit(module, gsonProvider.get(), okHttpClientProvider.get());
    }

    public static RetrofitFactory create(NetworkModule module, Provider<Gson> gsonProvider,
            Provider<OkHttpClient> okHttpClientProvider) {
        // Only stores the providers; nothing is built until get is called.
        return new RetrofitFactory(module, gsonProvider, okHttpClientProvider);
    }

    public static Retrofit proxyProvideRetrofit(NetworkModule instance, Gson gson,
            OkHttpClient okHttpClient) {
        return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(gson, okHttpClient));
    }
}
