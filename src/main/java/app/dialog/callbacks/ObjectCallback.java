package app.dialog.callbacks;

import org.json.JSONObject;

/**
 * Receives the JSON answer of a search.
 */
public interface ObjectCallback {
    void onSuccess(JSONObject response);
}
