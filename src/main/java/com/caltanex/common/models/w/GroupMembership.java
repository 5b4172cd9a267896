/*
 * Joins a group's GroupInfo with the viewer's role, the member count as a string, the verification
 * state and a pending-request flag.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupMembership implements Serializable {

    @Expose
    @SerializedName("group_info")
    public GroupInfo groupInfo;

    @Expose
    @SerializedName("role")
    public GroupRole role;

    @Expose
    @SerializedName("num_of_members")
    public String numOfMembers;

    @Expose
    @SerializedName("verify")
    public GroupVerification verify;

	/**
	 * No default here, unlike GroupCard, so a missing key leaves it null.
	 */
	@Expose
	@SerializedName("request_pending")
	public Boolean requestPending;

}
