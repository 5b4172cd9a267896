/*
 * Holds two charges that Gson reads as whole hundredths. Each getter divides by 100.0, so a
 * buyerCharge of 250 is returned as 2.5.
 */
package com.caltanex.common.models.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Charge implements Serializable {

    private static final long serialVersionUID = 7423496873309413737L;

    @SerializedName("buyerCharge")
    @Expose
    private int buyerCharge;
    @SerializedName("ticketCharge")
    @Expose
    private int ticketCharge;

    public double getBuyerCharge() {
        return buyerCharge / 100.0;
    }

    public double getTicketCharge() {
        return ticketCharge / 100.0;
    }

}
