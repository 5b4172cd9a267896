package com.caltanex.common.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a buyer can spend: the points and the citizen income still available. CreditSummary adds
 * the rest of the wallet income to these two.
 */
public class CreditBalance {

    @SerializedName("points_available")
    @Expose
    public Integer pointsAvailable;
    /**
     * Held as a string, like the other amounts, so it must be parsed before any arithmetic.
     */
    @SerializedName("citizen_income_available")
    @Expose
    public String citizenIncomeAvailable;
}
