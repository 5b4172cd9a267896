/*
 * Gson fills this from the "data" object of a multi-profile answer by reflection. It uses no
 * constructor, so any key the answer leaves out stays null. Each field takes the JSON type the
 * backend sends: text, boxed numbers, nested objects, or untyped values where the shape varies.
 * The getters hand back the stored references unchanged.
 */
package app.avatar.profile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.core.api.response.avatar.profile.FacebookProfileData;

/**
 * The profile in a multi-profile answer, under the backend's keys (the same keys UserProfile
 * stores).
 */
public final class ProfileData {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("email")
    private String email;

    @SerializedName("username")
    private String username;

    /**
     * Keys "profile_img", "cover_img", "profile_image" and "cover_image" map to separate fields.
     * Nothing here fills one from another.
     */
    @SerializedName("profile_img")
    private String profileImg;

    @SerializedName("cover_img")
    private String coverImg;

    @SerializedName("firstname")
    private String firstname;

    @SerializedName("lastname")
    private String lastname;

    @SerializedName("gender")
    private String gender;

    /**
     * An Object field takes whatever Gson's default mapping gives: a String, a Double for any
     * number, a Boolean, a map for an object, or a list. Callers must check the runtime type
     * before casting.
     */
    @SerializedName("city_born")
    private Object cityBorn;

    @SerializedName("country")
    private String country;

    @SerializedName("state")
    private Object state;

    @SerializedName("relationship")
    private Object relationship;

    @SerializedName("about_me")
    private Object aboutMe;

    @SerializedName("hobbies")
    private Object hobbies;

    @SerializedName("citizen_profile")
    private String citizenProfile;

    /**
     * Parsed into its own typed object; null when the key is missing or the value is JSON null.
     */
    @SerializedName("broker_profile")
    private BrokerProfile brokerProfile;

    /**
     * Kept as text, separate from the flags inside the nested broker object.
     */
    @SerializedName("broker_profile_active")
    private String brokerProfileActive;

    @SerializedName("store_profile")
    private String storeProfile;

    @SerializedName("current_language")
    private String currentLanguage;

    @SerializedName("currently_working")
    private Object currentlyWorking;

    @SerializedName("badge")
    private Object badge;

    @SerializedName("can_shop")
    private String canShop;

    /**
     * The elements are untyped, so each one is a map, list, String, Double or Boolean as Gson
     * decodes it. A missing key leaves the list null, not empty.
     */
    @SerializedName("educationDetail")
    private List<Object> educationDetail;

    @SerializedName("jobDetails")
    private List<Object> jobDetails;

    @SerializedName("categoryKeywords")
    private List<Object> categoryKeywords;

    @SerializedName("userRelatives")
    private List<Object> userRelatives;

    @SerializedName("app_url")
    private List<Object> appUrl;

    @SerializedName("profile_image")
    private String profileImage;

    @SerializedName("profile_image_thumb")
    private String profileImageThumb;

    @SerializedName("cover_image")
    private String coverImage;

    @SerializedName("cover_image_thumb")
    private String coverImageThumb;

    /**
     * Boxed numbers stay null when absent, and unboxing them then throws.
     */
    @SerializedName("payment_status")
    private Integer paymentStatus;

    @SerializedName("country_name")
    private String countryName;

    @SerializedName("country_code")
    private String countryCode;

    /**
     * Mapped to the typed Facebook link object and not kept as raw JSON.
     */
    @SerializedName("facebook_profile")
    private FacebookProfileData facebookProfile;

    @SerializedName("is_aml")
    private Integer isAml;

    @SerializedName("is_all_accepted")
    private Integer isAllAccepted;

    @SerializedName("chat_token")
    private String chatToken;

    @SerializedName("has_refund")
    private Integer hasRefund;

    /**
     * This flag is text while "is_orange_premium" is a Boolean, so the two must be read
     * differently.
     */
    @SerializedName("is_orange")
    private String isOrange;

    /**
     * Three states: true, false, or null when the key is missing.
     */
    @SerializedName("is_orange_premium")
    private Boolean isOrangePremium;

    /**
     * None of the getters copy anything, so a change to a returned list shows up in this object.
     */
    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getGender() {
        return gender;
    }

    public Object getCityBorn() {
        return cityBorn;
    }

    public String getCountry() {
        return country;
    }

    public Object getState() {
        return state;
    }

    public Object getRelationship() {
        return relationship;
    }

    public Object getAboutMe() {
        return aboutMe;
    }

    public Object getHobbies() {
        return hobbies;
    }

    public String getCitizenProfile() {
        return citizenProfile;
    }

    public BrokerProfile getBrokerProfile() {
        return brokerProfile;
    }

    public String getBrokerProfileActive() {
        return brokerProfileActive;
    }

    public String getStoreProfile() {
        return storeProfile;
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public Object getCurrentlyWorking() {
        return currentlyWorking;
    }

    public Object getBadge() {
        return badge;
    }

    public String getCanShop() {
        return canShop;
    }

    public List<Object> getEducationDetail() {
        return educationDetail;
    }

    public List<Object> getJobDetails() {
        return jobDetails;
    }

    public List<Object> getCategoryKeywords() {
        return categoryKeywords;
    }

    public List<Object> getUserRelatives() {
        return userRelatives;
    }

    public List<Object> getAppUrl() {
        return appUrl;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getProfileImageThumb() {
        return profileImageThumb;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getCoverImageThumb() {
        return coverImageThumb;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public FacebookProfileData getFacebookProfile() {
        return facebookProfile;
    }

    public Integer getIsAml() {
        return isAml;
    }

    public Integer getIsAllAccepted() {
        return isAllAccepted;
    }

    public String getChatToken() {
        return chatToken;
    }

    public Integer getHasRefund() {
        return hasRefund;
    }

    public String getIsOrange() {
        return isOrange;
    }

    public Boolean getIsOrangePremium() {
        return isOrangePremium;
    }
}
