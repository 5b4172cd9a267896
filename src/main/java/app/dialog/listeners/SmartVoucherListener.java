package app.dialog.listeners;

/**
 * Opens the smart voucher.
 */
public interface SmartVoucherListener {
    void onSmartVoucherClick();
}
