/*
 * Serializable Gson model of a user as nested in FriendRequest, with the same JSON keys and field
 * types as UserProfile. Every field is public and boxed, so any key missing from the payload
 * leaves null rather than a zero or false default.
 */
package com.caltanex.common.models.c0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = -5617927544591654981L;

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
	 * Kept as the raw string from the payload; no date parsing happens here.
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
	 * A Boolean, unlike the Integer profile fields, so it stays null rather than false when
	 * missing.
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
