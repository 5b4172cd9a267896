/*
 * Maps a wallet balance; getAmount returns the stored int as is, without dividing by 100.
 */
package com.caltanex.common.models.wallet3;

import com.google.gson.annotations.SerializedName;

public class Balance {
    @SerializedName("userId")
    private int userId;
    @SerializedName("amount")
    private int amount;

    public int getAmount() {
        return amount;
    }

}
