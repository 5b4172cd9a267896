/*
 * Gson model of one refundable transaction: id, amount, creation time as a string, refund flags
 * and its vouchers. Because the flags are Boolean wrappers, a missing JSON key leaves them null
 * rather than false, and callers that unbox must handle that. Getters expose every field. Equality
 * and hashing cover all nine fields in declaration order.
 */
package app.refund.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TransactionData {

    /**
     * Integer, so an absent id stays null rather than 0.
     */
    @SerializedName("transactionId")
    private Integer transactionId;
    @SerializedName("amount")
    private Integer amount;
    /**
     * Kept as the raw JSON string; the shown code does not parse it.
     */
    @SerializedName("timeCreated")
    private String timeCreated;
    /**
     * The JSON key carries an is prefix that the field name drops, and the same holds for the
     * credit, wallet and delayed flags below.
     */
    @SerializedName("isTicketRefundable")
    private Boolean ticketRefundable;
    @SerializedName("isCreditRefundable")
    private Boolean creditRefundable;
    @SerializedName("isWalletRefundable")
    private Boolean walletRefundable;
    @SerializedName("isDelayed")
    private Boolean delayed;
    @SerializedName("waitingForRefund")
    private Boolean waitingForRefund;
    /**
     * Each entry is mapped by VoucherData, and the list is null when the key is missing.
     */
    @SerializedName("voucherData")
    private List<VoucherData> voucherData;

    /**
     * Returns null when the flag was absent, so unboxing it directly can throw.
     */
    public final Boolean getTicketRefundable() {
        return this.ticketRefundable;
    }

    public final Boolean getCreditRefundable() {
        return this.creditRefundable;
    }

    public final Boolean getDelayed() {
        return this.delayed;
    }

    public final Boolean getWaitingForRefund() {
        return this.waitingForRefund;
    }

    public final Boolean getWalletRefundable() {
        return this.walletRefundable;
    }

    public final List<VoucherData> getVoucherData() {
        return this.voucherData;
    }

    public final Integer getAmount() {
        return this.amount;
    }

    public final String getTimeCreated() {
        return this.timeCreated;
    }

    public final Integer getTransactionId() {
        return this.transactionId;
    }

    public String toString() {
        return "Data(transactionId=" + this.transactionId + ", amount=" + this.amount + ", timeCreated=" + this.timeCreated + ", isTicketRefundable=" + this.ticketRefundable + ", isCreditRefundable=" + this.creditRefundable + ", isWalletRefundable=" + this.walletRefundable + ", isDelayed=" + this.delayed + ", waitingForRefund=" + this.waitingForRefund + ", voucherData=" + this.voucherData + ")";
    }

    /**
     * Checks fields in declaration order and returns false at the first mismatch, comparing the
     * voucher lists element by element.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TransactionData) {
                TransactionData data = (TransactionData) obj;
                if (Intrinsics.areEqual(this.transactionId, data.transactionId)) {
                    if (!Intrinsics.areEqual(this.amount, data.amount)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.timeCreated, data.timeCreated)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.ticketRefundable, data.ticketRefundable)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.creditRefundable, data.creditRefundable)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.walletRefundable, data.walletRefundable)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.delayed, data.delayed)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.waitingForRefund, data.waitingForRefund)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.voucherData, data.voucherData)) {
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
     * Each step multiplies the running total by 31 before adding the next field's hash (0 for
     * null, and 1231 or 1237 for a Boolean), and the int wraps on overflow. For example,
     * transactionId 1 with all other fields null gives 31^8, which wraps to -1807454463.
     */
    public int hashCode() {
        Integer transactionId = this.transactionId;
        int i = 0;
        int transactionIdHash = (transactionId != null ? transactionId.hashCode() : 0) * 31;
        Integer amount = this.amount;
        int amountHash = (transactionIdHash + (amount != null ? amount.hashCode() : 0)) * 31;
        String timeCreated = this.timeCreated;
        int timeCreatedHash = (amountHash + (timeCreated != null ? timeCreated.hashCode() : 0)) * 31;
        Boolean ticketRefundable = this.ticketRefundable;
        int ticketRefundableHash = (timeCreatedHash + (ticketRefundable != null ? ticketRefundable.hashCode() : 0)) * 31;
        Boolean creditRefundable = this.creditRefundable;
        int creditRefundableHash = (ticketRefundableHash + (creditRefundable != null ? creditRefundable.hashCode() : 0)) * 31;
        Boolean walletRefundable = this.walletRefundable;
        int walletRefundableHash = (creditRefundableHash + (walletRefundable != null ? walletRefundable.hashCode() : 0)) * 31;
        Boolean delayed = this.delayed;
        int delayedHash = (walletRefundableHash + (delayed != null ? delayed.hashCode() : 0)) * 31;
        Boolean waitingForRefund = this.waitingForRefund;
        int waitingForRefundHash = (delayedHash + (waitingForRefund != null ? waitingForRefund.hashCode() : 0)) * 31;
        // The voucher list hash is added last, without a further multiplication.
        List<VoucherData> voucherData = this.voucherData;
        if (voucherData != null) {
            i = voucherData.hashCode();
        }
        return waitingForRefundHash + i;
    }
}
