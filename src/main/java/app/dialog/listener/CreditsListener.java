package app.dialog.listener;

import app.dialog.OfferType;
import app.dialog.ProductType;
import app.shared.core.listeners.PremiumAdapterInterface;
import com.caltanex.common.Interfaces;
import java.util.Date;

/**
 * Downloads a bought voucher from the credits list, with its kind and validity. The wallet's card
 * list reports a card picked through Interfaces.MyCardsAdapterInterface, and its history list needs
 * a PremiumAdapterInterface host: both are this listener, so a picked card is downloaded.
 */
public interface CreditsListener extends Interfaces.MyCardsAdapterInterface, PremiumAdapterInterface {
    void onVoucherDownload(ProductType productType, OfferType offerType, String voucherId, Date activationDate, Date expirationDate);

    @Override
    default void onCouponSelected(ProductType productType, OfferType offerType, String couponLink, Date startDate, Date endDate) {
        onVoucherDownload(productType, offerType, couponLink, startDate, endDate);
    }
}
