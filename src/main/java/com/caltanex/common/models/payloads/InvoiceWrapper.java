/*
 * Nests an AddressInfo under the invoiceAddress key, so the body carries the address one level
 * down.
 */
package com.caltanex.common.models.payloads;

import app.dialog.common.request.RequestModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceWrapper implements RequestModel {
    @Expose
    @SerializedName("invoiceAddress")
    public AddressInfo invoiceAddress;
}
