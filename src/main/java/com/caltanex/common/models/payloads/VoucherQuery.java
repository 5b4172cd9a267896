/*
 * Carries a voucher lookup by user, voucher and store with a paging window; the numeric fields are
 * primitive ints, so any left unset is sent as 0, while user_id stays null until setUserId runs.
 */
package com.caltanex.common.models.payloads;

import app.dialog.api.Payload;
import com.google.gson.annotations.Expose;

public class VoucherQuery implements Payload {

    @Expose
    private String user_id;
    @Expose
    private int voucher_id;
    @Expose
    private int store_id;
    @Expose
    private int limit_start;
    @Expose
    private int limit_size;

    public void setLimitSize(int limitSize) {
        this.limit_size = limitSize;
    }

    public void setLimitStart(int limitStart) {
        this.limit_start = limitStart;
    }

    public void setStoreId(int s) {
        this.store_id = s;
    }

    public void setUserId(String u) {
        this.user_id = u;
    }

    public void setVoucherId(int voucherId) {
        this.voucher_id = voucherId;
    }
}
