/*
 * Data holder that Gson fills from a badge JSON object, mapping each snake_case key onto a public
 * field.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Badge implements Serializable {

    private final static long serialVersionUID = -8551999465628216960L;
    /**
     * Typed as a String, so any numeric use of the count needs parsing by the caller.
     */
    @Expose
    @SerializedName("badge_count")
    public String badgeCount;
    @Expose
    @SerializedName("badge_name")
    public String badgeName;
    @Expose
    @SerializedName("earn_date")
    public Date earnDate;
}
