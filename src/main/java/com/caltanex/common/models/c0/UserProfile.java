/*
 * Serializable Gson model of the user a GroupNotification comes from. It matches UserInfo field
 * for field and key for key, so the two parse the same user JSON alike.
 */
package com.caltanex.common.models.c0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {

	/**
	 * Kept fixed so that Java serialization keeps reading stored instances after compatible
	 * changes.
	 */
	private static final long serialVersionUID = -3967660742831951476L;

	/**
	 * A numeric id here, while friendId and the notification ids elsewhere are strings.
	 */
	@Expose
	@SerializedName("id")
	public Integer id;

	@Expose
	@SerializedName("country")
	public String country;

	@Expose
	@SerializedName("profile_type")
	public Integer profileType;

	@Expose
	@SerializedName("last_name")
	public String lastName;

	@Expose
	@SerializedName("username")
	public String username;

	@Expose
	@SerializedName("badge")
	public String badge;

	@Expose
	@SerializedName("country_code")
	public String countryCode;

	@Expose
	@SerializedName("profile_image")
	public String profileImage;

	@Expose
	@SerializedName("gender")
	public String gender;

	/**
	 * The raw string from the payload; no date parsing happens here.
	 */
	@Expose
	@SerializedName("date_of_birth")
	public String dateOfBirth;

	@Expose
	@SerializedName("phone")
	public String phone;

	@Expose
	@SerializedName("cover_image")
	public String coverImage;

	@Expose
	@SerializedName("current_language")
	public String currentLanguage;

	@Expose
	@SerializedName("store_profile")
	public Integer storeProfile;

	@Expose
	@SerializedName("email")
	public String email;

	/**
	 * A Boolean that stays null when the key is missing.
	 */
	@Expose
	@SerializedName("active")
	public Boolean active;

	@Expose
	@SerializedName("cover_image_thumb")
	public String coverImageThumb;

	@Expose
	@SerializedName("album_id")
	public String albumId;

	@Expose
	@SerializedName("first_name")
	public String firstName;

	@Expose
	@SerializedName("citizen_profile")
	public Integer citizenProfile;

	@Expose
	@SerializedName("country_name")
	public String countryName;

	/**
	 * A thumbnail string paired with profile_image, as cover_image_thumb pairs with cover_image.
	 */
	@Expose
	@SerializedName("profile_image_thumb")
	public String profileImageThumb;

	@Expose
	@SerializedName("broker_profile")
	public Integer brokerProfile;
}
