/*
 * Gson-mapped link between a user and a group, carrying that user's UserRole in the group and the
 * record's creation and update timestamps as raw strings.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.dialog.UserRole;

import java.io.Serializable;

public class GroupRole implements Serializable {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("group_id")
    @Expose
    public String groupId;
    @SerializedName("role")
    @Expose
    public UserRole role;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
}
