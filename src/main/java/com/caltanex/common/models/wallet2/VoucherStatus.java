/*
 * Voucher display data filled by Gson; the three getters return the currency symbol, days left and
 * transaction amount as raw strings, each null when its key was absent.
 */
package com.caltanex.common.models.wallet2;

import com.google.gson.annotations.SerializedName;

public class VoucherStatus {
    @SerializedName("color")
    private String color;
    @SerializedName("currency_symbol")
    private String currencySymbol;
    @SerializedName("days_left")
    private String daysLeft;
    @SerializedName("transaction_amount")
    private String transactionAmount;

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDaysLeft() {
        return daysLeft;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }
}
