/*
 * Carries three integer amounts under snake_case JSON keys, written only through setters; being
 * primitive ints they start at 0, so an amount never set is sent as 0 rather than left out.
 */
package com.caltanex.common.models.payloads;

import com.google.gson.annotations.SerializedName;

public class AmountDetails {

    @SerializedName("amount")
    private int amount;

    @SerializedName("charges_buyer_value")
    private int chargesBuyerValue;

    @SerializedName("ci_usable_value")
    private int ciUsableValue;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setChargesBuyerValue(int chargesBuyerValue) {
        this.chargesBuyerValue = chargesBuyerValue;
    }

    public void setCiUsableValue(int ciUsableValue) {
        this.ciUsableValue = ciUsableValue;
    }
}
