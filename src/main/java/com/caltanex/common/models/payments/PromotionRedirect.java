/*
 * Gson-mapped pair of promotion id and seller id, read as the object under a Seller's redirect_id
 * key.
 */
package com.caltanex.common.models.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionRedirect implements Serializable {
    private static final long serialVersionUID = -5736543956790077514L;

    @SerializedName("promotion_id")
    @Expose
    public String promotionId;
    @SerializedName("seller_id")
    @Expose
    public String sellerId;

}
