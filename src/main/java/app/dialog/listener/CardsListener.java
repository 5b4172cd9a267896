package app.dialog.listener;

/**
 * Opens the smart voucher from the cards list.
 */
public interface CardsListener {
    void onSmartVoucherRequested();
}
