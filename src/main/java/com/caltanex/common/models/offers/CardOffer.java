package com.caltanex.common.models.offers;

import com.google.gson.annotations.SerializedName;

/**
 * An orange subscription offer: the shop (seller_id), the promotion (offer_id), the promotion it
 * replaces (from_offer_id) and the card type (card_id) that getCommercialPromotionDetail takes.
 */
public class CardOffer {
    @SerializedName("card_id")
    private String cardId;
    /**
     * fromOfferId is boxed, so an absent from_offer_id stays null, while a missing offerId or
     * sellerId reads as 0.
     */
    @SerializedName("from_offer_id")
    private Integer fromOfferId;
    @SerializedName("offer_id")
    private int offerId;
    @SerializedName("seller_id")
    private int sellerId;

    public String getPromotionType() {
        return cardId;
    }

    public Integer getOriginalPromotionId() {
        return fromOfferId;
    }

    public int getPromotionId() {
        return offerId;
    }

    public int getShopId() {
        return sellerId;
    }
}
