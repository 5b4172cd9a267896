/*
 * Gson-mapped seller of a history item: numeric type id, type label, business name and a nested
 * promotion redirect.
 */
package com.caltanex.common.models.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Seller implements Serializable {
    private static final long serialVersionUID = -8937984894557257946L;

    @SerializedName("seller_type_id")
    @Expose
    public Integer sellerTypeId;

    @SerializedName("type_label")
    @Expose
    public String typeLabel;

    @SerializedName("business_name")
    @Expose
    public String businessName;

    /**
     * Holds a whole PromotionRedirect object read from the redirect_id key, not a plain id string.
     */
    @SerializedName("redirect_id")
    @Expose
    public PromotionRedirect redirectId;
}
