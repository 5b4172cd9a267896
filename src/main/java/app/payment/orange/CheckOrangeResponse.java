/*
 * Models a status reply holding a code, a message and a nested OrangeData under "data", all read
 * from JSON and exposed through getters. Each getter can return null when its key is absent.
 * equals and hashCode compare and combine the three fields in the same order.
 */
package app.payment.orange;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CheckOrangeResponse {
    @SerializedName("code")
    private Integer code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private OrangeData data;

    public final Integer getCode() {
        return this.code;
    }

    public final OrangeData getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CheckOrangeResponse)) {
            return false;
        }
        CheckOrangeResponse that = (CheckOrangeResponse) other;
        return Intrinsics.areEqual(this.code, that.code) && Intrinsics.areEqual(this.message, that.message) && Intrinsics.areEqual(this.data, that.data);
    }

    @Override
    public int hashCode() {
        Integer code = this.code;
        int i = 0;
        // Each null field counts as 0. With code 200 and nothing else set, codeHash is 6200 and
        // messageHash is 6200 * 31 = 192200; the null data adds 0, so the hash is 192200.
        int codeHash = (code == null ? 0 : code.hashCode()) * 31;
        String message = this.message;
        int messageHash = (codeHash + (message == null ? 0 : message.hashCode())) * 31;
        OrangeData orangeData = this.data;
        if (orangeData != null) {
            i = orangeData.hashCode();
        }
        return messageHash + i;
    }

    @Override
    public String toString() {
        return "CheckOrangeResponse(code=" + this.code + ", message=" + this.message + ", data=" + this.data + ")";
    }
}
