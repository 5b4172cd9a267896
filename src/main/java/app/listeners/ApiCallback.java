package app.listeners;

import org.json.JSONException;
import org.json.JSONObject;

public interface ApiCallback {
    void onText(String text);
    /**
     * onJson may throw JSONException, while onText declares no checked exception.
     */
    void onJson(JSONObject jsonObject) throws JSONException;
}
