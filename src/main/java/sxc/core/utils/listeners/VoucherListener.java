package sxc.core.utils.listeners;

import java.util.Date;
import com.caltanex.common.Interfaces;
import app.dialog.OfferType;
import app.dialog.ProductType;

/**
 * Opens a bought voucher in the wallet. The home fragment's card list reports the pick as
 * onCouponSelected.
 */
public interface VoucherListener extends Interfaces.MyCardsAdapterInterface {
    void openCouponWallet(ProductType productType, OfferType offerType, String couponLink, Date startsAt, Date endsAt);

    @Override
    default void onCouponSelected(ProductType productType, OfferType offerType, String couponLink, Date startDate, Date endDate) {
        openCouponWallet(productType, offerType, couponLink, startDate, endDate);
    }
}
