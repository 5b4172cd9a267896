/*
 * Amount and currency read by Gson, defaulting to 0 and an empty string; getCount returns the
 * amount unchanged.
 */
package com.caltanex.common.models.wallet2;

import com.google.gson.annotations.SerializedName;

public class CurrencyAmount {
    @SerializedName("amount")
    private int amount = 0;
    @SerializedName("currency")
    private String currency = "";

    public int getCount() {
        return amount;
    }
}
