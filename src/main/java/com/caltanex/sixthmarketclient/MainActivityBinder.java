/*
 * Static setters that assign MainActivity's injected androidInjector and viewModelFactory fields
 * from values supplied by the dependency injection code.
 */
package com.caltanex.sixthmarketclient;

import com.caltanex.sixthmarketclient.factory.ViewModelFactory;

import dagger.android.DispatchingAndroidInjector;

public final class MainActivityBinder {
    public static void setEventSink(MainActivity target, DispatchingAndroidInjector<Object> androidInjector) {
        target.androidInjector = androidInjector;
    }

    public static void setCallbackSink(MainActivity instance, ViewModelFactory factory) {
        instance.viewModelFactory = factory;
    }
}
