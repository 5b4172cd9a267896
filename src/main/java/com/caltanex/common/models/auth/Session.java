/*
 * Holds the three values of a session JSON object, which Gson fills by the snake_case key named on
 * each field.
 */
package com.caltanex.common.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Session {
    @SerializedName("access_token")
    @Expose
    public String accessToken;
    @SerializedName("device_status")
    @Expose
    public String deviceStatus;
    @SerializedName("user_id")
    @Expose
    public Integer userId;
}
