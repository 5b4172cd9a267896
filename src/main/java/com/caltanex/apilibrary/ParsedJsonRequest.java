/*
 * Parses Volley JSON replies so that an empty body counts as a success giving {"message":
 * "EMPTY"}; any other body must be a JSON object, or the request fails with a ParseError.
 */
package com.caltanex.apilibrary;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsedJsonRequest extends JsonObjectRequest {

    /**
     * Package-private, so only this package creates it. No method argument is taken, so a null
     * body makes it a GET and a non-null one a POST.
     */
    ParsedJsonRequest(String url, JSONObject jsonRequest,
                      Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    // an empty body is turned into {"message": "EMPTY"}
    @Override
    protected Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {

        try {

            // Decodes with the charset named in the response headers.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            if (TextUtils.isEmpty(jsonString)) {

                return Response.success(
                        new JSONObject(
                                String.format("{\"%s\": \"%s\"}", "message", "EMPTY")
                        ),
                        HttpHeaderParser.parseCacheHeaders(response));

            } else {

                return Response.success(
                        new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));

            }

        } catch (UnsupportedEncodingException | JsonSyntaxException | JSONException e) {
            // A ParseError goes to the error listener, so the success listener is not called.
            return Response.error(new ParseError(e));
        }

    }

}
