/*
 * Verification state of one group, linked by groupId. isVerified and isVerifyPending are kept as
 * strings, alongside a free-text verify comment and timestamps. GroupMembership holds it under the
 * verify key.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupVerification implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("group_id")
    public String groupId;

    @Expose
    @SerializedName("is_verified")
    public String isVerified;

    @Expose
    @SerializedName("is_verify_pending")
    public String isVerifyPending;

    @Expose
    @SerializedName("created_at")
    public String createdAt;

    @Expose
    @SerializedName("updated_at")
    public String updatedAt;

    @Expose
    @SerializedName("verify_comment")
    public String verifyComment;

}
