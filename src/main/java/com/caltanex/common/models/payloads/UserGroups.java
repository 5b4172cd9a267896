/*
 * Holds three lists of group memberships under the JSON keys user, club and shop; each starts
 * null, so a missing key leaves its list null rather than empty.
 */
package com.caltanex.common.models.payloads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserGroups implements Serializable {

    private final static long serialVersionUID = 5407862073864327908L;

    @SerializedName("user")
    @Expose
    public List<String> user = null;
    @SerializedName("club")
    @Expose
    public List<Object> club = null;
    @SerializedName("shop")
    @Expose
    public List<Object> shop = null;
}
