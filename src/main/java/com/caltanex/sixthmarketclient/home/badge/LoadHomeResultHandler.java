package com.caltanex.sixthmarketclient.home.badge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import m.a.a;

/**
 * Result callback for loadHomeData. FALSE would need a task emitting FALSE, and every task shown
 * emits TRUE.
 */
final class LoadHomeResultHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {

    public static final LoadHomeResultHandler INSTANCE;

    private void logResult(Boolean allDone) {
        if (allDone) {
            a.a("Load Home data: succeeded.");
        } else {
            a.c("Load Home data: Not all Home data loaded.");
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
