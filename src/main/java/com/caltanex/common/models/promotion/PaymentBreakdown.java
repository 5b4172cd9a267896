/*
 * Holds a payment breakdown that Gson maps from JSON: initial amount, shipping, welcome and usage
 * credit, cash payment and contribution. Most int amounts have a string companion under a key
 * ending in _dp. No field carries @Expose and the class declares no accessors, so the private
 * fields are filled and read by reflection, such as Gson's.
 */
package com.caltanex.common.models.promotion;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentBreakdown implements Serializable {

    /**
     * The int fields read 0 when their key is absent from the JSON.
     */
    @SerializedName("init_amount")
    private int initAmount;
    @SerializedName("init_amount_dp")
    private String initAmountDp;
    @SerializedName("shipping")
    private int shipping;
    @SerializedName("shipping_cost")
    private int shippingCost;
    @SerializedName("shipping_quantity")
    private int shippingQuantity;
    @SerializedName("shipping_cost_dp")
    private String shippingCostDp;
    @SerializedName("welcome_credit")
    private int welcomeCredit;
    @SerializedName("usage_credit")
    private UsageCredit usageCredit;
    @SerializedName("citizen_welcome_credit_used")
    private int citizenWelcomeCreditUsed;
    @SerializedName("max_usage_init_price")
    private String maxUsageInitPrice;
    @SerializedName("cashpayment")
    private int cashpayment;
    @SerializedName("cashpayment_dp")
    private String cashpaymentDp;
    @SerializedName("caltanex_contribution")
    private int caltanexContribution;
    @SerializedName("caltanex_contribution_dp")
    private String caltanexContributionDp;

}
