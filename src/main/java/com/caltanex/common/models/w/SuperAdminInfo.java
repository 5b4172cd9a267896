/*
 * Gson-mapped super admin profile with the same keys as Member except role, every value, including
 * id, points, is_accepted and user_level, read as a string.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuperAdminInfo implements Serializable {
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("first_name")
    @Expose
    public String firstName;
    @SerializedName("id")
    @Expose
    public String id;
    /**
     * Raw string value of is_accepted; no boolean conversion is done here.
     */
    @SerializedName("is_accepted")
    @Expose
    public String isAccepted;
    @SerializedName("last_name")
    @Expose
    public String lastName;
    @SerializedName("points")
    @Expose
    public String points;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    @SerializedName("profile_image_thumb")
    @Expose
    public String profileImageThumb;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("user_level")
    @Expose
    public String userLevel;
}
