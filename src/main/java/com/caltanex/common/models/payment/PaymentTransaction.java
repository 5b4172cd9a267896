/*
 * Carries one payment transaction between JSON and Java: Gson binds each public field to the
 * snake_case key in its annotation, and Serializable lets instances travel through Java object
 * serialization.
 */
package com.caltanex.common.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentTransaction implements Serializable {

    private static final long serialVersionUID = 506652302680445379L;
    /**
     * Boxed Integer, so an absent amount key leaves null rather than zero.
     */
    @SerializedName("amount")
    @Expose
    public Integer amount;
    @SerializedName("card")
    @Expose
    public String card;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("currency")
    @Expose
    public String currency;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("operation_type")
    @Expose
    public String operationType;
    @SerializedName("transaction_id")
    @Expose
    public String transactionId;

}
