/*
 * A static setter that assigns an injected DispatchingAndroidInjector to the application's
 * androidInjector field.
 */
package com.caltanex.sixthmarketclient;

import dagger.android.DispatchingAndroidInjector;

public final class SxcApplicationSetter {
    public static void setApplicationQueue(SxcApplication instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }
}
