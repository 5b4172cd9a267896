/*
 * Error callback for the zipped load in HomeViewModel.loadHomeData: logs with its stack trace an
 * exception from any of the seven tasks, after which LoadHomeResultHandler is not called.
 */
package com.caltanex.sixthmarketclient.home.badge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import timber.log.Timber;

final class LoadHomeErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {

    public static final LoadHomeErrorHandler INSTANCE;

    private void logError(Throwable error) {
        Timber.e(error, "Error while loading home data.");
    }

    @Override
    public Unit invoke(Throwable o) {
        logError(o);
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new LoadHomeErrorHandler();
    }

    LoadHomeErrorHandler() {
        super(1);
    }
}
