/*
 * Success callback for the public IP lookup. For a successful HTTP response it reads the body as
 * text, logs it and hands any non-null text to the listener. An unsuccessful response or a missing
 * body never reaches the listener.
 */
package com.caltanex.sixthmarketclient.cart.ui;

import android.util.Log;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import retrofit2.Response;

import okhttp3.ResponseBody;

import kotlin.Unit;

import java.io.IOException;

final class PublicIpResultHandler extends Lambda implements Function1 {
    final Function1<String, Unit> listener;

    PublicIpResultHandler(Function1<? super String, Unit> listener) {
        super(1);
        this.listener = (Function1) listener;
    }

    public final void handle(final Response<ResponseBody> response) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            // The body can only be read once, so keep the text for both the log and the listener.
            String ipAddress = body == null ? null : body.string();
            Log.d("CartViewModel", "getPublicIpAddress: " + ipAddress);

            if (ipAddress != null) {
                this.listener.invoke(ipAddress);
            }
        }
    }

    @Override
    public Object invoke(final Object o) {
        try {
            handle((Response<ResponseBody>) o);
        } catch (IOException e) {
            // Function1.invoke cannot declare IOException, so a failed body read is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
        return Unit.INSTANCE;
    }
}
