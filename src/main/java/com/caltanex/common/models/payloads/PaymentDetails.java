/*
 * Request body for a payment: shipping address, gateway, save-address flag, invoice id, device
 * type and hash, all held in public fields with exposed keys.
 */
package com.caltanex.common.models.payloads;

import app.dialog.common.request.RequestModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentDetails implements Serializable, RequestModel {
    /**
     * Fixed to keep Java serialization compatible across class changes.
     */
    private static final long serialVersionUID = -1220941698318428797L;

    @Expose
    @SerializedName("shippingAddress")
    public Address shippingAddress;
    @Expose
    @SerializedName("gateway")
    public String gateway;
    /**
     * Boxed Integer, so leaving it null omits saveAddress under default Gson.
     */
    @Expose
    @SerializedName("saveAddress")
    public Integer saveAddress;
    @Expose
    @SerializedName("invoice_id")
    public String invoiceId;
    @Expose
    @SerializedName("deviceType")
    public String deviceType;
    @Expose
    @SerializedName("hash")
    public String hash;
}
