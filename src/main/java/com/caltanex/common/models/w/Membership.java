/*
 * Gson-mapped membership record wrapping a Member with its own id and creation timestamp.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Membership {
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("member")
    @Expose
    public Member member;
}
