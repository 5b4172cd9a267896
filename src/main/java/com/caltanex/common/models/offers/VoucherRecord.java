/*
 * Gson model of one purchased voucher: amount, delivery, display and status fields mapped from the
 * reply keys, of which only the voucher code and the transaction id have getters.
 */
package com.caltanex.common.models.offers;

import com.caltanex.common.models.DateTimeValue;
import com.google.gson.annotations.SerializedName;

public class VoucherRecord {
    @SerializedName("transaction_id")
    private String transactionId;
    /**
     * Money fields are plain ints; a missing key leaves them 0, which cannot be told apart from a
     * real zero.
     */
    @SerializedName("cash_amount")
    private int cashAmount;
    @SerializedName("coupon_value")
    private int couponValue;
    @SerializedName("discount")
    private int discount;
    @SerializedName("used_ci")
    private int usedCi;
    /**
     * These two keys are camelCase unlike the rest; each SerializedName must match the reply
     * exactly, or the field stays null.
     */
    @SerializedName("deliveryType")
    private String deliveryType;
    @SerializedName("deliveryTypeWallet")
    private String deliveryTypeWallet;
    @SerializedName("vendor")
    private String vendor;
    @SerializedName("name")
    private String name;
    @SerializedName("currency")
    private String currency;
    @SerializedName("currency_symbol")
    private String currencySymbol;
    @SerializedName("active_date")
    private String activeDate;
    @SerializedName("default_img")
    private String defaultImg;
    @SerializedName("coupon_link")
    private String couponLink;
    /**
     * Booleans here expect JSON true or false; a missing key leaves them false.
     */
    @SerializedName("has_voucher_link")
    private boolean hasVoucherLink;
    @SerializedName("api_response")
    private String apiResponse;
    @SerializedName("is_active")
    private boolean isActive;
    @SerializedName("purchase_date")
    private DateTimeValue purchaseDate;
    /**
     * The voucher code; the pre-purchased premium reply carries it in data.records.code.
     */
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
