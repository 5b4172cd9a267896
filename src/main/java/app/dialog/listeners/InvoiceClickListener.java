package app.dialog.listeners;

/**
 * Opens the invoice the user picked.
 */
public interface InvoiceClickListener {
    void onInvoiceClick(String invoiceId);
}
