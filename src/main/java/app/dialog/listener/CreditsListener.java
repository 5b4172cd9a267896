package app.dialog.listener;

import app.dialog.OfferType;
import app.dialog.ProductType;
import java.util.Date;

/**
 * Downloads a bought voucher from the credits list, with its kind and validity.
 */
public interface CreditsListener {
    void onVoucherDownload(ProductType productType, OfferType offerType, String voucherId, Date activationDate, Date expirationDate);
}
