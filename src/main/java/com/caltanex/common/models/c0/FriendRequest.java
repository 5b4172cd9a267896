/*
 * Serializable Gson model of a friend request: its request id, a friend id, two Integer values and
 * a UserInfo, all in public fields.
 */
package com.caltanex.common.models.c0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendRequest implements Serializable {

	/**
	 * Kept fixed so that Java serialization still reads stored instances after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 6298352752277484892L;

	@Expose
	@SerializedName("personal")
	public Integer personal;

	@Expose
	@SerializedName("friend_id")
	public String friendId;

	@Expose
	@SerializedName("professional")
	public Integer professional;

	@Expose
	@SerializedName("user_info")
	public UserInfo userInfo;

	@Expose
	@SerializedName("request_id")
	public String requestId;
}
