package app.dialog.listener;

/**
 * Downloads or opens the invoice of a transaction.
 */
public interface InvoiceListener {
    void onInvoiceDownload(String transactionId);

    void onInvoiceOpen(String transactionId);
}
