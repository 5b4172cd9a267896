/*
 * Holds one job entry of a user's profile, the element type of ProfileDetails.jobDetails, with its
 * dates held as DateTimeValue objects rather than strings. Gson fills the public fields directly,
 * and boxed types such as id, currentlyWorking and visibilityType stay null when their keys are
 * missing.
 */
package com.caltanex.common.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import java.io.Serializable;

public class JobDetail implements Serializable {

    private final static long serialVersionUID = -9054059159108774064L;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * userId arrives as a string although id is numeric, so comparing it with an integer id needs
     * a conversion first.
     */
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("company")
    @Expose
    public String company;
    @SerializedName("location")
    @Expose
    public String location;
    @SerializedName("currently_working")
    @Expose
    public Boolean currentlyWorking;
    @SerializedName("headline")
    @Expose
    public String headline;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("start_date")
    @Expose
    public DateTimeValue startDate;
    @SerializedName("end_date")
    @Expose
    public DateTimeValue endDate;
    @SerializedName("visibility_type")
    @Expose
    public Integer visibilityType;
    @SerializedName("updated_at")
    @Expose
    public DateTimeValue updatedAt;

}
