/*
 * Gson-mapped user profile that, unlike Member, reads id, user_id, points and user_level as
 * Integers, so each is null when its key is absent.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.dialog.UserRole;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Kept fixed so previously serialized User objects still read back after fields are added.
     */
    private static final long serialVersionUID = 8812958525401655854L;
    @SerializedName("first_name")
    @Expose
    public String firstName;
    @SerializedName("last_name")
    @Expose
    public String lastName;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("user_id")
    @Expose
    public Integer userId;
    @SerializedName("points")
    @Expose
    public Integer points;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    @SerializedName("profile_image_thumb")
    @Expose
    public String profileImageThumb;
    @SerializedName("role")
    @Expose
    public UserRole role;
    @SerializedName("user_level")
    @Expose
    public Integer userLevel;
}
