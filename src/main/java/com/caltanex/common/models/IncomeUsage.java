/*
 * Gson holder whose three values, including citizen_income_used and time_init_h, are kept as the
 * strings received, with no numeric parsing.
 */
package com.caltanex.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IncomeUsage {

    @SerializedName("points")
    @Expose
    public String points;
    @SerializedName("citizen_income_used")
    @Expose
    public String citizenIncomeUsed;
    @SerializedName("time_init_h")
    @Expose
    public String timeInitH;

}
