/*
 * Request body for billing and shipping address data. Every field is public and named by its
 * snake_case key, and each carries @Expose so that a Gson built to serialize only exposed fields
 * still writes it.
 */
package com.caltanex.common.models.payloads;

import app.dialog.common.request.RequestModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class AddressInfo implements Serializable, RequestModel {
    @Expose
    @SerializedName("invoice_id")
    public String invoiceId;
    @Expose
    @SerializedName("fiscal_code")
    public String fiscalCode;
    /**
     * Sent as an int rather than a boolean, so an unset value goes out as 0.
     */
    @Expose
    @SerializedName("is_company")
    public int isCompany;
    @Expose
    @SerializedName("company_name")
    public String companyName;
    @Expose
    @SerializedName("vat_number")
    public String vatNumber;
    @Expose
    @SerializedName("pec")
    public String pec;
    @Expose
    @SerializedName("sdi_code")
    public String sdiCode;
    @Expose
    @SerializedName("first_name")
    public String firstName;
    @Expose
    @SerializedName("last_name")
    public String lastName;
    @Expose
    @SerializedName("address")
    public String address;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("shipping_nickname")
    public String shippingNickname;
    @Expose
    @SerializedName("country")
    public String country;
    @Expose
    @SerializedName("zipcode")
    public String zipcode;
    /**
     * Nests another AddressInfo under to_update and serializes it recursively; left null, default
     * Gson leaves the key out.
     */
    @Expose
    @SerializedName("to_update")
    public AddressInfo toUpdate;
}
