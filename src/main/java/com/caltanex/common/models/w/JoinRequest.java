/*
 * Gson-mapped request to join a group, with its status string, timestamps kept as raw strings, and
 * the requesting User nested under the user key.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JoinRequest {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("group_id")
    @Expose
    public String groupId;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("user")
    @Expose
    public User user;
}
