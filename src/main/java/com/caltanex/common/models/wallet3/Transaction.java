/*
 * Holds one wallet transaction as three strings; price and time stay unparsed, exactly as the JSON
 * gave them.
 */
package com.caltanex.common.models.wallet3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transaction {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("transaction_time")
    @Expose
    public String transactionTime;
}
