/*
 * Reads one product offer from snake_case JSON through Gson and exposes it through getters. Money
 * amounts arrive as int hundredths, and their getters divide by 100 to return doubles in units.
 * Counts, ci_usable and the buyer charge come back unscaled. Several getters read the same field
 * under different names.
 */
package com.caltanex.common.models.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductOffer implements Serializable {


    @SerializedName("buy_quantity_minimum_limit")
    private int buyQuantityMinimumLimit;

    @SerializedName("buy_quantity_maximum_limit")
    private int buyQuantityMaximumLimit;

    @SerializedName("is_candy_premium")
    private String isCandyPremium;

    public boolean isUsersWelcomeCreditBuyable;

    @SerializedName("multi_currency")
    private String multiCurrency;

    /**
     * The cast to double comes before the division, so the cents survive: ci_mandatory_value 250
     * gives 2.5. When the key is absent, the field keeps its initializer value of 0 and the result
     * is 0.0.
     */
    public double getCiMandatoryValue() {
        return (double) ciMandatoryValue / 100;
    }

    @SerializedName("ci_mandatory_value")
    private Integer ciMandatoryValue = 0;

    @SerializedName("price_for_me")
    private PaymentBreakdown priceForMe;


    /**
     * Returns ci_usable exactly as stored, with no division by 100, unlike the amount getters.
     */
    public float getCiUsable() {
        return this.ciUsable;
    }

    /**
     * Boxed, so it stays null when the key is absent. getPromoCodeAccepted passes that null
     * through, and unboxing it into a boolean would throw.
     */
    @SerializedName("isPromoCodeAccepted")
    @Expose
    private Boolean isPromoCodeAccepted;



    @SerializedName("ci_usable_type")
    private String ciUsableType;

    @SerializedName("ci_usable_value")
    private int ciUsableValue;

    @SerializedName("ci_usable")
    private float ciUsable;

    @SerializedName("is_value_variable")
    private boolean isValueVariable;







    @SerializedName("shipping_cost")
    private int shippingCost;

    @SerializedName("shipping_quantity")
    private int shippingQuantity;

    @SerializedName("card_amount")
    private int cardAmount;



    @SerializedName("sxc_ticket_value")
    private int sxcTicketValue;

    @SerializedName("charges_world_value")
    private int chargesWorldValue;

    @SerializedName("charges_seller_aff_value")
    private int chargesSellerAffValue;

    @SerializedName("charges_citizen_aff_value")
    private int chargesCitizenAffValue;

    @SerializedName("charges_buyer_value")
    private int chargesBuyerValue;

    @SerializedName("charges_sxc_value")
    private int chargesSxcValue;

    @SerializedName("product_code")
    private String productCode;

    @SerializedName("card_id")
    private String cardId;

    @SerializedName("portrait_image")
    private String portraitImage;

    @SerializedName("landscape_image")
    private String landscapeImage;

    /**
     * The quantity a cart starts with: the fewest cards that may be bought.
     */
    public int getDefaultQuantity() {
        return getBuyQuantityMinimumLimit();
    }

    public int getBuyQuantityMinimumLimit() {
        return buyQuantityMinimumLimit;
    }

    public int getBuyQuantityMaximumLimit() {
        return buyQuantityMaximumLimit;
    }

    public String getCardId() {
        return cardId;
    }

    /**
     * A sxc_ticket_value of 1999 becomes 19.99. Casting before dividing keeps integer division
     * from dropping the cents.
     */
    public double getSxcTicketValue() {
        return ((double) sxcTicketValue / 100);
    }

    /**
     * Returns the raw int, not divided by 100 as getSxcTicketValue is.
     */
    public  int getChargesBuyerValue() {
        return chargesBuyerValue;
    }

    /**
     * The lists' name for the card amount, in units (card_amount / 100).
     */
    public double getAmount() {
        return getCardAmount();
    }

    /**
     * The orange plans' name for the card amount: the price of the card, in units.
     */
    public double getPrice() {
        return getCardAmount();
    }

    /**
     * getAmount and getPrice both read this value; a card_amount of 500 returns 5.0.
     */
    public  double getCardAmount() {
        return ((double) cardAmount / 100);
    }

    /**
     * A shipping_cost of 350 returns 3.5. getShippingQuantity, by contrast, returns a plain count.
     */
    public double getShippingCost() {
        return ((double) shippingCost / 100);
    }

    public  int getShippingQuantity() {
        return shippingQuantity;
    }

    public Boolean getPromoCodeAccepted() {
        return isPromoCodeAccepted;
    }

    public String getCiUsableType() {
        return ciUsableType;
    }

    public int getCiUsableValue() {
        return ciUsableValue;
    }

    /**
     * Primitive boolean, so an absent is_value_variable reads as false.
     */
    public boolean getIsValueVariable() {
        return isValueVariable;
    }


}
