package com.caltanex.common.models.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The non-transient UI fields isExpanded and details are written by Java serialization along with
 * the server fields.
 */
public class HistoryItem implements Serializable {
    private static final long serialVersionUID = 341927652851014349L;
    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("record")
    @Expose
    public HistoryRecord record;

    @SerializedName("record_detail")
    @Expose
    public RecordDetail recordDetail;

    @SerializedName("seller")
    @Expose
    public Seller seller;

    // not received from the server; tracks whether the item is expanded
    public boolean isExpanded = false;
    // not received from the server; details shown for this item
    public HistoryDetail[] details = {};
}
