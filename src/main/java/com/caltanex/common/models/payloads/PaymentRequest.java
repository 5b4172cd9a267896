/*
 * Payment request body with public fields that a caller assigns directly. Most fields are boxed
 * types or strings, so anything left null is omitted under default Gson, and the request carries
 * only the fields that were set. The keys mix camelCase and snake_case and are sent exactly as
 * written.
 */
package com.caltanex.common.models.payloads;

import app.dialog.common.request.RequestModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentRequest implements Serializable, RequestModel {
    /**
     * Fixed to keep Java serialization compatible across class changes.
     */
    private static final long serialVersionUID = 2795247059605433355L;

    @Expose
    @SerializedName("amount")
    public Integer amount;
    @Expose
    @SerializedName("ccp")
    public String ccp;
    @Expose
    @SerializedName("pan")
    public String pan;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("firstname")
    public String firstname;
    @Expose
    @SerializedName("lastname")
    public String lastname;
    @Expose
    @SerializedName("addressBill")
    public String addressBill;
    @Expose
    @SerializedName("cityBill")
    public String cityBill;
    @Expose
    @SerializedName("province")
    public String province;
    @Expose
    @SerializedName("cap")
    public String cap;
    @Expose
    @SerializedName("operation_type")
    public String operationType;
    @Expose
    @SerializedName("ean")
    public String ean;
    /**
     * phone_number and phone are separate keys; filling one does not fill the other.
     */
    @Expose
    @SerializedName("phone_number")
    public String phoneNumber;
    @Expose
    @SerializedName("phone")
    public String phone;
    @Expose
    @SerializedName("pstype")
    public String pstype;
    @Expose
    @SerializedName("idmavrav")
    public String idmavrav;
    /**
     * Starts as an empty list, so premiumData is always sent, as [] when nothing is added, and
     * callers can add items without creating the list.
     */
    @Expose
    @SerializedName("premiumData")
    public List<ItemDetails> premiumData = new ArrayList<>();
    @Expose
    @SerializedName("code")
    public String code;
    @Expose
    @SerializedName("reason")
    public String reason;
    @Expose
    @SerializedName("card_id")
    public String cardId;
    @Expose
    @SerializedName("offer_id")
    public Integer offerId;
    @Expose
    @SerializedName("country_used")
    public String countryUsed;
    /**
     * use_card and use_ticket are Booleans while use_credit is an Integer.
     */
    @Expose
    @SerializedName("use_card")
    public Boolean useCard;
    @Expose
    @SerializedName("use_ticket")
    public Boolean useTicket;
    @Expose
    @SerializedName("use_credit")
    public Integer useCredit;
}
