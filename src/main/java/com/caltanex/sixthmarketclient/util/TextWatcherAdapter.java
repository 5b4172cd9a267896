/*
 * Adapts TextWatcher to a single String callback. Only afterTextChanged acts: after every edit it
 * passes the whole current text to the listener, or "" when the Editable is null.
 * UiHelper.createTextWatcher builds one for each call.
 */
package com.caltanex.sixthmarketclient.util;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextWatcherAdapter implements TextWatcher {
    final Function1<String, Unit> listener;

    TextWatcherAdapter(Function1<? super String, Unit> listener) {
        this.listener = (Function1<String, Unit>) listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.invoke(s != null ? s.toString() : "");
    }
}
