/*
 * Holds the JSON for an offer card as Gson reads it: two card image strings, a badge image string,
 * and seller and offer ids as boxed Integers that stay null when their keys are absent.
 */
package com.caltanex.common.models.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferCardInfo implements Serializable {

    @SerializedName("card_img_min")
    @Expose
    public String cardImgMin;
    @SerializedName("card_img_max")
    @Expose
    public String cardImgMax;
    @SerializedName("seller_id")
    @Expose
    public Integer sellerId;
    @SerializedName("offer_id")
    @Expose
    public Integer offerId;
    @SerializedName("badge_img")
    @Expose
    public String badgeImg;
}
