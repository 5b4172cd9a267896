package sxc.core.utils.listeners;

import java.util.Date;
import app.dialog.OfferType;
import app.dialog.ProductType;

/**
 * Opens a bought voucher in the wallet.
 */
public interface VoucherListener {
    void openCouponWallet(ProductType productType, OfferType offerType, String couponLink, Date startsAt, Date endsAt);
}
