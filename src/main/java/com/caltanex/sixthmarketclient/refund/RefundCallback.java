package com.caltanex.sixthmarketclient.refund;

/**
 * Receives the outcome of a refund attempt, or notice that it was dismissed.
 */
public interface RefundCallback {
    void onResult(boolean result);
    void onDismiss();
}
