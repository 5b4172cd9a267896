/*
 * Builds the OkHttpClient from the cache and the CacheInterceptor, both read from providers at
 * each get and passed to NetworkModule.provideOkHttpClient; the static proxy rejects a null
 * client.
 */
package com.caltanex.sixthmarketclient.di.module;

import com.caltanex.sixthmarketclient.interceptor.CacheInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;

    private final Provider<Cache> cacheProvider;

    private final Provider<CacheInterceptor> interceptorProvider;

    public OkHttpClientFactory(NetworkModule module, Provider<Cache> cacheProvider,
            Provider<CacheInterceptor> interceptorProvider) {
        this.module = module;
        this.cacheProvider = cacheProvider;
        this.interceptorProvider = interceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // The cache is read before the interceptor; with memoized providers, the first call here
        // is what triggers creation of both.
        return proxyProvideOkHttpClient(module, cacheProvider.get(), interceptorProvider.get());
    }

    public static OkHttpClientFactory create(NetworkModule module,
            Provider<Cache> cacheProvider, Provider<CacheInterceptor> interceptorProvider) {
        return new OkHttpClientFactory(module, cacheProvider, interceptorProvider);
    }

    public static OkHttpClient proxyProvideOkHttpClient(NetworkModule instance, Cache cache,
            CacheInterceptor networkInterceptor) {
        // The module adds the argument named networkInterceptor with addInterceptor, so it runs as
        // an application interceptor.
        return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(cache, networkInterceptor));
    }
}
