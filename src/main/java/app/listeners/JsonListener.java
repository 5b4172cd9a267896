/*
 * Callback with a single method taking a JSONObject, allowed to throw the checked JSONException.
 */
package app.listeners;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonListener {
    void onJsonReady(JSONObject json) throws JSONException;
}
