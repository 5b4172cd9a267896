/*
 * Gson-mapped in and out amounts of a history record, both kept as strings, with the currency
 * symbol and label that go with them.
 */
package com.caltanex.common.models.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecordDetail implements Serializable {

    private static final long serialVersionUID = 2092458389817616055L;

    @SerializedName("in")
    @Expose
    public String in;

    @SerializedName("out")
    @Expose
    public String out;

    @SerializedName("currency_simble")
    @Expose
    public String currencySimble;

    @SerializedName("currency_label")
    @Expose
    public String currencyLabel;
}
