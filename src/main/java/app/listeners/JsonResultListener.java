/*
 * Two JSONObject callbacks, one for success and one for error, and both may throw JSONException.
 */
package app.listeners;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonResultListener {
    void onJsonSuccess(JSONObject json) throws JSONException;
    void onJsonError(JSONObject json) throws JSONException;
}
