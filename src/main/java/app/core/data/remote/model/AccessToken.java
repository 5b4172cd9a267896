/*
 * Immutable token payload whose eight fields Gson fills from snake_case JSON keys through
 * @SerializedName; the constructor sets each field once and nothing changes it afterwards.
 * Equality and hash code cover all eight fields and treat null as an ordinary value, so two
 * instances parsed from identical JSON compare equal. Only userId, accessToken and deviceStatus
 * have getters.
 */
package app.core.data.remote.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class AccessToken {

    public final Integer getUserId() {
        return this.userId;
    }


    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getDeviceStatus() {
        return this.deviceStatus;
    }


    /**
     * Compares fields in declaration order and returns false at the first mismatch;
     * Intrinsics.areEqual counts two nulls as equal and null versus non-null as different.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AccessToken)) {
            return false;
        } else {
            AccessToken otherToken = (AccessToken)other;
            if (!Intrinsics.areEqual(this.accessToken, otherToken.accessToken)) {
                return false;
            } else if (!Intrinsics.areEqual(this.checksum, otherToken.checksum)) {
                return false;
            } else if (!Intrinsics.areEqual(this.expiresIn, otherToken.expiresIn)) {
                return false;
            } else if (!Intrinsics.areEqual(this.tokenType, otherToken.tokenType)) {
                return false;
            } else if (!Intrinsics.areEqual(this.scope, otherToken.scope)) {
                return false;
            } else if (!Intrinsics.areEqual(this.refreshToken, otherToken.refreshToken)) {
                return false;
            } else if (!Intrinsics.areEqual(this.deviceStatus, otherToken.deviceStatus)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(this.userId, otherToken.userId)) {
                    return false;
                }

                return true;
            }
        }
    }


    /**
     * Folds each field as result = (result + h) * 31, with null giving h = 0; userId is added last
     * without the final multiply. Example: every field null except userId = 5 gives 0 at each
     * step, then 0 + 5 = 5.
     */
    public int hashCode() {
        String value = this.accessToken;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.checksum;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.expiresIn;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.tokenType;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.scope;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.refreshToken;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.deviceStatus;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        Integer userIdValue = this.userId;
        result += userIdValue != null ? userIdValue.hashCode() : 0;
        return result;
    }


    public String toString() {
        return "AccessToken(accessToken=" + this.accessToken + ", checksum=" + this.checksum + ", expiresIn=" + this.expiresIn + ", tokenType=" + this.tokenType + ", scope=" + this.scope + ", refreshToken=" + this.refreshToken + ", deviceStatus=" + this.deviceStatus + ", userId=" + this.userId + ")";
    }

    public AccessToken(String accessToken, String checksum, String expiresIn, String tokenType, String scope, String refreshToken, String deviceStatus, Integer userId) {
        this.accessToken = accessToken;
        this.checksum = checksum;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
        this.scope = scope;
        this.refreshToken = refreshToken;
        this.deviceStatus = deviceStatus;
        this.userId = userId;
    }

    /**
     * The annotation value, not the Java name, decides which JSON key is read, so renaming a field
     * leaves parsing unchanged.
     */
    @SerializedName("access_token")
    private final String accessToken;
    @SerializedName("checksum")
    private final String checksum;
    /**
     * Kept as text, so equality compares "3600" and "3600.0" as different values.
     */
    @SerializedName("expires_in")
    private final String expiresIn;
    @SerializedName("token_type")
    private final String tokenType;
    @SerializedName("scope")
    private final String scope;
    @SerializedName("refresh_token")
    private final String refreshToken;
    @SerializedName("device_status")
    private final String deviceStatus;

    /**
     * Boxed so that an absent user_id key can leave it null instead of 0.
     */
    @SerializedName("user_id")
    private final Integer userId;
}
