/*
 * Success callback for the affiliation-email request: converts the Retrofit response through
 * OfferViewModel.responseToJson and hands the JSON to the same listener the error path uses.
 */
package com.caltanex.sixthmarketclient.viewmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class InviteSuccessHandler extends Lambda implements Function1 {
    final Function1<JSONObject, Unit> listener;
    final OfferViewModel viewModel;

    InviteSuccessHandler(Function1<? super JSONObject, Unit> listener, OfferViewModel viewModel) {
        super(1);
        this.listener = (Function1)listener;
        this.viewModel = viewModel;
    }

    public final void handle(Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(response, "it");
        // The tag string only labels parse-step log lines inside responseToJson and does not
        // change the result.
        this.listener.invoke(this.viewModel.responseToJson(response, "inviteFriends"));
    }

    @Override
    public Object invoke(Object value) {
        // The cast requires a Retrofit Response, so this must only be wired as a success callback.
        this.handle((Response)value);
        return Unit.INSTANCE;
    }
}
