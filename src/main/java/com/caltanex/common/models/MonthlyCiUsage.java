/*
 * Gson holder for one month's ci usage: the amount and percentage as Float, and the month and year
 * as Integer. Every value is null when its key is missing.
 */
package com.caltanex.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MonthlyCiUsage {

    @SerializedName("ci_used")
    @Expose
    public Float ciUsed;
    @SerializedName("ci_used_perc")
    @Expose
    public Float ciUsedPerc;
    @SerializedName("month")
    @Expose
    public Integer month;
    @SerializedName("year")
    @Expose
    public Integer year;
}
