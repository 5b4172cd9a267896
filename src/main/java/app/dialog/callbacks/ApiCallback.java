package app.dialog.callbacks;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Answer of a backend call that returns JSON: the response object, or the error message.
 * Callers name the failure onError or onFailure; an implementation writes either and gets both.
 */
public interface ApiCallback {
    void onSuccess(JSONObject response) throws JSONException;

    default void onError(String errorMessage) {
        onFailure(errorMessage);
    }

    default void onFailure(String errorMessage) {
        Timber.w("Request failed: %s", errorMessage);
    }
}
