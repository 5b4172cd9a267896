/*
 * Gson-mapped reply listing refundable transactions, with a code, a message and a list of
 * TransactionData. Only the list is exposed. Equality and hashing cover all three fields and
 * accept nulls.
 */
package app.refund.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RefundableTransactionResponse {

    @SerializedName("code")
    private Integer code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<TransactionData> data;

    /**
     * Returns null when the reply had no data key, so callers must check before iterating.
     */
    public final List<TransactionData> getData() {
        return this.data;
    }

    public String toString() {
        return "RefundableTransactionResponse(code=" + this.code + ", message=" + this.message + ", data=" + this.data + ")";
    }

    /**
     * The list comparison is element by element, in order, using TransactionData.equals.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RefundableTransactionResponse) {
                RefundableTransactionResponse refundableTransactionResponse = (RefundableTransactionResponse) obj;
                if (Intrinsics.areEqual(this.code, refundableTransactionResponse.code)) {
                    if (!Intrinsics.areEqual(this.message, refundableTransactionResponse.message)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.data, refundableTransactionResponse.data)) {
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
     * List.hashCode mixes the element hashes in order, so the same transactions in a different
     * order usually hash differently.
     */
    public int hashCode() {
        Integer code = this.code;
        int i = 0;
        int codeHash = (code != null ? code.hashCode() : 0) * 31;
        String message = this.message;
        int messageHash = (codeHash + (message != null ? message.hashCode() : 0)) * 31;
        List<TransactionData> data = this.data;
        if (data != null) {
            i = data.hashCode();
        }
        return messageHash + i;
    }
}
