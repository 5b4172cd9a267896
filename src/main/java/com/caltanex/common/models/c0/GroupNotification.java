/*
 * Serializable Gson model of a group notification: message text and status fields plus a nested
 * Group2, a notificationFrom UserProfile and a PostRating, all public so callers read them
 * directly.
 */
package com.caltanex.common.models.c0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import java.io.Serializable;

public class GroupNotification implements Serializable {

	private static final long serialVersionUID = -6609598546765784033L;

	@Expose
	@SerializedName("group_info")
	public Group2 groupInfo;

	/**
	 * Kept as a boxed Integer, so a missing is_read stays null rather than zero.
	 */
	@Expose
	@SerializedName("is_read")
	public Integer isRead;

	@Expose
	@SerializedName("message")
	public String message;

	@Expose
	@SerializedName("message_status")
	public String messageStatus;

	@Expose
	@SerializedName("message_type")
	public String messageType;

	/**
	 * DateTimeValue must itself be Serializable for Java serialization of this object to succeed.
	 */
	@Expose
	@SerializedName("create_date")
	public DateTimeValue createDate;

	@Expose
	@SerializedName("notification_from")
	public UserProfile notificationFrom;

	@Expose
	@SerializedName("notification_id")
	public String notificationId;

	@Expose
	@SerializedName("post_info")
	public PostRating postInfo;
}
