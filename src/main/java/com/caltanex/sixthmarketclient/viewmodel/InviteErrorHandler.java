/*
 * Error callback for the affiliation-email request: converts the Throwable through
 * OfferViewModel.errorToJson and passes the JSON to the caller's listener.
 */
package com.caltanex.sixthmarketclient.viewmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import org.json.JSONObject;

final class InviteErrorHandler extends Lambda implements Function1 {
    final Function1<JSONObject, Unit> listener;
    final OfferViewModel viewModel;

    InviteErrorHandler(Function1<? super JSONObject, Unit> listener, OfferViewModel viewModel) {
        super(1);
        this.listener = (Function1)listener;
        this.viewModel = viewModel;
    }

    public final void handle(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "it");
        this.listener.invoke(this.viewModel.errorToJson(error));
    }

    @Override
    public Object invoke(Object value) {
        // The value is cast to Throwable, so this must only be wired as an error callback; Unit is
        // returned to satisfy Function1.
        this.handle((Throwable)value);
        return Unit.INSTANCE;
    }
}
