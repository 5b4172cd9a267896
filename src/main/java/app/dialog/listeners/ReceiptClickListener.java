package app.dialog.listeners;

/**
 * Opens the receipt the user picked.
 */
public interface ReceiptClickListener {
    void onReceiptClick(String receiptId);
}
