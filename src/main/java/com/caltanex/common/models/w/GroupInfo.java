/*
 * Full Gson-mapped group record with owner, name, description, flags, rate, images and activity
 * timestamps. The flags use mixed types: isPrivate, isOpen and rate are Integer, while isVerified,
 * isModerated, isTermsAccepted, isActive and isDeleted are strings. Callers must therefore compare
 * each flag in its own type.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so that GroupMembership, which holds it under group_info, can be serialized along
 * with it.
 */
public class GroupInfo implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("superuser_id")
    public String superuserId;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("is_private")
    public Integer isPrivate;

    @Expose
    @SerializedName("is_open")
    public Integer isOpen;

    @Expose
    @SerializedName("is_verified")
    public String isVerified;

    @Expose
    @SerializedName("is_moderated")
    public String isModerated;

    @Expose
    @SerializedName("is_terms_accepted")
    public String isTermsAccepted;

    @Expose
    @SerializedName("rate")
    public Integer rate;

    /**
     * Nested object parsed from its own JSON object; null when the key is absent.
     */
    @Expose
    @SerializedName("group_images")
    public GroupImages groupImages;

    @Expose
    @SerializedName("created_at")
    public String createdAt;

    @Expose
    @SerializedName("updated_at")
    public String updatedAt;

    @Expose
    @SerializedName("lastpost_at")
    public String lastpostAt;

    @Expose
    @SerializedName("is_active")
    public String isActive;

    @Expose
    @SerializedName("is_deleted")
    public String isDeleted;

}
