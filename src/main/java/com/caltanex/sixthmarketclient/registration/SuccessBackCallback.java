package com.caltanex.sixthmarketclient.registration;

import androidx.activity.OnBackPressedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/*
Back press handler for the success screen; it does nothing, so back presses are swallowed.
 */
final class SuccessBackCallback extends Lambda implements Function1 {
    /**
     * Single shared instance; it holds no state.
     */
    public static final SuccessBackCallback INSTANCE = new SuccessBackCallback();

    SuccessBackCallback() {
        super(1);
    }

    /**
     * Empty body; the callback argument is ignored.
     */
    public final void invoke(OnBackPressedCallback onBackPressedCallback) {
    }

    /**
     * Function1 entry point: casts the argument and returns Unit.
     */
    @Override
    public Object invoke(Object callback) {
        invoke((OnBackPressedCallback) callback);
        return Unit.INSTANCE;
    }
}
