/*
 * Gson-mapped reply to the accept and reject refund calls, carrying a code, a message and a nested
 * status object. The shown code never assigns the fields, so their values come only from
 * deserialization. Of the three, only code has a getter.
 */
package app.refund.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AcceptRefundResponse {

    @SerializedName("code")
    private Integer code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private RefundStatusData data;

    /**
     * Returns null when the reply had no code key.
     */
    public final Integer getCode() {
        return this.code;
    }

    public String toString() {
        return "AcceptRefundResponse(code=" + this.code + ", message=" + this.message + ", data=" + this.data + ")";
    }

    /**
     * Compares code, then message, then data, stopping at the first mismatch; data is compared
     * through RefundStatusData.equals.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AcceptRefundResponse) {
                AcceptRefundResponse acceptRefundResponse = (AcceptRefundResponse) obj;
                if (Intrinsics.areEqual(this.code, acceptRefundResponse.code)) {
                    if (!Intrinsics.areEqual(this.message, acceptRefundResponse.message)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.data, acceptRefundResponse.data)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Polynomial hash with base 31 and 0 for null fields; for example, code 200 with the other
     * fields null gives 200·31·31 = 192200.
     */
    public int hashCode() {
        Integer code = this.code;
        int i = 0;
        int codeHash = (code != null ? code.hashCode() : 0) * 31;
        String message = this.message;
        int messageHash = (codeHash + (message != null ? message.hashCode() : 0)) * 31;
        RefundStatusData data = this.data;
        if (data != null) {
            i = data.hashCode();
        }
        return messageHash + i;
    }
}
