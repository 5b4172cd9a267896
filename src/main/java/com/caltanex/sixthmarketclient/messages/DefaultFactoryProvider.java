/*
 * Supplies the activity's default ViewModelProvider.Factory as a no-argument function, so
 * ViewModelLazy builds the ViewModel with it only when the value is first read.
 */
package com.caltanex.sixthmarketclient.messages;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final ComponentActivity activity;

    public DefaultFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Read on each invoke rather than stored, so the factory comes from the activity at that
        // moment.
        ViewModelProvider.Factory defaultFactory = this.activity.getDefaultViewModelProviderFactory();
        return defaultFactory;
    }
}
