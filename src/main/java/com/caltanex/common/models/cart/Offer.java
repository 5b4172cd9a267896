/*
 * Describes a premium offer attached to a cart item, as Gson maps it from JSON. Amounts are held
 * as ints of hundredths, and each amount getter divides by 100.0, so a total of 1250 reads as
 * 12.5. Text fields are returned unchanged.
 */
package com.caltanex.common.models.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Offer implements Serializable {

    @SerializedName("activation")
    @Expose
    private String activation;
    @SerializedName("buyerCharge")
    @Expose
    private int buyerCharge;
    @SerializedName("ciUsableGained")
    @Expose
    private int ciUsableGained;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    @SerializedName("merchant_iab1")
    @Expose
    private String merchantIab1;
    @SerializedName("merchant_iab2")
    @Expose
    private String merchantIab2;
    @SerializedName("merchant_url")
    @Expose
    private String merchantUrl;
    /**
     * Primitive, so a missing key reads as 0, and getOfferId returns it without scaling, unlike
     * the amount getters.
     */
    @SerializedName("offer_id")
    @Expose
    private int offerId;
    @SerializedName("productType")
    @Expose
    private String productType;
    /**
     * Primitive int, so an absent quantity decodes as 0.
     */
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("ticketCharge")
    @Expose
    private int ticketCharge;

    @SerializedName("total")
    @Expose
    private int total;

    public String getActivation() {
        return activation;
    }

    /**
     * Integer division would truncate, so dividing by 100.0 keeps the fraction: 75 becomes 0.75.
     */
    public double getCiUsableGained() {
        return ciUsableGained / 100.0;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public int getOfferId() {
        return offerId;
    }

    public double getTicketCharge() {
        return  ticketCharge / 100.0;
    }

    public double getTotal() {
        return total / 100.0;
    }
}
