/*
 * Member list of a group with its count as a string; members starts empty, so it is non-null when
 * the key is absent.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroupMembers {

    @Expose
    @SerializedName("num_of_members")
    public String numOfMembers;

    @Expose
    @SerializedName("members")
    public ArrayList<Member> members = new ArrayList<>();

}
