/*
 * Reads subscription flags and expiry strings from JSON; the flags arrive as strings and count as
 * set only when they equal "1".
 */
package com.caltanex.common.models.offers;

import com.google.gson.annotations.SerializedName;

public class OrangeStatus {
    /**
     * Defaults to "0" so the flag reads false when the key is absent from the reply.
     */
    @SerializedName("is_orange")
    private String isOrange = "0";
    @SerializedName("is_orange_premium")
    private String isOrangePremium = "0";
    @SerializedName("orange_expire")
    private String orangeExpire = null;
    @SerializedName("orange_premium_expire")
    private String orangePremiumExpire = null;

    public String getOrangeExpire() {
        return orangeExpire;
    }

    public String getOrangePremiumExpire() {
        return orangePremiumExpire;
    }

    public boolean isOrange() {
        // Exact match: "1" gives true; "0", "true" or any other text gives false.
        return isOrange.equals("1");
    }

    public boolean isOrangePremium() {
        return isOrangePremium.equals("1");
    }
}
