/*
 * Holds one language's short and long voucher descriptions under the ln code; ExtraInformation and
 * VoucherDetail keep lists of these.
 */
package com.caltanex.common.models.promotion;

import com.google.gson.annotations.SerializedName;

public class LocalizedDescription {

    @SerializedName("ln")
    public String ln;
    @SerializedName("voucherShortDesc")
    public String voucherShortDesc;
    @SerializedName("voucherLongDesc")
    public String voucherLongDesc;

}
