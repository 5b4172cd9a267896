/*
 * Success callback for HomeViewModel.loadHomeData: logs at debug level when the combined flag is
 * TRUE and at error level when it is FALSE.
 */
package com.caltanex.sixthmarketclient.home.badge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import timber.log.Timber;

final class LoadHomeResultHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {

    public static final LoadHomeResultHandler INSTANCE;

    private void logResult(Boolean allDone) {
        // Every task in loadHomeData emits TRUE, so with that code only the debug line is written.
        if (allDone) {
            Timber.d("Load Home data: succeeded.");
        } else {
            Timber.e("Load Home data: Not all Home data loaded.");
        }
    }

    @Override
    public Unit invoke(Boolean o) {
        logResult(o);
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new LoadHomeResultHandler();
    }

    LoadHomeResultHandler() {
        super(1);
    }
}
