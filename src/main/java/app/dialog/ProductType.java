/*
 * Gson uses the lower-case names in the SerializedName annotations instead of the constant names.
 * Incoming text that matches none of them becomes null.
 */
package app.dialog;

import com.google.gson.annotations.SerializedName;

public enum ProductType {
    /**
     * Physical products.
     */
    @SerializedName("physical") PHYSICAL,

    /**
     * Digital products.
     */
    @SerializedName("digital") DIGITAL,

    /**
     * Pre-charged products.
     */
    @SerializedName("precharged") PRECHARGED,

    /**
     * Phone recharge.
     */
    @SerializedName("phonerecharge") PHONERECHARGE,
}
