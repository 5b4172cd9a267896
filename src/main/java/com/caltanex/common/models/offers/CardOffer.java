package com.caltanex.common.models.offers;

import com.google.gson.annotations.SerializedName;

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

    public String getCardId() {
        return cardId;
    }

    public Integer getFromOfferId() {
        return fromOfferId;
    }

    public int getOfferId() {
        return offerId;
    }

    public int getSellerId() {
        return sellerId;
    }
}
