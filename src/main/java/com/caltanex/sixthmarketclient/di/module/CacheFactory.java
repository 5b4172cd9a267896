/*
 * Supplies the OkHttp response cache by reading the Application from its provider and calling
 * NetworkModule.provideHttpCache; the static proxy rejects a null result.
 */
package com.caltanex.sixthmarketclient.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class CacheFactory implements Factory<Cache> {
    private final NetworkModule module;

    private final Provider<Application> applicationProvider;

    public CacheFactory(NetworkModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Cache get() {
        // Reads the Application on every call, and the module builds a new Cache each time, so
        // only a memoizing caller ends up with a single Cache over the directory.
        return proxyProvideHttpCache(module, applicationProvider.get());
    }

    public static CacheFactory create(NetworkModule module,
            Provider<Application> applicationProvider) {
        return new CacheFactory(module, applicationProvider);
    }

    public static Cache proxyProvideHttpCache(NetworkModule instance,
            Application application) {
        return Preconditions.checkNotNullFromProvides(instance.provideHttpCache(application));
    }
}
