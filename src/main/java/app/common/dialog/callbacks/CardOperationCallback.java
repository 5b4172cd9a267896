package app.common.dialog.callbacks;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Answer of a call as JSON: the response's data object, or the error data object (logged unless
 * handled). Card operations (balance, operations, recharge) answer this way.
 */
public interface CardOperationCallback {
    void onSuccess(JSONObject response) throws JSONException;

    default void onError(JSONObject error) throws JSONException {
        Timber.w("Request failed: %s", error);
    }
}
