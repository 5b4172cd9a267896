/*
 * Holds the result of a subscription check: a response code and message fixed at construction,
 * plus mutable flags and expiry values for the standard and premium tiers, each kept as a Date and
 * as a String. Identity covers only the code and message. Equals, hashCode and toString ignore
 * every flag and expiry, so two instances with the same code and message compare equal whatever
 * their subscription state.
 */
package com.caltanex.common.models.offers;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class CheckOrangeModel {
    /**
     * Final and set only by the constructor, so the values that drive equality and hashing cannot
     * change after creation.
     */
    private final Integer code;
    private final String message;
    private boolean isOrange;
    private Date orangeExpireDate;
    private String orangeExpire;
    private boolean isOrangePremium;
    private Date orangePremiumExpireDate;
    private String orangePremiumExpire;

    public final Date getOrangeExpireDate() {
        return this.orangeExpireDate;
    }

    public final void setOrangeExpireDate(Date orangeExpireDate) {
        this.orangeExpireDate = orangeExpireDate;
    }

    public final Date getOrangePremiumExpireDate() {
        return this.orangePremiumExpireDate;
    }

    public final void setOrangePremiumExpireDate(Date orangePremiumExpireDate) {
        this.orangePremiumExpireDate = orangePremiumExpireDate;
    }

    public final boolean isOrange() {
        return this.isOrange;
    }

    public final void setOrange(boolean isOrange) {
        this.isOrange = isOrange;
    }

    public final void setOrangeExpire(String orangeExpire) {
        this.orangeExpire = orangeExpire;
    }

    public final void setOrangePremium(boolean isOrangePremium) {
        this.isOrangePremium = isOrangePremium;
    }

    public final void setOrangePremiumExpire(String orangePremiumExpire) {
        this.orangePremiumExpire = orangePremiumExpire;
    }

    public CheckOrangeModel(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public String toString() {
        return "CheckOrangeModel(code=" + this.code + ", message=" + this.message + ")";
    }

    public int hashCode() {
        // Combines the two fields as code hash times 31 plus message hash, with null counting as
        // 0; with both null the result is 0.
        int result = this.code != null ? this.code.hashCode() : 0;
        result = result * 31 + (this.message != null ? this.message.hashCode() : 0);
        return result;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CheckOrangeModel) {
                CheckOrangeModel other = (CheckOrangeModel)o;
                // Intrinsics.areEqual is a null-safe comparison: two nulls match, and otherwise it
                // defers to equals.
                if (Intrinsics.areEqual(this.code, other.code) && Intrinsics.areEqual(this.message, other.message)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
