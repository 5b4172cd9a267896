package com.caltanex.common.models.c0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike most models in this package, this class does not implement Serializable.
 */
public class Group2 {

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
