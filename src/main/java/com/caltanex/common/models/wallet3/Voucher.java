/*
 * Represents a wallet voucher, mapped by Gson from snake_case JSON keys onto public fields that
 * callers read directly. Amounts are doubles stored as received, with no division by 100. Dates
 * use DateTimeValue, and the fields typed Object take whatever JSON shape arrives.
 */
package com.caltanex.common.models.wallet3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import app.dialog.OfferType;
import app.dialog.ProductType;

import java.io.Serializable;

public class Voucher implements Serializable {

    private static final long serialVersionUID = 6520896745239493784L;
    @SerializedName("active_date")
    @Expose
    public String activeDate;
    /**
     * Primitive doubles such as this read 0.0 when the key is absent, whereas the boxed Double
     * discount reads null.
     */
    @SerializedName("cash_amount")
    @Expose
    public double cashAmount;
    /**
     * Typed Object, so Gson's default handling yields a String, Double, Boolean, list or map
     * depending on the JSON value.
     */
    @SerializedName("ccp")
    @Expose
    public Object ccp;
    @SerializedName("coupon_link")
    @Expose
    public String couponLink;
    @SerializedName("coupon_value")
    @Expose
    public double couponValue;
    @SerializedName("currency")
    @Expose
    public String currency;
    @SerializedName("currency_symbol")
    @Expose
    public String currencySymbol;
    @SerializedName("default_img")
    @Expose
    public String defaultImg;
    @SerializedName("deliveryTypeWallet")
    @Expose
    public OfferType deliveryTypeWallet;
    @SerializedName("discount")
    @Expose
    public Double discount;
    /**
     * Stays DIGITAL when the key is missing, because Gson runs the no-argument constructor.
     */
    @SerializedName("deliveryType")
    @Expose
    public ProductType deliveryType = ProductType.DIGITAL;
    @SerializedName("expiry_date")
    @Expose
    public DateTimeValue expiryDate;
    @SerializedName("has_voucher_link")
    @Expose
    public Boolean hasVoucherLink;
    @SerializedName("idmavrav")
    @Expose
    public Object idmavrav;
    @SerializedName("is_active")
    @Expose
    public Boolean isActive;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("pstype")
    @Expose
    public Object pstype;
    @SerializedName("purchase_date")
    @Expose
    public DateTimeValue purchaseDate;
    @SerializedName("reason")
    @Expose
    public Object reason;
    @SerializedName("transaction_id")
    @Expose
    public Integer transactionId;
    @SerializedName("used_ci")
    @Expose
    public double usedCi;
    @SerializedName("vendor")
    @Expose
    public String vendor;

}
