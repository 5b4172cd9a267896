/*
 * Gson model of a message's sender, giving its name and profile picture URL.
 */
package com.caltanex.common.models.b0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageSender {

    @Expose
    private String name;

    @Expose
    private String id;

    @SerializedName("profile_url")
    private String profileUrl;

    public String getName() {
        return name;
    }

    /**
     * Returns the profile_url value under an image name.
     */
    public String getImageUrl() {
        return profileUrl;
    }
}
