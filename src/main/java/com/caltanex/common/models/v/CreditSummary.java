/*
 * Deserialized credit totals with their CreditRecord entries; records starts as an empty list, so
 * a response without that key leaves it empty rather than null.
 */
package com.caltanex.common.models.v;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreditSummary {

    @Expose
    @SerializedName("total_credit_incoming")
    public Integer totalCreditIncoming;

    @Expose
    @SerializedName("counter")
    public Integer counter;

    @Expose
    @SerializedName("records")
    public List<CreditRecord> records = new ArrayList<>();
}
