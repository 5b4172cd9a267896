/*
 * Produces Gson from NetworkModule.provideGson, with no input besides the module; the static proxy
 * turns a null result into a NullPointerException.
 */
package com.caltanex.sixthmarketclient.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class GsonFactory implements Factory<Gson> {
    private final NetworkModule module;

    public GsonFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        // Each call creates a new Gson; AppComponentImpl memoizes it so Retrofit gets one
        // instance.
        return proxyProvideGson(module);
    }

    public static GsonFactory create(NetworkModule module) {
        return new GsonFactory(module);
    }

    public static Gson proxyProvideGson(NetworkModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideGson());
    }
}
