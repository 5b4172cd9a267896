package app.dialog.listener;

import lib.shared.util.callbacks.SXCCardInterface;

/**
 * Opens the smart voucher from the cards list. The card balance tab asks its host to open the
 * screen to buy a card (SXCCardInterface): that is the same smart voucher.
 */
public interface CardsListener extends SXCCardInterface {
    void onSmartVoucherRequested();

    @Override
    default void openBuyScreen() {
        onSmartVoucherRequested();
    }
}
