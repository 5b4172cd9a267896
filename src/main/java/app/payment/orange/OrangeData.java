/*
 * Holds four values from snake_case JSON keys, mapped to camelCase fields by SerializedName: two
 * flags and two expiry values. All four are kept as strings exactly as received, not parsed into
 * booleans or dates. Getters return three of them, and isOrange() returns the raw string rather
 * than a boolean, so its content has to be compared as text. equals and hashCode use all four
 * fields, including isOrangePremium.
 */
package app.payment.orange;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class OrangeData {
    @SerializedName("is_orange_premium")
    private String isOrangePremium;
    @SerializedName("orange_premium_expire")
    private String orangePremiumExpire;
    @SerializedName("is_orange")
    private String isOrange;
    @SerializedName("orange_expire")
    private String orangeExpire;

    public final String getOrangeExpire() {
        return this.orangeExpire;
    }

    public final String getOrangePremiumExpire() {
        return this.orangePremiumExpire;
    }

    public final String isOrange() {
        return this.isOrange;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OrangeData)) {
            return false;
        }
        OrangeData that = (OrangeData) other;
        return Intrinsics.areEqual(this.isOrangePremium, that.isOrangePremium) && Intrinsics.areEqual(this.orangePremiumExpire, that.orangePremiumExpire) && Intrinsics.areEqual(this.isOrange, that.isOrange) && Intrinsics.areEqual(this.orangeExpire, that.orangeExpire);
    }

    @Override
    public int hashCode() {
        String isOrangePremium = this.isOrangePremium;
        int i = 0;
        // Folds the fields in declaration order, each null counting as 0. An object with every key
        // absent therefore hashes to 0 and equals any other such object.
        int premiumHash = (isOrangePremium == null ? 0 : isOrangePremium.hashCode()) * 31;
        String orangePremiumExpire = this.orangePremiumExpire;
        int premiumExpireHash = (premiumHash + (orangePremiumExpire == null ? 0 : orangePremiumExpire.hashCode())) * 31;
        String isOrange = this.isOrange;
        int orangeHash = (premiumExpireHash + (isOrange == null ? 0 : isOrange.hashCode())) * 31;
        String orangeExpire = this.orangeExpire;
        if (orangeExpire != null) {
            i = orangeExpire.hashCode();
        }
        return orangeHash + i;
    }

    @Override
    public String toString() {
        // The label reads Data rather than the class name, the same prefix that IdData's toString
        // uses.
        return "Data(isOrangePremium=" + this.isOrangePremium + ", orangePremiumExpire=" + this.orangePremiumExpire + ", isOrange=" + this.isOrange + ", orangeExpire=" + this.orangeExpire + ")";
    }
}
