/*
 * Gson fills this from the "facebook_profile" object of a profile answer; absent keys stay null.
 */
package app.core.api.response.avatar.profile;

import com.google.gson.annotations.SerializedName;

/**
 * The Facebook link of a profile answer.
 */
public final class FacebookProfileData {

    @SerializedName("id")
    private String id;

    /**
     * Kept as the backend's text, with no parsing into a date or number.
     */
    @SerializedName("expires")
    private String expires;

    /**
     * Boxed, so null when the key is missing.
     */
    @SerializedName("status")
    private Integer status;

    public String getId() {
        return id;
    }

    public String getExpires() {
        return expires;
    }

    public Integer getStatus() {
        return status;
    }
}
