package app.refund.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * One voucher inside TransactionData.voucherData, filled only by Gson. id, refundableTransactionId
 * and applicationId take part in equals and hashCode but have no getters.
 */
public final class VoucherData {

    @SerializedName("id")
    private Integer id;
    /**
     * quantity and voucherAmount arrive as strings. Any arithmetic needs parsing first, which can
     * fail on non-numeric text.
     */
    @SerializedName("quantity")
    private String quantity;
    @SerializedName("refundableTransactionId")
    private Integer refundableTransactionId;
    @SerializedName("applicationId")
    private Integer applicationId;
    @SerializedName("voucherAmount")
    private String voucherAmount;
    @SerializedName("promotionLabel")
    private String promotionLabel;
    @SerializedName("defaultImg")
    private String defaultImg;

    public final String getDefaultImg() {
        return this.defaultImg;
    }

    public final String getPromotionLabel() {
        return this.promotionLabel;
    }

    public final String getQuantity() {
        return this.quantity;
    }

    public final String getVoucherAmount() {
        return this.voucherAmount;
    }

    public String toString() {
        return "VoucherData(id=" + this.id + ", quantity=" + this.quantity + ", refundableTransactionId=" + this.refundableTransactionId + ", applicationId=" + this.applicationId + ", voucherAmount=" + this.voucherAmount + ", promotionLabel=" + this.promotionLabel + ", defaultImg=" + this.defaultImg + ")";
    }

    /**
     * Every field must match, including the ids that have no getters. Two vouchers showing the
     * same label and amount can therefore still be unequal.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VoucherData) {
                VoucherData voucherData = (VoucherData) obj;
                if (Intrinsics.areEqual(this.id, voucherData.id)) {
                    if (!Intrinsics.areEqual(this.quantity, voucherData.quantity)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.refundableTransactionId, voucherData.refundableTransactionId)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.applicationId, voucherData.applicationId)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.voucherAmount, voucherData.voucherAmount)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.promotionLabel, voucherData.promotionLabel)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.defaultImg, voucherData.defaultImg)) {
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
     * The fold follows equals order: id, quantity, refundableTransactionId, applicationId,
     * voucherAmount, promotionLabel, defaultImg. For example, with every field null except
     * defaultImg, the result is defaultImg.hashCode().
     */
    public int hashCode() {
        Integer num = this.id;
        int i = 0;
        int hashCode = (num != null ? num.hashCode() : 0) * 31;
        String str = this.quantity;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        Integer num2 = this.refundableTransactionId;
        int hashCode3 = (hashCode2 + (num2 != null ? num2.hashCode() : 0)) * 31;
        Integer num3 = this.applicationId;
        int hashCode4 = (hashCode3 + (num3 != null ? num3.hashCode() : 0)) * 31;
        String str2 = this.voucherAmount;
        int hashCode5 = (hashCode4 + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.promotionLabel;
        int hashCode6 = (hashCode5 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.defaultImg;
        if (str4 != null) {
            i = str4.hashCode();
        }
        return hashCode6 + i;
    }
}
