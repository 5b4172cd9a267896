/*
 * Wraps a parsed group response: the membership view under group and the super admin's data under
 * superadmin_info.
 */
package com.caltanex.common.models.w;

import androidx.lifecycle.ViewModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupDetails extends ViewModel implements Serializable {

    @Expose
    @SerializedName("group")
    public GroupMembership group;

    @Expose
    @SerializedName("superadmin_info")
    public SuperAdminInfo superadminInfo;


}
