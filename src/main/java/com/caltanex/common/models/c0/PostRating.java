/*
 * Serializable Gson model of a rated post inside a GroupNotification: club id and name, post id,
 * status and rate.
 */
package com.caltanex.common.models.c0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostRating implements Serializable {

	private static final long serialVersionUID = -1623900702204652702L;

	@Expose
	@SerializedName("clubId")
	public String clubId;

	@Expose
	@SerializedName("clubName")
	public String clubName;

	@Expose
	@SerializedName("postId")
	public String postId;

	@Expose
	@SerializedName("status")
	public Integer status;

	/**
	 * The rate is kept as a String, not a number.
	 */
	@Expose
	@SerializedName("rate")
	public String rate;
}
