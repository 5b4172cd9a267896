/*
 * Models a business store record decoded by Gson, whose keys mix camelCase such as businessName
 * with snake_case such as avg_rate, so each field's JSON name comes only from its annotation.
 * Every field is public and boxed, so a key missing from the payload leaves it null.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import java.io.Serializable;
import java.util.List;

public class BusinessStore implements Serializable {

	private static final long serialVersionUID = 5810541081859510126L;
	@SerializedName("avg_rate")
	@Expose
	public Double avgRate;
	@SerializedName("businessAddress")
	@Expose
	public String businessAddress;
	@SerializedName("businessCity")
	@Expose
	public String businessCity;
	@SerializedName("businessCountry")
	@Expose
	public String businessCountry;
	@SerializedName("businessName")
	@Expose
	public String businessName;
	@SerializedName("businessRegion")
	@Expose
	public String businessRegion;
	@SerializedName("businessType")
	@Expose
	public String businessType;
	/**
	 * Parsed as a nested DateTimeValue object rather than a plain string, unlike the string
	 * timestamps in the other models.
	 */
	@SerializedName("createdAt")
	@Expose
	public DateTimeValue createdAt;
	@SerializedName("description")
	@Expose
	public String description;
	@SerializedName("email")
	@Expose
	public String email;
	/**
	 * Declared as Object, so Gson picks the Java type from the JSON value: a number becomes a
	 * Double and a string a String.
	 */
	@SerializedName("frndBoughtCnt")
	@Expose
	public Object frndBoughtCnt;
	@SerializedName("iban")
	@Expose
	public String iban;
	@SerializedName("id")
	@Expose
	public Integer id;
	@SerializedName("isActive")
	@Expose
	public Boolean isActive;
	@SerializedName("isAllowed")
	@Expose
	public Boolean isAllowed;
	/**
	 * Coordinates arrive as strings and must be parsed before any numeric use.
	 */
	@SerializedName("latitude")
	@Expose
	public String latitude;
	@SerializedName("legalStatus")
	@Expose
	public String legalStatus;
	@SerializedName("longitude")
	@Expose
	public String longitude;
	@SerializedName("mapPlace")
	@Expose
	public String mapPlace;
	@SerializedName("name")
	@Expose
	public String name;
	@SerializedName("original_path")
	@Expose
	public String originalPath;
	@SerializedName("parentStoreId")
	@Expose
	public Integer parentStoreId;
	@SerializedName("paymentStatus")
	@Expose
	public Integer paymentStatus;
	@SerializedName("phone")
	@Expose
	public String phone;
	@SerializedName("province")
	@Expose
	public String province;
	@SerializedName("shop_status")
	@Expose
	public Boolean shopStatus;
	@SerializedName("storeImage")
	@Expose
	public String storeImage;
	@SerializedName("thumb_path")
	@Expose
	public String thumbPath;
	@SerializedName("vatNumber")
	@Expose
	public String vatNumber;
	@SerializedName("vote_count")
	@Expose
	public Integer voteCount;
	@SerializedName("zip")
	@Expose
	public String zip;
	/**
	 * Stays null, not empty, when the images key is absent, and its elements are untyped Gson
	 * values.
	 */
	@SerializedName("images")
	@Expose
	public List<Object> images = null;

}
