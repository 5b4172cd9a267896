/*
 * Holds a short person record decoded by Gson; its keys are lowercase without underscores, such as
 * firstname, unlike BasicProfile's first_name, so the two classes do not read each other's name
 * keys.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonSummary implements Serializable {

    private static final long serialVersionUID = 6697490725641552924L;
    @SerializedName("badge")
    @Expose
    public String badge;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("firstname")
    @Expose
    public String firstname;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("lastname")
    @Expose
    public String lastname;
    @SerializedName("profile_img")
    @Expose
    public String profileImg;
    @SerializedName("relationship")
    @Expose
    public String relationship;
    @SerializedName("@timestamp")
    @Expose
    public String timestamp;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("@version")
    @Expose
    public String version;

}
