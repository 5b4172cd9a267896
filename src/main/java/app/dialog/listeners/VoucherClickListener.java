package app.dialog.listeners;

import app.dialog.OfferType;
import app.dialog.ProductType;
import java.util.Date;

/**
 * Opens the voucher the user picked, with its kind and validity.
 */
public interface VoucherClickListener {
    void onVoucherClick(ProductType productType, OfferType category, String url, Date activationDate, Date expirationDate);
}
