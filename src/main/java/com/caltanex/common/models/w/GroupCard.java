/*
 * Gson model of a group as shown on a card. The verified, private, open and moderated flags, the
 * rate and the member count all arrive as strings. The viewer's role maps to UserRole.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.dialog.UserRole;

public class GroupCard {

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
  @SerializedName("is_verified")
  public String isVerified;

  @Expose
  @SerializedName("is_private")
  public String isPrivate;

  @Expose
  @SerializedName("is_open")
  public String isOpen;

  @Expose
  @SerializedName("is_moderated")
  public String isModerated;

  @Expose
  @SerializedName("rate")
  public String rate;

  @Expose
  @SerializedName("group_images")
  public GroupImages groupImages;

  @Expose
  @SerializedName("num_of_members")
  public String numOfMembers;

	@Expose
	@SerializedName("role")
	public UserRole role;

	/**
	 * Defaults to false, so a response without this key reads as no pending request rather than
	 * null.
	 */
	@Expose
	@SerializedName("request_pending")
	public Boolean requestPending = false;

}
