/*
 * Holds the facebook_profile object nested in UserProfile.facebookProfile: an id, an expiry kept
 * as raw text, and a numeric status that is null when the key is missing.
 */
package com.caltanex.common.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacebookProfile implements Serializable {

    private final static long serialVersionUID = 744934587512855159L;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("expires")
    @Expose
    public String expires;
    @SerializedName("status")
    @Expose
    public Integer status;

}
