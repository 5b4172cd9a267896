/*
 * Holds a voucher's id, name, image path and store id, each mapped by Gson from JSON and marked
 * @Expose. All four are kept as strings, including store_id.
 */
package com.caltanex.common.models.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoucherInfo implements Serializable {

    private static final long serialVersionUID = -6758770604347476459L;

    @SerializedName("imagePath")
    @Expose
    public String imagePath;
    @SerializedName("voucherId")
    @Expose
    public String voucherId;
    @SerializedName("voucherName")
    @Expose
    public String voucherName;
    @SerializedName("store_id")
    @Expose
    public String storeId;

}
