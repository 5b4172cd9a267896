/*
 * Read-only holder for the cards_buyable number, which stays 0 if the JSON omits it.
 */
package com.caltanex.common.models.purchase;

import com.google.gson.annotations.SerializedName;

public class CardsBuyableInfo {

    @SerializedName("cards_buyable")
    private int cardsBuyable;

    public int getCardsBuyable() { return cardsBuyable; }
}
