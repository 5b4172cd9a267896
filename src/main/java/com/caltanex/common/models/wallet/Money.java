/*
 * Holds an amount in cents with its currency, as read by Gson.
 */
package com.caltanex.common.models.wallet;

public class Money  {
    @com.google.gson.annotations.SerializedName("amount")
    private int amount;
    @com.google.gson.annotations.SerializedName("currency")
    private String currency;

    /**
     * Divides by 100.0 to force floating division: 1999 returns 19.99.
     */
    public double getAmount() {
        return amount/100.0;
    }

    public String getCurrency() {
        return currency;
    }
}
