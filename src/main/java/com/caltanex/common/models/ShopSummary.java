/*
 * Gson holder for one shop entry: a count, the application and shop ids, the country used, and the
 * promotion label and image. Getters are provided for the two ids, the label and the image.
 */
package com.caltanex.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopSummary {

    /**
     * The key "Count" is capitalized, and Gson matches keys case-sensitively, so a lowercase
     * "count" in the JSON leaves this at 0.
     */
    @SerializedName("Count")
    @Expose
    private int count;
    @SerializedName("application_id")
    @Expose
    private String applicationId;
    @SerializedName("country_used")
    @Expose
    private String countryUsed;
    @SerializedName("promotion_label")
    @Expose
    private String promotionLabel;
    @SerializedName("default_img")
    @Expose
    private String defaultImg;
    @SerializedName("shop_id")
    @Expose
    private String shopId;

    /**
     *
     * @return
     *     The applicationId
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     *
     * @return
     *     The defaultImg
     */
    public String getDefaultImg() {
        return defaultImg;
    }

    /**
     *
     * @return
     *     The label
     */
    public String getPromotionLabel() {
        return promotionLabel;
    }

    /**
     *
     * @return
     *     The shopId
     */
    public String getShopId() {
        return shopId;
    }

}
