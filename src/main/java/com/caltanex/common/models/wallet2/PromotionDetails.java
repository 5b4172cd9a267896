/*
 * Gson fills all five private fields by reflection from their snake_case keys, and the only
 * accessor here is getDefaultImg, which returns null when that key was absent.
 */
package com.caltanex.common.models.wallet2;

import com.google.gson.annotations.SerializedName;

public class PromotionDetails {
    @SerializedName("application_id")
    private String applicationId;
    @SerializedName("date")
    private String date;
    @SerializedName("default_img")
    private String defaultImg;
    @SerializedName("promotion_label")
    private String promotionLabel;
    @SerializedName("transaction_value")
    private String transactionValue;

    public String getDefaultImg() {
        return defaultImg;
    }
}
