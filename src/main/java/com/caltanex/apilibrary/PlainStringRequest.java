/*
 * A Volley request that hands its reply body to a listener as a String, decoded as UTF-8 whatever
 * charset the reply declares.
 */
package com.caltanex.apilibrary;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

public class PlainStringRequest extends Request<String> {

    // guards listener
    private final Object lock = new Object();

    private Response.Listener<String> listener;

    PlainStringRequest(int method, String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data, StandardCharsets.UTF_8);
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        Response.Listener<String> listener;
        // The listener is read under the lock and then called outside it, so the lock is not held
        // while the listener runs; when the listener is null the reply is dropped.
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
