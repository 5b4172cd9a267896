package app.listeners;

import org.json.JSONException;
import org.json.JSONObject;

public interface ApiCallback extends app.dialog.callbacks.ApiCallback {
    default void onTextReceived(String text) {
    }
    /**
     * onJsonReceived may throw JSONException, while onTextReceived declares no checked exception.
     */
    default void onJsonReceived(JSONObject jsonObject) throws JSONException {
    }

    // The backend call reports through onSuccess and onError; hosts here take them as the JSON
    // answer and the text answer.
    @Override
    default void onSuccess(JSONObject response) throws JSONException {
        onJsonReceived(response);
    }

    @Override
    default void onError(String errorMessage) {
        onTextReceived(errorMessage);
    }
}
