/*
 * Builds the body of a purchase request: callers fill it through setters, and Gson writes each
 * field under its serialized key. The class has setters but no getters.
 */
package com.caltanex.common.models.purchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.payloads.ItemDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseRequest implements Serializable {

    @Expose
    @SerializedName("offer_id")
    private int offerId;

    @Expose
    @SerializedName("card_id")
    private String cardId;

    @Expose
    @SerializedName("quantity")
    private int quantity;

    @Expose
    @SerializedName("use_credit")
    private int useCredit;

    @Expose
    @SerializedName("deviceType")
    private String deviceType;

    @Expose
    @SerializedName("premiumData")
    private List<ItemDetails> premiumData;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Despite its name, this sets the value written as offer_id.
     */
    public void setPromotionId(int offerId) {
        this.offerId = offerId;
    }

    /**
     * Stores the passed list itself without copying, so later changes to that list show up in the
     * request.
     */
    public void setItems(ArrayList<ItemDetails> premiumData) {
        this.premiumData = premiumData;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Sets the value written as use_credit.
     */
    public void setSavingType(int useCredit) {
        this.useCredit = useCredit;
    }
}
