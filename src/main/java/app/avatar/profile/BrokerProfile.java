/*
 * Gson fills this from the "broker_profile" object of a profile answer.
 */
package app.avatar.profile;

import com.google.gson.annotations.SerializedName;

/**
 * The broker part of a profile answer.
 */
public final class BrokerProfile {

    /**
     * Both flags keep the backend's text as sent; nothing here turns them into booleans.
     */
    @SerializedName("broker_profile_exists")
    private String brokerProfileExists;

    @SerializedName("is_active")
    private String isActive;

    public String getBrokerProfileExists() {
        return brokerProfileExists;
    }

    public String getIsActive() {
        return isActive;
    }
}
