/*
 * Produces ApiService on demand: get pulls a Retrofit from its provider and passes it to
 * NetworkModule.createApiService, and the static proxy rejects a null result.
 */
package com.caltanex.sixthmarketclient.di.module;

import com.caltanex.sixthmarketclient.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ApiServiceFactory implements Factory<ApiService> {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    public ApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ApiService get() {
        // Reads retrofitProvider on every call; a single shared ApiService comes only from the
        // caller wrapping this factory, as AppComponentImpl does with DoubleCheck.
        return proxyCreateApiService(module, retrofitProvider.get());
    }

    public static ApiServiceFactory create(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        return new ApiServiceFactory(module, retrofitProvider);
    }

    public static ApiService proxyCreateApiService(NetworkModule instance, Retrofit retrofit) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so
        // consumers never receive a null service.
        return Preconditions.checkNotNullFromProvides(instance.createApiService(retrofit));
    }
}
