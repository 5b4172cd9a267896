package com.caltanex.sixthmarketclient.util;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reads answers of the backend that come as plain JSON.
 */
public final class ResponseParser {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The orange status answer: true only when its "data" object holds "is_orange" equal to
         * "1", as ProfileMapper reads the same answer. A missing "data" gives false.
         */
        public final Boolean parseOrangeStatus(JSONObject response) throws JSONException {
            Intrinsics.checkNotNullParameter(response, "response");
            if (!response.has("data") || response.isNull("data")) {
                return Boolean.FALSE;
            }
            JSONObject data = response.getJSONObject("data");
            return "1".equals(data.optString("is_orange"));
        }
    }
}
