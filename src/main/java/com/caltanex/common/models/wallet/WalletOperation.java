/*
 * Represents one wallet movement read by Gson and diffed by DiffUtil when a RecyclerView list
 * refreshes; fields without SerializedName bind to keys equal to their field names.
 */
package com.caltanex.common.models.wallet;

import androidx.recyclerview.widget.DiffUtil;

public class WalletOperation {

    /**
     * Items match by id alone, while contents match through equals, which also compares createdAt,
     * so the same id with a new timestamp counts as changed content.
     */
    public static DiffUtil.ItemCallback<WalletOperation> DIFF_CALLBACK = new DiffUtil.ItemCallback<WalletOperation>() {
        @Override
        public boolean areContentsTheSame(WalletOperation oldUser, WalletOperation newUser) {
            return oldUser.equals(newUser);
        }
        @Override
        public boolean areItemsTheSame(WalletOperation oldUser, WalletOperation newUser) {
            return oldUser.id.equals(newUser.id);
        }
    };


    @com.google.gson.annotations.Expose
    private Long amount;

    @com.google.gson.annotations.Expose
    private String card;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("created_at")
    private String createdAt;

    @com.google.gson.annotations.Expose
    private String currency;

    @com.google.gson.annotations.Expose
    private String id;


    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("operation_type")
    private String operationType;

    /**
     * Bound to payment_transaction_id, a different key from the transaction_id used by
     * PaymentTransaction.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("payment_transaction_id")
    private String transactionId;



    // Amount is stored in cents; withdrawals are returned as negative values
    public double getSignedAmount(){
        // Any type other than the exact string withdraw, including a different letter case, counts
        // as positive; a null operationType or amount throws.
        long operatonFactor= operationType.equals("withdraw") ?-1 : 1;
        // The long product is then divided by 100.0: an amount of 1250 with withdraw gives
        // -1250/100.0 = -12.5.
        return operatonFactor*amount/100.0;
    }

    public String getCard() {
        return card;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        WalletOperation other = (WalletOperation) obj;
        return other.id.equals(this.id)
                && other.createdAt.equals(this.createdAt);
    }

    public String getOperationType() {
        return operationType;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
