/*
 * Holds a user's account profile as Gson reads it from JSON, with nested BrokerStatus and
 * FacebookProfile objects and loosely typed lists. Fields are public and read directly, except
 * dateOfBirth and the two membership flags, which are private and reached through methods. The
 * is... methods turn nullable boxed values into plain booleans, with null meaning false.
 * setIsOrange and setIsOrangePremium let code change membership after parsing, and every
 * membership alias reads those same two fields.
 */
package com.caltanex.common.models.profile;

import app.dialog.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserProfile implements Serializable {

    private final static long serialVersionUID = -7299730875804764279L;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("username")
    @Expose
    public String username;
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
    /**
     * Private; read through getFormattedDateOfBirth, which falls back to this raw string when it
     * cannot be parsed.
     */
    @SerializedName("date_of_birth")
    @Expose
    private String dateOfBirth;
    @SerializedName("gender")
    @Expose
    public String gender;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives: a String for text, a Double for
     * any number, a map for an object, or null.
     */
    @SerializedName("city_born")
    @Expose
    public Object cityBorn;
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("state")
    @Expose
    public Object state;
    @SerializedName("relationship")
    @Expose
    public String relationship;
    @SerializedName("about_me")
    @Expose
    public Object aboutMe;
    @SerializedName("hobbies")
    @Expose
    public String hobbies;
    @SerializedName("citizen_profile")
    @Expose
    public String citizenProfile;
    /**
     * Parsed as a nested BrokerStatus object, while brokerProfileActive below is a separate
     * top-level string.
     */
    @SerializedName("broker_profile")
    @Expose
    public BrokerStatus brokerProfile;
    @SerializedName("broker_profile_active")
    @Expose
    public String brokerProfileActive;
    @SerializedName("store_profile")
    @Expose
    public String storeProfile;
    @SerializedName("current_language")
    @Expose
    public String currentLanguage;
    @SerializedName("currently_working")
    @Expose
    public String currentlyWorking;
    @SerializedName("badge")
    @Expose
    public String badge;
    @SerializedName("can_shop")
    @Expose
    public String canShop;
    /**
     * Only the value 1 counts as membership; Gson fills it from JSON, and setIsOrange fills it
     * from a string.
     */
    @SerializedName("is_orange")
    @Expose
    private Integer isOrange;
    @SerializedName("is_orange_premium")
    @Expose
    private Boolean isOrangePremium;
    /**
     * Null when the key is missing, so check for null before iterating.
     */
    @SerializedName("educationDetail")
    @Expose
    public List<Object> educationDetail = null;
    @SerializedName("jobDetails")
    @Expose
    public List<Object> jobDetails = null;
    @SerializedName("categoryKeywords")
    @Expose
    public List<Object> categoryKeywords = null;
    @SerializedName("userRelatives")
    @Expose
    public List<Object> userRelatives = null;
    @SerializedName("app_url")
    @Expose
    public List<Object> appUrl = null;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    @SerializedName("profile_image_thumb")
    @Expose
    public String profileImageThumb;
    @SerializedName("cover_image")
    @Expose
    public String coverImage;
    @SerializedName("cover_image_thumb")
    @Expose
    public String coverImageThumb;
    @SerializedName("payment_status")
    @Expose
    public Integer paymentStatus;
    @SerializedName("country_name")
    @Expose
    public String countryName;
    @SerializedName("country_code")
    @Expose
    public String countryCode;
    @SerializedName("facebook_profile")
    @Expose
    public FacebookProfile facebookProfile;
    @SerializedName("is_aml")
    @Expose
    public Integer isAml;

    /**
     * Starts at 0 when the key is absent, but a JSON null still replaces it with null, because
     * Gson sets reference fields even to null.
     */
    @SerializedName("is_all_accepted")
    @Expose
    public Integer isAllAccepted = 0;

    @SerializedName("chat_token")
    @Expose
    public String chatToken;
    @SerializedName("has_refund")
    @Expose
    public Integer hasRefund = 0;

    public boolean has_user_welcome_credits = false;
    public Integer initial_user_welcome_credits_balance = 0;
    public Integer current_user_welcome_credits_balance = 0;

    /**
     * Parses and re-formats with the same yyyy-MM-dd pattern, which normalizes the text:
     * "1990-1-5" becomes "1990-01-05". Unparseable text is returned unchanged, and a null date
     * makes parse throw, which is caught, so the method returns null.
     */
    public String getFormattedDateOfBirth() {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        Date parsed = null;
        try {
            // SimpleDateFormat is lenient and parse ignores trailing text, so "1990-13-01" rolls
            // over to "1991-01-01", and "1990-01-05 10:00" yields "1990-01-05".
            parsed = input.parse(dateOfBirth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parsed != null)
            return input.format(parsed);
        else
            return dateOfBirth;
    }

    /**
     * True only when has_refund is exactly 1. Null counts as false.
     */
    public boolean isHasRefund() {
        return this.hasRefund != null && this.hasRefund == 1;
    }

    /**
     * Exactly 1 means true; 0, 2 or null all give false.
     */
    public boolean isOrange() {
        return this.isOrange != null && this.isOrange == 1;
    }

    /**
     * The shop screens' names for the memberships: orange is the membership, orange premium the
     * premium one.
     */
    public boolean isOrangeMember() {
        return isOrange();
    }

    public boolean isMember() {
        return isOrange();
    }

    public boolean isOrangePremiumMember() {
        return isOrangePremium();
    }

    public boolean isPremiumMember() {
        return isOrangePremium();
    }

    public boolean isOrangePremium() {
        return this.isOrangePremium != null && this.isOrangePremium;
    }

    /**
     * A null string stores 0, so the member check turns false. Text that is not a plain integer,
     * such as " 1", makes Integer.parseInt throw NumberFormatException.
     */
    public void setIsOrange(String isOrange) {
        this.isOrange = isOrange != null ? Integer.parseInt(isOrange) : 0;
    }

    public void setIsOrangePremium(Boolean isOrangePremium) {
        this.isOrangePremium = isOrangePremium;
    }

    /**
     * brokerProfile and facebookProfile print through the default Object.toString, because neither
     * class overrides it. The welcome-credit fields are left out.
     */
    @Override
    public String toString() {
        return "Profile{" +
                "userId='" + userId + '\'' +
                ", email='" + email + '\'' +
                ", username='" + username + '\'' +
                ", profileImg='" + profileImg + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", gender='" + gender + '\'' +
                ", cityBorn=" + cityBorn +
                ", country='" + country + '\'' +
                ", state=" + state +
                ", relationship='" + relationship + '\'' +
                ", aboutMe=" + aboutMe +
                ", hobbies='" + hobbies + '\'' +
                ", citizenProfile='" + citizenProfile + '\'' +
                ", brokerProfile=" + brokerProfile +
                ", brokerProfileActive='" + brokerProfileActive + '\'' +
                ", storeProfile='" + storeProfile + '\'' +
                ", currentLanguage='" + currentLanguage + '\'' +
                ", currentlyWorking='" + currentlyWorking + '\'' +
                ", badge='" + badge + '\'' +
                ", canShop='" + canShop + '\'' +
                ", isOrange=" + isOrange +
                ", isOrangePremium=" + isOrangePremium +
                ", educationDetail=" + educationDetail +
                ", jobDetails=" + jobDetails +
                ", categoryKeywords=" + categoryKeywords +
                ", userRelatives=" + userRelatives +
                ", appUrl=" + appUrl +
                ", profileImage='" + profileImage + '\'' +
                ", profileImageThumb='" + profileImageThumb + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", coverImageThumb='" + coverImageThumb + '\'' +
                ", paymentStatus=" + paymentStatus +
                ", countryName='" + countryName + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", facebookProfile=" + facebookProfile +
                ", isAml=" + isAml +
                ", isAllAccepted=" + isAllAccepted +
                ", chatToken='" + chatToken + '\'' +
                ", hasRefund=" + hasRefund +
                '}';
    }
}
