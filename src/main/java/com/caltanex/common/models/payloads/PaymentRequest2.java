/*
 * Groups payment-wide settings with a cart of PaymentRequest entries into one payload; fields are
 * public and assigned directly, with JSON keys mixing camelCase and snake_case as the
 * @SerializedName values give them.
 */
package com.caltanex.common.models.payloads;

import app.dialog.api.Payload;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentRequest2 implements Serializable, Payload {

    private final static long serialVersionUID = 1979695095745602688L;

    @SerializedName("gateway")
    @Expose
    public String gateway;
    @SerializedName("deviceType")
    @Expose
    public String deviceType;
    @SerializedName("purchaseType")
    @Expose
    public String purchaseType;
    @SerializedName("payment_system")
    @Expose
    public String paymentSystem;
    @SerializedName("hash")
    @Expose
    public String hash;

    /**
     * Starts as an empty list, so a payment with nothing added sends an empty array instead of a
     * null cart.
     */
    @SerializedName("cart")
    @Expose
    public List<PaymentRequest> cart = new ArrayList<>();
}
