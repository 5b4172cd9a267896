/*
 * Builds the CacheInterceptor for OkHttpClient: the Application comes from its provider,
 * NetworkModule.provideInterceptor constructs the interceptor with the application context, and
 * the static proxy throws if that returns null.
 */
package com.caltanex.sixthmarketclient.di.module;

import android.app.Application;

import com.caltanex.sixthmarketclient.interceptor.CacheInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class InterceptorFactory implements Factory<CacheInterceptor> {
    private final NetworkModule module;

    private final Provider<Application> applicationProvider;

    public InterceptorFactory(NetworkModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public CacheInterceptor get() {
        // The provider is read at each get rather than in the constructor, so the Application only
        // has to be available when the interceptor is first requested.
        return proxyProvideInterceptor(module, applicationProvider.get());
    }

    public static InterceptorFactory create(NetworkModule module,
            Provider<Application> applicationProvider) {
        return new InterceptorFactory(module, applicationProvider);
    }

    public static CacheInterceptor proxyProvideInterceptor(NetworkModule instance,
            Application application) {
        return Preconditions.checkNotNullFromProvides(instance.provideInterceptor(application));
    }
}
