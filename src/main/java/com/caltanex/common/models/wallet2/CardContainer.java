/*
 * Wraps the card amount; its default empty CurrencyAmount lets getCard return a zero amount when
 * the card key is absent.
 */
package com.caltanex.common.models.wallet2;

import com.google.gson.annotations.SerializedName;

public class CardContainer {
    @SerializedName("card")
    private CurrencyAmount card = new CurrencyAmount();

    public CurrencyAmount getCard() {
        return card;
    }

}
