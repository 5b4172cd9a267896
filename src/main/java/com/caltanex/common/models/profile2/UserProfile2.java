/*
 * Holds a full user profile as Gson reads it from snake_case JSON, with every value public for
 * direct access. Reference-typed fields stay null when their key is absent, while the primitive
 * isReadonly keeps its initialized default. The class is Serializable with a fixed version id.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile2 implements Serializable {

	private static final long serialVersionUID = -9158047645029139142L;
	@SerializedName("active")
    @Expose
    public Boolean active;
    @SerializedName("album_id")
    @Expose
    public String albumId;
	@SerializedName("badge")
	@Expose
	public String badge;
	/**
	 * Profile links are Integers, so each stays null rather than 0 when its key is missing.
	 */
	@SerializedName("broker_profile")
    @Expose
    public Integer brokerProfile;
	@SerializedName("citizen_profile")
    @Expose
    public Integer citizenProfile;
    /**
     * Country arrives in three separate forms, country, country_code and country_name, and none is
     * derived from another here.
     */
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("country_code")
    @Expose
    public String countryCode;
    @SerializedName("country_name")
    @Expose
    public String countryName;
	@SerializedName("cover_image")
    @Expose
    public String coverImage;
	@SerializedName("cover_image_thumb")
    @Expose
    public String coverImageThumb;
	@SerializedName("current_language")
	@Expose
	public String currentLanguage;
	@SerializedName("date_of_birth")
    @Expose
    public String dateOfBirth;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("first_name")
    @Expose
    public String firstName;
    @SerializedName("gender")
    @Expose
    public String gender;
    @SerializedName("id")
    @Expose
    public Integer id;
	@SerializedName("is_orange")
	@Expose
	public Integer isOrange;
	@SerializedName("last_name")
    @Expose
    public String lastName;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    @SerializedName("profile_image_thumb")
    @Expose
    public String profileImageThumb;
    @SerializedName("profile_type")
    @Expose
    public Integer profileType;
    @SerializedName("store_profile")
    @Expose
    public Integer storeProfile;
    @SerializedName("username")
    @Expose
    public String username;

	/**
	 * A primitive with an initializer: Gson runs the no-argument constructor, so a missing
	 * is_readonly key leaves false, and the field can never hold null.
	 */
	@SerializedName("is_readonly")
	@Expose
	public boolean isReadonly=false;

}
