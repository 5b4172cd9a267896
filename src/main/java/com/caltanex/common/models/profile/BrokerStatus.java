/*
 * Holds the broker status nested in UserProfile.brokerProfile, with both flags kept as JSON
 * strings rather than booleans, so callers compare the text.
 */
package com.caltanex.common.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrokerStatus implements Serializable {

    private final static long serialVersionUID = -1881514632831958280L;
    @SerializedName("is_active")
    @Expose
    public String isActive;
    @SerializedName("broker_profile_exists")
    @Expose
    public String brokerProfileExists;

}
