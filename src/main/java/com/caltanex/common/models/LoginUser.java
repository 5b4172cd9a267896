/*
 * Gson target for a login response. It carries an access token, identity fields, profile flags and
 * three DateTimeValue timestamps. Every field is public and assigned only by deserialization or by
 * callers. The flags are Integer, so a key missing from the JSON leaves null rather than 0.
 */
package com.caltanex.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginUser {
    /**
     * The token is held in plain public text, readable by anyone who holds this object.
     */
    @SerializedName("access_token")
    @Expose
    public String accessToken;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("profile_img")
    @Expose
    public String profileImg;
    @SerializedName("cover_img")
    @Expose
    public String coverImg;
    @SerializedName("firstname")
    @Expose
    public String firstname;
    @SerializedName("lastname")
    @Expose
    public String lastname;
    @SerializedName("gender")
    @Expose
    public String gender;
    /**
     * A nested object with date, timezone and timezone_type. Call parseDate or formatDate on it to
     * get a usable value.
     */
    @SerializedName("date_of_birth")
    @Expose
    public DateTimeValue dateOfBirth;
    @SerializedName("country")
    @Expose
    public String country;
    /**
     * Unboxing a null flag such as this one into an int throws NullPointerException, so check it
     * for null before comparing.
     */
    @SerializedName("is_fiscalcode")
    @Expose
    public Integer isFiscalcode;
    @SerializedName("is_pin_registered")
    @Expose
    public Integer isPinRegistered;
    @SerializedName("profile_type")
    @Expose
    public Integer profileType;
    @SerializedName("current_language")
    @Expose
    public String currentLanguage;
    @SerializedName("is_pin_active")
    @Expose
    public Integer isPinActive;
    @SerializedName("citizen_profile")
    @Expose
    public Integer citizenProfile;
    @SerializedName("store_profile")
    @Expose
    public Integer storeProfile;
    @SerializedName("broker_profile")
    @Expose
    public Integer brokerProfile;
    @SerializedName("isOld2017")
    @Expose
    public Integer isOld2017;
    /**
     * Unlike the other status values, this one is a String, so it is compared as text.
     */
    @SerializedName("device_register_status")
    @Expose
    public String deviceRegisterStatus;
    @SerializedName("is_bestshopping")
    @Expose
    public Integer isBestshopping;
    /**
     * createdAt and updatedAt share DateTimeValue's parsing rules, including the cut to
     * millisecond precision.
     */
    @SerializedName("created_at")
    @Expose
    public DateTimeValue createdAt;
    @SerializedName("updated_at")
    @Expose
    public DateTimeValue updatedAt;
}
