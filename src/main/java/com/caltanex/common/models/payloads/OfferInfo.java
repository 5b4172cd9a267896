/*
 * Offer part of an OfferSubmission, filled by OfferSubmission.setOffer through these setters and
 * read only by Gson under the SerializedName keys.
 */
package com.caltanex.common.models.payloads;

import com.google.gson.annotations.SerializedName;

public class OfferInfo {
    /**
     * Primitive fields are never null, so every key is written, with 0, 0.0 or false when unset.
     */
    @SerializedName("amount")
    private int amount;
    @SerializedName("buyer_charges")
    private int buyerCharges;
    @SerializedName("is_value_variable")
    private boolean isValueVariable;
    /**
     * ciUsable is a float while ciUsableValue is an int; they are separate keys, and setOffer
     * fills each from its own argument.
     */
    @SerializedName("ci_usable")
    private float ciUsable;
    @SerializedName("ci_usable_value")
    private int ciUsableValue;
    @SerializedName("ci_usable_type")
    private String ciUsableType;
    @SerializedName("charges_buyer_value")
    private int chargesBuyerValue;
    @SerializedName("quantity")
    private int quantity;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setChargesBuyerValue(int chargesBuyerValue) {
        this.chargesBuyerValue = chargesBuyerValue;
    }

    public void setCiUsable(float ciUsable) {
        this.ciUsable = ciUsable;
    }

    public void setCiUsableType(String ciUsableType) {
        this.ciUsableType = ciUsableType;
    }

    public void setCiUsableValue(int ciUsableValue) {
        this.ciUsableValue = ciUsableValue;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setValueVariable(boolean valueVariable) {
        isValueVariable = valueVariable;
    }
}
