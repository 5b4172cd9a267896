/*
 * Gson-bound credit and points figures, held as int hundredths; missing JSON keys leave a field at
 * 0. Four getters convert selected fields to whole units.
 */
package com.caltanex.common.models;

import com.google.gson.annotations.SerializedName;

public class CreditSummary {

    @SerializedName("credits_used")
    private int creditsUsed;
    @SerializedName("points")
    private int points;
    @SerializedName("credits")
    private int credits;
    @SerializedName("buyer_charge_gained")
    private int buyerChargeGained;
    @SerializedName("amount")
    private int amount;
    @SerializedName("total")
    private int total;
    @SerializedName("credits_gained")
    private int creditsGained;
    @SerializedName("ci_used")
    private int ciUsed;
    @SerializedName("amount_os")
    private int amountOs;
    @SerializedName("ci_usable_gained")
    private int ciUsableGained;
    @SerializedName("amount_std")
    private int amountStd;
    @SerializedName("points_used")
    private int pointsUsed;

    /**
     * The cast to double avoids integer division: an amount of 1999 gives 19.99, whereas
     * amount/100 would give 19.
     */
    public double getAmountInUnits(){

        return ((double)amount)/100;
    }

    public double getCiUsedInUnits(){

        return ((double)ciUsed)/100;
    }

    public double getCreditsGainedInUnits(){

        return ((double)creditsGained)/100;
    }

    public double getTotalInUnits(){

        return ((double)total)/100;
    }

}
