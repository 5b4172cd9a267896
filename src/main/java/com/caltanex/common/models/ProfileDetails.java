/*
 * Gson target for a profile response. It is close to the login fields, and also carries thumbnail,
 * broker_profile_active, is_orange, orange_expire and is_aml entries. Every field is public and
 * nullable, so an absent key leaves null. Dates arrive as DateTimeValue objects, and orange_expire
 * is left as raw text. Two image fields are typed Object, so their runtime type depends on the
 * JSON received.
 */
package com.caltanex.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileDetails {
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
    @SerializedName("profile_img_thumb")
    @Expose
    public String profileImgThumb;
    /**
     * Typed as Object, this field receives Gson's generic value for the JSON present: a String for
     * text, a Double for a number, or a map for an object. Check its type before casting it.
     */
    @SerializedName("cover_img")
    @Expose
    public Object coverImg;
    @SerializedName("cover_img_thumb")
    @Expose
    public Object coverImgThumb;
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
     * Parse this through DateTimeValue, whose input text is cut to millisecond precision before it
     * is read.
     */
    @SerializedName("date_of_birth")
    @Expose
    public DateTimeValue dateOfBirth;
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("is_fiscalcode")
    @Expose
    public Integer isFiscalcode;
    @SerializedName("is_pin_registered")
    @Expose
    public Integer isPinRegistered;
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
    /**
     * broker_profile_active and broker_profile are separate Integer keys, and either may be null
     * on its own.
     */
    @SerializedName("broker_profile_active")
    @Expose
    public Integer brokerProfileActive;
    @SerializedName("broker_profile")
    @Expose
    public Integer brokerProfile;
    @SerializedName("isOld2017")
    @Expose
    public Integer isOld2017;
    @SerializedName("device_register_status")
    @Expose
    public String deviceRegisterStatus;
    /**
     * is_orange is an Integer flag, unlike the String "1" check in ProfileMapper.
     */
    @SerializedName("is_orange")
    @Expose
    public Integer isOrange;
    /**
     * Kept as unparsed text, so any date handling is left to the caller.
     */
    @SerializedName("orange_expire")
    @Expose
    public String orangeExpire;
    @SerializedName("is_aml")
    @Expose
    public Integer isAml;
    @SerializedName("created_at")
    @Expose
    public DateTimeValue createdAt;
    @SerializedName("updated_at")
    @Expose
    public DateTimeValue updatedAt;
}
