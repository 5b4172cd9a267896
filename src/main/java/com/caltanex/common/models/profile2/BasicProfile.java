/*
 * Holds a minimal user profile that Gson parses from snake_case JSON keys, and is Serializable for
 * Java object serialization.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BasicProfile implements Serializable {

	private static final long serialVersionUID = -1239497971687924131L;
	@SerializedName("badge")
	@Expose
	public String badge;
	@SerializedName("first_name")
	@Expose
	public String firstName;
	/**
	 * The Integer id stays null when the key is missing, where a primitive would read 0.
	 */
	@SerializedName("id")
	@Expose
	public Integer id;
	@SerializedName("last_name")
	@Expose
	public String lastName;
	@SerializedName("profile_image")
	@Expose
	public String profileImage;
	@SerializedName("profile_image_thumb")
	@Expose
	public String profileImageThumb;

}
