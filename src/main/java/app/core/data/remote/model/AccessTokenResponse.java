/*
 * Envelope with a code, a message and an untyped data payload, each possibly null. Because data is
 * declared as Object, Gson fills it with the generic maps, lists, strings or numbers it builds for
 * untyped fields, not with a typed model.
 */
package app.core.data.remote.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class AccessTokenResponse {
    @Nullable
    public final Object getData() {
        return this.data;
    }

    @Nullable
    public final String getCode() {
        return this.code;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AccessTokenResponse)) {
            return false;
        } else {
            AccessTokenResponse otherResponse = (AccessTokenResponse)other;
            if (!Intrinsics.areEqual(this.code, otherResponse.code)) {
                return false;
            } else if (!Intrinsics.areEqual(this.message, otherResponse.message)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(this.data, otherResponse.data)) {
                    return false;
                }

                return true;
            }
        }
    }


    /**
     * Same fold as the other models: code, then message, each multiplied by 31, with data added
     * last; a null field contributes 0.
     */
    public int hashCode() {
        String value = this.code;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.message;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        Object dataValue = this.data;
        result += dataValue != null ? dataValue.hashCode() : 0;
        return result;
    }


    public String toString() {
        return "AccessTokenGenericResponse(code=" + this.code + ", message=" + this.message + ", accessToken=" + this.data + ")";
    }

    /**
     * Non-final with no setters, so these get values only through reflection during
     * deserialization.
     */
    @SerializedName("code")
    @Nullable
    private String code;
    @SerializedName("message")
    @Nullable
    private String message;
    @SerializedName("data")
    @Nullable
    private Object data;
}
