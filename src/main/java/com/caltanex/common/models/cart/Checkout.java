/*
 * Models the checkout response: allowed payment methods, flags for which payment kinds can be
 * used, wallet and ticket balances, totals, a Charge and a Discount breakdown, and the list of
 * CartItem lines. Amounts arrive as integer hundredths and the getters divide them by 100.0.
 * Public fields are read directly as decoded.
 */
package com.caltanex.common.models.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Checkout implements Serializable {

    private static final long serialVersionUID = -3301817136281842151L;
    @SerializedName("allowed_payments")
    @Expose
    private ArrayList<String> allowedPayments;

    @SerializedName("checksum")
    @Expose
    public String checksum;
    @SerializedName("currency")
    @Expose
    public String currency;
    @SerializedName("error")
    @Expose
    public String error;
    @SerializedName("isAmazonPayBuyable")
    @Expose
    public Boolean isAmazonPayBuyable;
    @SerializedName("isSxcCardsBuyable")
    @Expose
    public Boolean isSxcCardsBuyable;
    @SerializedName("isSxcTicketsBuyable")
    @Expose
    public Boolean isSxcTicketsBuyable;
    public boolean isUsersWelcomeCreditBuyable;

    @SerializedName("shipping")
    @Expose
    private Integer shipping;
    @SerializedName("sxcCardWallet")
    @Expose
    private int sxcCardWallet;
    @SerializedName("sxcTicketAvailable")
    @Expose
    private int sxcTicketAvailable;
    @SerializedName("total")
    @Expose
    private int total;

    @SerializedName("totalChargeData")
    @Expose
    public Charge totalChargeData;

    @SerializedName("totalDiscount")
    @Expose
    public Discount totalDiscount;

    @SerializedName("userCiAmount")
    @Expose
    public int userCiAmount;
    @SerializedName("userPtAmount")
    @Expose
    public int userPtAmount;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("totalWithCp")
    @Expose
    private int totalWithCp;
    @SerializedName("totalToPay")
    @Expose
    public int totalToPay;
    @SerializedName("incomingCredits")
    @Expose
    public double incomingCredits = 0;
    @SerializedName("cart")
    @Expose
    public ArrayList<CartItem> cart = new ArrayList<CartItem>();
    public ArrayList<String> getAllowedPayments() {
        return allowedPayments;
    }

    /**
     * Shipping is boxed so that a missing value can be told apart: null stays null, and 499
     * becomes 4.99.
     */
    public Double getShipping() {
        return shipping == null ? null : shipping / 100.0;
    }

    public double getSxcCardWallet() {
        return sxcCardWallet / 100.0;
    }

    public double getSxcTicketAvailable() {
        return sxcTicketAvailable / 100.0;
    }

    /**
     * Uses double division, so an int total of 1005 yields 10.05 rather than the integer 10.
     */
    public double getTotal() {
        return total / 100.0;
    }

    public double getTotalWithCp() {
        return totalWithCp / 100.0;
    }

}
