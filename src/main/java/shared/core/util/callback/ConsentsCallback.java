package shared.core.util.callback;

import com.google.gson.JsonObject;

/**
 * Receives the consents the user gave: each consent key with 1 (given) or 0.
 */
public interface ConsentsCallback {
    void onConsentsSubmitted(JsonObject answers);
}
