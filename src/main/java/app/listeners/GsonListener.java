/*
 * Callback with a single method receiving a Gson JsonObject, so a lambda can implement it.
 */
package app.listeners;

import com.google.gson.JsonObject;

public interface GsonListener {
    void onGson(JsonObject element);
}
