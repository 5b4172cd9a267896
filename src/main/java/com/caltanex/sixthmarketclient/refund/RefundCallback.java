package com.caltanex.sixthmarketclient.refund;

/**
 * Receives the outcome of a refund attempt, or the request to open the smart voucher shop instead.
 */
public interface RefundCallback {
    void onRefundCompleted(boolean success);
    void onSmartVoucherRequested();
}
