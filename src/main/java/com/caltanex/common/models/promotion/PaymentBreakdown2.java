/*
 * Gson fills these four private int amounts by reflection. There are no accessors, and an absent
 * key leaves its field at 0.
 */
package com.caltanex.common.models.promotion;

import com.google.gson.annotations.SerializedName;

public class PaymentBreakdown2 {

    @SerializedName("init_amount")
    private int initAmount;

    @SerializedName("amount_citizen_income")
    private int amountCitizenIncome;

    @SerializedName("citizen_welcome_credit_used")
    private int citizenWelcomeCreditUsed;

    @SerializedName("cashpayment")
    private int cashpayment;
}
