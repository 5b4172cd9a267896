/*
 * Holds a user's detailed profile as Gson reads it: identity, location, images, profile-type
 * counters and nested job entries. It shares many JSON keys with UserProfile but types several
 * differently; citizen_profile and broker_profile are integers here, while UserProfile keeps them
 * as a String and a BrokerStatus. The two classes therefore cannot be swapped when reading the
 * same payload.
 */
package com.caltanex.common.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import java.io.Serializable;
import java.util.List;

public class ProfileDetails implements Serializable {

    private final static long serialVersionUID = 5486532286553910062L;

    @SerializedName("username")
    @Expose
    public String username;

    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("hobbies")
    @Expose
    public String hobbies;
    @SerializedName("about_me")
    @Expose
    public String aboutMe;
    @SerializedName("gender")
    @Expose
    public String gender;
    @SerializedName("first_name")
    @Expose
    public String firstName;
    @SerializedName("last_name")
    @Expose
    public String lastName;
    @SerializedName("skills")
    @Expose
    public String skills;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("phone")
    @Expose
    public String phone;
    /**
     * Parsed into a DateTimeValue, whereas UserProfile keeps the same key as a raw string.
     */
    @SerializedName("date_of_birth")
    @Expose
    public DateTimeValue dateOfBirth;
    @SerializedName("state")
    @Expose
    public String state;
    @SerializedName("relationship")
    @Expose
    public String relationship;
    @SerializedName("city_born")
    @Expose
    public String cityBorn;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    @SerializedName("cover_image")
    @Expose
    public String coverImage;
    @SerializedName("badge")
    @Expose
    public String badge;
    @SerializedName("broker_profile")
    @Expose
    public Integer brokerProfile;
    /**
     * Both coordinates arrive as strings, so parse them before any numeric use and expect null
     * when the key is absent.
     */
    @SerializedName("x_cord")
    @Expose
    public String xCord;
    @SerializedName("y_cord")
    @Expose
    public String yCord;
    @SerializedName("citizen_profile")
    @Expose
    public Integer citizenProfile;
    @SerializedName("store_profile")
    @Expose
    public Integer storeProfile;
    /**
     * A boxed Boolean, so a missing key leaves null rather than false; test it with
     * Boolean.TRUE.equals or a null check.
     */
    @SerializedName("active")
    @Expose
    public Boolean active;
    @SerializedName("media_id")
    @Expose
    public String mediaId;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("profile_image_thumb")
    @Expose
    public String profileImageThumb;
    @SerializedName("cover_image_thumb")
    @Expose
    public String coverImageThumb;
    @SerializedName("country_name")
    @Expose
    public String countryName;
    @SerializedName("country_code")
    @Expose
    public String countryCode;
    @SerializedName("profile_type")
    @Expose
    public Integer profileType;
    @SerializedName("friend_type")
    @Expose
    public Integer friendType;
    @SerializedName("professional_pending")
    @Expose
    public Integer professionalPending;
    @SerializedName("personal_pending")
    @Expose
    public Integer personalPending;
    /**
     * Explicitly null, so a payload without this key leaves null rather than an empty list.
     * Elements typed as Object come back as Gson's generic maps, strings, doubles or lists.
     */
    @SerializedName("educationDetail")
    @Expose
    public List<Object> educationDetail = null;
    /**
     * Unlike the Object-typed lists, entries here are deserialized into JobDetail instances.
     */
    @SerializedName("jobDetails")
    @Expose
    public List<JobDetail> jobDetails = null;
    @SerializedName("categoryKeywords")
    @Expose
    public List<Object> categoryKeywords = null;
    @SerializedName("userRelatives")
    @Expose
    public List<Object> userRelatives = null;

}
