package com.caltanex.common.models.c0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The group a GroupNotification is about; Serializable, as the notification that holds it.
 */
public class Group2 implements Serializable {

	@Expose
	@SerializedName("id")
	public String id;

	@Expose
	@SerializedName("status")
	public Integer status;

	@Expose
	@SerializedName("name")
	public String name;
}
