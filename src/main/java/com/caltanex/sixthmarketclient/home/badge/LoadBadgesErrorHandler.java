/*
 * Error callback for HomeViewModel.loadBadges: logs with its stack trace any failure of the badge
 * Single, whether starting the request threw or the answer had no usable "data" array. The badges
 * list is then left unchanged.
 */
package com.caltanex.sixthmarketclient.home.badge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import timber.log.Timber;

final class LoadBadgesErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {

    public static final LoadBadgesErrorHandler INSTANCE;

    private void logError(Throwable error) {
        Timber.e(error, "Error while loading badges.");
    }

    @Override
    public Unit invoke(Throwable o) {
        logError(o);
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new com.caltanex.sixthmarketclient.home.badge.LoadBadgesErrorHandler();
    }

    LoadBadgesErrorHandler() {
        super(1);
    }
}
