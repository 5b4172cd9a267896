/*
 * Models the JSON reply to a create call: a numeric code, a message and a nested IdData under
 * "data". Only the nested data has a getter; code and message still take part in equals, hashCode
 * and toString. Any field may be null when its key is absent.
 */
package app.payment.monei;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class MoneiCreateResponse {
    @SerializedName("code")
    private Integer code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private IdData data;

    public final IdData getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MoneiCreateResponse)) {
            return false;
        }
        MoneiCreateResponse that = (MoneiCreateResponse) other;
        return Intrinsics.areEqual(this.code, that.code) && Intrinsics.areEqual(this.message, that.message) && Intrinsics.areEqual(this.data, that.data);
    }

    @Override
    public int hashCode() {
        Integer code = this.code;
        int i = 0;
        // Each null field counts as 0, so a reply with no keys hashes to 0. The data hash is added
        // last, with no multiply after it.
        int codeHash = (code == null ? 0 : code.hashCode()) * 31;
        String message = this.message;
        int messageHash = (codeHash + (message == null ? 0 : message.hashCode())) * 31;
        IdData data = this.data;
        if (data != null) {
            i = data.hashCode();
        }
        return messageHash + i;
    }

    @Override
    public String toString() {
        return "MoneiCreateResponse(code=" + this.code + ", message=" + this.message + ", data=" + this.data + ")";
    }
}
