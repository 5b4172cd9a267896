/*
 * A singleton one-argument function that casts its argument to JSONObject, passes it to
 * MainActivity.onRefreshProfileResult and returns null.
 */
package com.caltanex.sixthmarketclient;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class MainJsonHandler implements Function1 {
    public static final MainJsonHandler INSTANCE=new MainJsonHandler();

    private MainJsonHandler() {}

    @Override
    public final Object invoke(Object object) {
        MainActivity.onRefreshProfileResult((JSONObject)object);
        return null;
    }
}
