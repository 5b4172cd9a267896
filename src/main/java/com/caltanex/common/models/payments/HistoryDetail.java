/*
 * Gson-mapped payment history detail row: a type, an amount with its currency symbol and label, a
 * description and an integer value, each read from the JSON key named in its annotation.
 */
package com.caltanex.common.models.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryDetail implements Serializable {
    /**
     * Kept fixed so instances serialized before a field change still deserialize.
     */
    private static final long serialVersionUID = -5196283857922212332L;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("currency_simble")
    @Expose
    public String currencySimble;

    @SerializedName("amount")
    @Expose
    public String amount;

    @SerializedName("currency_label")
    @Expose
    public String currencyLabel; // Label to show for what is currencySimble

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("value")
    @Expose
    public Integer value;
}
