/*
 * Carries the discount breakdown that Checkout holds. The two getters turn stored hundredths into
 * doubles, so a totalSxcTicketAmount of 300 becomes 3.0.
 */
package com.caltanex.common.models.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Discount implements Serializable {

    private static final long serialVersionUID = -7872986810429934508L;
    /**
     * Boxed, so it is null when the key is absent, while the int fields below fall back to 0.
     */
    @SerializedName("allDiscount")
    @Expose
    private Integer allDiscount;
    @SerializedName("ciUsedTotal")
    @Expose
    private int ciUsedTotal;
    @SerializedName("ptUsedTotal")
    @Expose
    private int ptUsedTotal;
    @SerializedName("totalSxcCardAmount")
    @Expose
    private int totalSxcCardAmount;
    @SerializedName("totalSxcTicketAmount")
    @Expose
    private int totalSxcTicketAmount;

    public double getTotalSxcCardAmount() {
        return totalSxcCardAmount/100.0;
    }

    public double getTotalSxcTicketAmount() {
        return totalSxcTicketAmount/100.0;
    }

}
