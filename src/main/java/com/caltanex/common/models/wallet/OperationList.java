/*
 * Wraps the operations array of a wallet response, which Gson reads under the field's own name.
 */
package com.caltanex.common.models.wallet;

import java.util.ArrayList;

public class OperationList {
    @com.google.gson.annotations.Expose
    private ArrayList<WalletOperation> operations;

    public ArrayList<WalletOperation> getOperations() {
        return operations;
    }
}
