/*
 * Full user profile as Gson reads it: identity, contact, birth date, gender and locale fields,
 * profile and cover image links with thumbnails, and several integer profile codes. Every field is
 * a boxed type or a String, so any of them may be null when the JSON leaves its key out. Comment
 * embeds it as the comment author.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {

    private final static long serialVersionUID = -5295698506626997804L;
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("badge")
    public String badge;
    @Expose
    @SerializedName("album_id")
    public String albumId;
    /**
     * citizen_profile, broker_profile and store_profile are held as Integer codes rather than
     * Booleans, so compare them with values.
     */
    @Expose
    @SerializedName("citizen_profile")
    public Integer citizenProfile;
    @Expose
    @SerializedName("broker_profile")
    public Integer brokerProfile;
    @Expose
    @SerializedName("store_profile")
    public Integer storeProfile;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("first_name")
    public String firstName;
    @Expose
    @SerializedName("last_name")
    public String lastName;
    @Expose
    @SerializedName("username")
    public String username;
    @Expose
    @SerializedName("gender")
    public String gender;
    /**
     * The date of birth stays a raw String; nothing here parses it.
     */
    @Expose
    @SerializedName("date_of_birth")
    public String dateOfBirth;
    @Expose
    @SerializedName("country")
    public String country;
    @Expose
    @SerializedName("phone")
    public String phone;

    @Expose
    @SerializedName("country_name")
    public String countryName;
    @Expose
    @SerializedName("country_code")
    public String countryCode;
    @Expose
    @SerializedName("profile_image")
    public String profileImage;
    @Expose
    @SerializedName("cover_image")
    public String coverImage;
    @Expose
    @SerializedName("profile_image_thumb")
    public String profileImageThumb;
    @Expose
    @SerializedName("cover_image_thumb")
    public String coverImageThumb;
    @Expose
    @SerializedName("profile_type")
    public Integer profileType;
    @Expose
    @SerializedName("active")
    public Boolean active;
    @Expose
    @SerializedName("current_language")
    public String currentLanguage;
}
