/*
 * Extra data carried by a notification: post, invitation and group ids, a member name, and the old
 * and new group names. Any key may be absent and stay null.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationAttributes {

  /**
   * Post identifier
   */
  @Expose
  @SerializedName("post_id")
  public String postId;

  /**
   * Invitation identifier
   */
  @Expose
  @SerializedName("invitation_id")
  public String invitationId;

  @Expose
  @SerializedName("member_name")
  public String memberName;

  @Expose
  @SerializedName("group_id")
  public String groupId;

  @Expose
  @SerializedName("group_name")
  public String groupName;

  @Expose
  @SerializedName("group_name_old")
  public String groupNameOld;

  @Expose
  @SerializedName("group_name_new")
  public String groupNameNew;

  /**
   * Has no serialized name and starts at 0.
   */
  public int tabKey = 0;
}
