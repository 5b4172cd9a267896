/*
 * Gson-mapped header of one payment history record: its ids, numeric type id, type and label
 * strings, and a datetime kept as the raw JSON string with no parsing here.
 */
package com.caltanex.common.models.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryRecord implements Serializable {
    private static final long serialVersionUID = 5957840970393361246L;

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("record_id")
    @Expose
    public String recordId;

    /**
     * Boxed so a missing or null record_type_id stays null instead of becoming 0.
     */
    @SerializedName("record_type_id")
    @Expose
    public Integer recordTypeId;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("record_label")
    @Expose
    public String recordLabel;

    @SerializedName("record_sixc_id")
    @Expose
    public String recordSixcId;

    @SerializedName("datetime")
    @Expose
    public String datetime;
}
