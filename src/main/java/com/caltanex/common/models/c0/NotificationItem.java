/*
 * Serializable Gson model of a transaction notification: message text and status fields plus a
 * nested Transaction with income and currency data.
 */
package com.caltanex.common.models.c0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import java.io.Serializable;

public class NotificationItem implements Serializable {

	private static final long serialVersionUID = -2769785819871847487L;

	/**
	 * Has the same read flag and message fields as GroupNotification, but no group, sender or
	 * post.
	 */
	@Expose
	@SerializedName("is_read")
	public Integer isRead;

	@Expose
	@SerializedName("message_status")
	public String messageStatus;

	@Expose
	@SerializedName("message")
	public String message;

	@Expose
	@SerializedName("message_type")
	public String messageType;

	@Expose
	@SerializedName("create_date")
	public DateTimeValue createDate;

	@Expose
	@SerializedName("notification_id")
	public String notificationId;

	/**
	 * Null when the payload has no transaction_info key.
	 */
	@Expose
	@SerializedName("transaction_info")
	public Transaction transactionInfo;
}
