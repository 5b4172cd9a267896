/*
 * Carries a store's profile as Gson reads it from camelCase JSON keys. It covers identity,
 * contact, charge, location, sale and representative details, along with status flags and bank
 * data. Every field is a public boxed or reference type, so a key missing from the payload leaves
 * null rather than a default. The class is also Java-serializable under the fixed
 * serialVersionUID.
 */
package com.caltanex.common.models.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import java.io.Serializable;

public class StoreProfile implements Serializable {

    /**
     * Fixed so that serialized profiles keep matching after the class changes; altering it makes
     * older serialized data fail with InvalidClassException. Gson skips static fields, so this
     * value never appears in JSON.
     */
    private static final long serialVersionUID = -2879191740125784850L;

    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("businessName")
    @Expose
    public String businessName;

    @SerializedName("isAllowed")
    @Expose
    public Boolean isAllowed;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("phone")
    @Expose
    public String phone;

    @SerializedName("storeImage")
    @Expose
    public String storeImage;

    @SerializedName("description")
    @Expose
    public String description;

    /**
     * Unlike Boolean flags such as isAllowed, this field and isSubscribed hold Integers, so
     * callers compare numbers rather than test true or false.
     */
    @SerializedName("isPaypalAdded")
    @Expose
    public Integer isPaypalAdded;

    @SerializedName("isSubscribed")
    @Expose
    public Integer isSubscribed;

    @SerializedName("voteCount")
    @Expose
    public Integer voteCount;

    /**
     * Boxed Double; unboxing it for arithmetic throws NullPointerException when the key was
     * absent.
     */
    @SerializedName("avgRating")
    @Expose
    public Double avgRating;

    @SerializedName("isActive")
    @Expose
    public Boolean isActive;

    @SerializedName("createdAt")
    @Expose
    public DateTimeValue createdAt;

    @SerializedName("updatedAt")
    @Expose
    public DateTimeValue updatedAt;

    /**
     * The only charge held as a Float. The other charge fields below are Strings and must be
     * parsed before any arithmetic.
     */
    @SerializedName("sixcCharge")
    @Expose
    public Float sixcCharge;

    @SerializedName("buyerCharge")
    @Expose
    public String buyerCharge;

    @SerializedName("citizenAffCharge")
    @Expose
    public String citizenAffCharge;

    @SerializedName("shopAffCharge")
    @Expose
    public String shopAffCharge;

    @SerializedName("allCountryCharge")
    @Expose
    public String allCountryCharge;

    @SerializedName("friendsFollowerCharge")
    @Expose
    public String friendsFollowerCharge;

    /**
     * The coordinates arrive as text, so map code must parse longitude and latitude and handle a
     * null or unparsable value.
     */
    @SerializedName("longitude")
    @Expose
    public String longitude;

    @SerializedName("latitude")
    @Expose
    public String latitude;

    @SerializedName("mapPlace")
    @Expose
    public String mapPlace;

    @SerializedName("shopKeyword")
    @Expose
    public String shopKeyword;

    @SerializedName("balanceDp")
    @Expose
    public Integer balanceDp;

    @SerializedName("totalDp")
    @Expose
    public Integer totalDp;

    @SerializedName("zip")
    @Expose
    public String zip;

    /**
     * Declared as Object, so Gson picks the Java type from the JSON shape. A string becomes a
     * String, a number a Double, an object a LinkedTreeMap and a list an ArrayList, while null
     * stays null.
     */
    @SerializedName("continent")
    @Expose
    public Object continent;

    @SerializedName("represEmail")
    @Expose
    public String represEmail;

    @SerializedName("represZip")
    @Expose
    public String represZip;

    @SerializedName("province")
    @Expose
    public String province;

    @SerializedName("saleAddress")
    @Expose
    public String saleAddress;

    @SerializedName("saleCity")
    @Expose
    public String saleCity;

    @SerializedName("saleRegion")
    @Expose
    public String saleRegion;

    @SerializedName("saleCatid")
    @Expose
    public Integer saleCatid;

    /**
     * Handled like continent, so a numeric value such as 12 reads back as the Double 12.0. Casting
     * it straight to Integer fails, although saleCatid above is already an Integer.
     */
    @SerializedName("saleSubcatid")
    @Expose
    public Object saleSubcatid;

    @SerializedName("saleDescription")
    @Expose
    public String saleDescription;

    @SerializedName("salePhoneNumber")
    @Expose
    public String salePhoneNumber;

    @SerializedName("saleEmail")
    @Expose
    public String saleEmail;

    @SerializedName("saleMap")
    @Expose
    public String saleMap;

    @SerializedName("creditCardStatus")
    @Expose
    public Integer creditCardStatus;

    /**
     * Integer, so a fractional value such as 2.5 in the JSON makes Gson fail the parse.
     * txnPercentage below is a Double and accepts it.
     */
    @SerializedName("cardPercentage")
    @Expose
    public Integer cardPercentage;

    @SerializedName("txnPercentage")
    @Expose
    public Double txnPercentage;

    @SerializedName("represLastName")
    @Expose
    public String represLastName;

    @SerializedName("businessType")
    @Expose
    public String businessType;

    /**
     * affiliationStatus, newContractStatus and paymentStatus are plain Integer codes with no
     * mapping to meanings in this class. shopStatus further down is a Boolean instead.
     */
    @SerializedName("affiliationStatus")
    @Expose
    public Integer affiliationStatus;

    @SerializedName("newContractStatus")
    @Expose
    public Integer newContractStatus;

    @SerializedName("paymentStatus")
    @Expose
    public Integer paymentStatus;

    @SerializedName("isVirtual")
    @Expose
    public Boolean isVirtual;

    @SerializedName("businessAddress")
    @Expose
    public String businessAddress;

    @SerializedName("businessRegion")
    @Expose
    public String businessRegion;

    @SerializedName("businessCountry")
    @Expose
    public String businessCountry;

    @SerializedName("shopStatus")
    @Expose
    public Boolean shopStatus;

    @SerializedName("businessCity")
    @Expose
    public String businessCity;

    @SerializedName("isGiftcardActive")
    @Expose
    public Boolean isGiftcardActive;

    @SerializedName("isOnlineEnabled")
    @Expose
    public Boolean isOnlineEnabled;

    @SerializedName("represFirstName")
    @Expose
    public String represFirstName;

    @SerializedName("represFiscalCode")
    @Expose
    public String represFiscalCode;

    @SerializedName("represDob")
    @Expose
    public DateTimeValue represDob;

    @SerializedName("represPlaceOfBirth")
    @Expose
    public String represPlaceOfBirth;

    @SerializedName("represCity")
    @Expose
    public String represCity;

    @SerializedName("represAddress")
    @Expose
    public String represAddress;

    @SerializedName("represProvince")
    @Expose
    public String represProvince;

    @SerializedName("represPhoneNumber")
    @Expose
    public String represPhoneNumber;

    @SerializedName("saleCountry")
    @Expose
    public String saleCountry;

    @SerializedName("saleProvince")
    @Expose
    public String saleProvince;

    @SerializedName("saleZip")
    @Expose
    public String saleZip;

    @SerializedName("legalStatus")
    @Expose
    public String legalStatus;

    @SerializedName("fiscalCode")
    @Expose
    public String fiscalCode;

    @SerializedName("vatNumber")
    @Expose
    public String vatNumber;

    /**
     * Like the rest, parentStoreId is null when the key is absent. The iban below is held as a
     * plain String, and this class applies no format check to it.
     */
    @SerializedName("parentStoreId")
    @Expose
    public Integer parentStoreId;

    @SerializedName("iban")
    @Expose
    public String iban;
}
