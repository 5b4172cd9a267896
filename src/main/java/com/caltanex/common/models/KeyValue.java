/*
 * Holds a key and a value that cannot be changed after construction. toString goes through Gson,
 * so it returns JSON such as {"key":"a","value":"b"} rather than a plain string.
 */
package com.caltanex.common.models;

import com.google.gson.Gson;

public class KeyValue{

    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * A new Gson is created on each call, and with default settings a null key or value is dropped
     * from the output.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
