/*
 * Gson model of one voucher attached to a refundable transaction. Quantity and amount are kept as
 * strings, not numbers. Getters exist only for the image, label, quantity and amount. The three
 * integer ids are reached only through toString, equals and hashCode, and the shown code never
 * assigns any field, so all values come from deserialization.
 */
package app.refund.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class VoucherData {

    /**
     * Integer, so an absent id stays null rather than 0.
     */
    @SerializedName("id")
    private Integer id;
    /**
     * A string, so callers that need a number must parse it themselves.
     */
    @SerializedName("quantity")
    private String quantity;
    /**
     * Holds the transaction id this voucher belongs to, and has no getter.
     */
    @SerializedName("refundableTransactionId")
    private Integer refundableTransactionId;
    @SerializedName("applicationId")
    private Integer applicationId;
    /**
     * A string like quantity, returned unparsed by getVoucherAmount.
     */
    @SerializedName("voucherAmount")
    private String voucherAmount;
    @SerializedName("promotionLabel")
    private String promotionLabel;
    /**
     * Returned as given, and null when the key is missing.
     */
    @SerializedName("defaultImg")
    private String defaultImg;

    /**
     * Returns null when the reply lacked defaultImg.
     */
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
     * Compares all seven fields in declaration order, treating two nulls as equal, and stops at
     * the first difference.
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
     * Running total: each field's hash is added and the sum multiplied by 31, except for
     * defaultImg, which is added last. For example, id 2 with all else null gives 2·31^6 =
     * 1775007362, which fits in an int, while larger ids wrap on overflow.
     */
    public int hashCode() {
        Integer id = this.id;
        int i = 0;
        int idHash = (id != null ? id.hashCode() : 0) * 31;
        String quantity = this.quantity;
        int quantityHash = (idHash + (quantity != null ? quantity.hashCode() : 0)) * 31;
        Integer refundableTransactionId = this.refundableTransactionId;
        int refundableTransactionIdHash = (quantityHash + (refundableTransactionId != null ? refundableTransactionId.hashCode() : 0)) * 31;
        Integer applicationId = this.applicationId;
        int applicationIdHash = (refundableTransactionIdHash + (applicationId != null ? applicationId.hashCode() : 0)) * 31;
        String voucherAmount = this.voucherAmount;
        int voucherAmountHash = (applicationIdHash + (voucherAmount != null ? voucherAmount.hashCode() : 0)) * 31;
        String promotionLabel = this.promotionLabel;
        int promotionLabelHash = (voucherAmountHash + (promotionLabel != null ? promotionLabel.hashCode() : 0)) * 31;
        String defaultImg = this.defaultImg;
        if (defaultImg != null) {
            i = defaultImg.hashCode();
        }
        return promotionLabelHash + i;
    }
}
