/*
 * Success callback for HomeViewModel.updateBadge: writes a debug log line when the flag is TRUE
 * and nothing when it is FALSE.
 */
package com.caltanex.sixthmarketclient.home.badge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import timber.log.Timber;

final class BadgeUpdateResultHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {

    public static final BadgeUpdateResultHandler INSTANCE;

    private void logResult(Boolean isUpdated) {
        // updateBadge only ever emits TRUE, so every answer it receives is logged.
        if (isUpdated) {
            Timber.d("Badge update succeeded.");
        }
    }

    @Override
    public Unit invoke(Boolean o) {
        logResult(o);
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new com.caltanex.sixthmarketclient.home.badge.BadgeUpdateResultHandler();
    }

    BadgeUpdateResultHandler() {
        super(1);
    }
}
