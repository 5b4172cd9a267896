package com.caltanex.apilibrary;

import d.b.b.k_2;
import d.b.b.n_2;
import d.b.b.p;
import d.b.b.x.g_2;

import java.nio.charset.StandardCharsets;

public class PlainStringRequest extends n_2<String> {

    // guards listener
    private final Object lock = new Object();

    private p.b_2<String> listener;

    PlainStringRequest(int method, String url, p.b_2<String> listener,
                       p.a errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected p<String> H(k_2 response) {
        // The body is always decoded as UTF-8, whatever charset the server declares.
        String parsed = new String(response.b, StandardCharsets.UTF_8);
        return p.c(parsed, g_2.e(response));
    }

    @Override
    protected void g(String response) {
        p.b_2<String> listener;
        // The listener is read under lock but called outside it, so the callback never runs while
        // the lock is held.
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.b(response);
        }
    }
}
