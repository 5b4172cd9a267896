/*
 * Holds a user's credit and points summary as Gson reads it, adding these fields to those
 * inherited from CreditBalance. Counts such as userLevel, points and buyerId are boxed Integers
 * that stay null when their keys are absent. Amounts, gains and flags arrive as strings that
 * callers must parse or compare themselves.
 */
package com.caltanex.common.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditSummary extends CreditBalance {

    @SerializedName("user_level")
    @Expose
    public Integer userLevel;
    @SerializedName("points")
    @Expose
    public Integer points;
    @SerializedName("citizen_income_gained")
    @Expose
    public String citizenIncomeGained;
    @SerializedName("credit_position_gained")
    @Expose
    public String creditPositionGained;
    @SerializedName("credit_postion_available")
    @Expose
    public String creditPostionAvailable;
    @SerializedName("today_gain")
    @Expose
    public String todayGain;
    @SerializedName("currency")
    @Expose
    public String currency;
    @SerializedName("currency_symbol")
    @Expose
    public String currencySymbol;
    @SerializedName("has_purchased_last_month")
    @Expose
    public String hasPurchasedLastMonth;
    @SerializedName("buyer_id")
    @Expose
    public Integer buyerId;
    @SerializedName("totalWelcomeCredit")
    @Expose
    public String totalWelcomeCredit;
    @SerializedName("cashBack")
    @Expose
    public String cashBack;
    @SerializedName("citizenAffiliated")
    @Expose
    public String citizenAffiliated;
    @SerializedName("shopAffiliated")
    @Expose
    public String shopAffiliated;
    @SerializedName("totalProfPersFollower")
    @Expose
    public String totalProfPersFollower;
    @SerializedName("totalAllNation")
    @Expose
    public String totalAllNation;

}
