package app.dialog.listener;

/**
 * The host of a list of premium vouchers: a voucher ticked or unticked, its description
 * asked for, or a premium that cannot be bought. The lists and their hosts name these
 * differently; each name passes on to the next, so a host writes the names it uses.
 */
public interface PremiumActionListener {
    default void onShowDescription(String description) {
        showInfoPopup(description);
    }

    default void showInfoPopup(String content) {
        showHtmlDialog(content);
    }

    default void showHtmlDialog(String html) {
        // no handling by default
    }

    default void onVoucherChecked(String voucherCardId, boolean checked) {
        onPremiumCardChecked(voucherCardId, checked);
    }

    default void onPremiumCardChecked(String promotionId, boolean isJustAdded) {
        onPremiumChecked(promotionId, isJustAdded);
    }

    default void onPremiumChecked(String voucherCardId, boolean isChecked) {
        showLoading(voucherCardId, isChecked);
    }

    default void showLoading(String voucherCardId, boolean isChecked) {
        // no handling by default
    }

    default void onPremiumRequired() {
        onPremiumNotAllowed();
    }

    default void onPremiumNotAllowed() {
        showCannotPurchaseDialog();
    }

    default void showCannotPurchaseDialog() {
        // no handling by default
    }
}
