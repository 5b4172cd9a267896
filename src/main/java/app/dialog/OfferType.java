/*
 * Gson reads and writes these constants by their lower-case annotated names. A name not listed
 * here deserialises to null instead of failing.
 */
package app.dialog;

import com.google.gson.annotations.SerializedName;

public enum OfferType {
    @SerializedName("classic") CLASSIC,

    @SerializedName("download") DOWNLOAD,

    @SerializedName("mail") MAIL,

    @SerializedName("delayed") DELAYED,

    @SerializedName("recharge") RECHARGE,

    @SerializedName("nodownload") NODOWNLOAD,

    @SerializedName("credit") CREDIT
}
