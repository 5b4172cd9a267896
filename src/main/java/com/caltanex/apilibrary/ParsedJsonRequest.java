package com.caltanex.apilibrary;

import android.text.TextUtils;

import com.google.gson.s;

import d.b.b.m_2;
import d.b.b.p;
import d.b.b.x.g_2;
import d.b.b.x.k_2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getJson uses this class so that an empty reply reaches callers as a message instead of a parse
 * error.
 */
public class ParsedJsonRequest extends k_2 {

    ParsedJsonRequest(String url, JSONObject jsonRequest,
                      p.b_2<JSONObject> listener,
                      p.a errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    // an empty body is turned into {"message": "EMPTY"}
    @Override
    protected p<JSONObject> H(d.b.b.k_2 response) {

        try {

            String jsonString = new String(response.b,
                    g_2.f(response.c));

            // Only a zero-length body counts as empty. Whitespace goes to the JSON parser and
            // fails.
            if (TextUtils.isEmpty(jsonString)) {

                return p.c(
                        new JSONObject(
                                String.format("{\"%s\": \"%s\"}", "message", "EMPTY")
                        ),
                        g_2.e(response));

            } else {

                return p.c(
                        new JSONObject(jsonString),
                        g_2.e(response));

            }

        } catch (UnsupportedEncodingException | s | JSONException e) {
            // Decoding and parse failures become an error result rather than an exception thrown
            // to the queue.
            return p.a(new m_2(e));
        }

    }

}
