/*
 * Converts a DateTimeValue to and from a JSON string, creating a fresh Gson with default settings
 * on each call.
 */
package com.caltanex.common.models.billing;

import com.google.gson.Gson;
import com.caltanex.common.models.DateTimeValue;

public class GsonHelper {
    public static DateTimeValue fromJson(String json) {
        return new Gson().fromJson(json, DateTimeValue.class);
    }

    public static String toJson(DateTimeValue dateTime) {
        return new Gson().toJson(dateTime);
    }
}
