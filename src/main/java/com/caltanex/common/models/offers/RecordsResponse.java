/*
 * Wraps the single VoucherRecord that a reply carries under its records key.
 */
package com.caltanex.common.models.offers;

import com.google.gson.annotations.SerializedName;

public class RecordsResponse {
    @SerializedName("records")
    private VoucherRecord records;

    public VoucherRecord getRecords() {
        return records;
    }
}
