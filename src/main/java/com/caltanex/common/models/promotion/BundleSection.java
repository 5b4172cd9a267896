/*
 * Tags a list of voucher details with a type string. Offer scans the bundle sections in
 * ExtraInformation for the one typed "premium" and returns that section's data list.
 */
package com.caltanex.common.models.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BundleSection implements Serializable {

    private static final long serialVersionUID = 8664426048353261774L;

    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("data")
    @Expose
    public List<VoucherDetail> data = null;
}
