/*
 * Maps the user_id, balance and transaction_id keys onto private fields, which Gson fills by
 * reflection without setters.
 */
package com.caltanex.common.models.wallet;

public class BalanceResponse {
    @com.google.gson.annotations.SerializedName("user_id")
    private String userId;
    @com.google.gson.annotations.SerializedName("balance")
    private int balance;
    @com.google.gson.annotations.SerializedName("transaction_id")
    private int transactionId;
}
