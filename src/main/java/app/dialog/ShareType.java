/*
 * Share kinds that Gson reads and writes using lower-case JSON names such as "wallpost".
 */
package app.dialog;

import com.google.gson.annotations.SerializedName;

public enum ShareType {
    @SerializedName("internal")
    INTERNAL,
    @SerializedName("external")
    EXTERNAL,
    @SerializedName("wallpost")
    WALLPOST,
    @SerializedName("voucher")
    VOUCHER
}
