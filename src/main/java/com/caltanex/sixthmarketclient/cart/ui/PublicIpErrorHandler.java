/*
 * Error callback for the public IP lookup. It logs the throwable and calls the listener with null,
 * so the caller learns of the failure through the same listener that gets the address on success.
 */
package com.caltanex.sixthmarketclient.cart.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

import kotlin.Unit;

final class PublicIpErrorHandler extends Lambda implements Function1 {
    final Function1<String, Unit> listener;

    PublicIpErrorHandler(Function1<? super String, Unit> listener) {
        super(1);
        this.listener = (Function1) listener;
    }

    public final void handle(@NotNull Throwable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Timber.e(it, "getPublicIpAddress: ");
        this.listener.invoke(null);
    }

    @Override
    public Object invoke(final Object o) {
        handle((Throwable) o);
        return Unit.INSTANCE;
    }
}
