/*
 * Error callback for the zipped count in HomeViewModel.loadGroupNotificationCount: logs the
 * exception with its stack trace. No total is posted, so notificationCount keeps its previous
 * value.
 */
package com.caltanex.sixthmarketclient.home.badge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import timber.log.Timber;

final class NotificationCountErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {

    public static final NotificationCountErrorHandler INSTANCE;

    private void logError(Throwable error) {
        Timber.e(error, "Error while getting total notification count.");
    }

    @Override
    public Unit invoke(Throwable o) {
        logError(o);
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new com.caltanex.sixthmarketclient.home.badge.NotificationCountErrorHandler();
    }

    NotificationCountErrorHandler() {
        // 1 is the arity for invoke's one parameter.
        super(1);
    }
}
