/*
 * Short group record with id, owner id, name, description and flags. The flag types differ:
 * isPrivate and isOpen are strings, isActive is an Integer and isDeleted is a Boolean. Callers
 * check each flag in the type it is parsed as, and rate is numeric.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupSummary implements Serializable {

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
    public String isPrivate;

    @Expose
    @SerializedName("is_open")
    public String isOpen;

    @Expose
    @SerializedName("rate")
    public Integer rate;

    @Expose
    @SerializedName("is_active")
    public Integer isActive;

    @Expose
    @SerializedName("is_deleted")
    public Boolean isDeleted;

}
