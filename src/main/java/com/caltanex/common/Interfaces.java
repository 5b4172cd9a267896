package com.caltanex.common;

import java.io.InputStream;
import java.util.Date;

import app.dialog.OfferType;
import app.dialog.ProductType;

/**
 * Callbacks between the home and wallet fragments and the screens that host them.
 */
public final class Interfaces {

    private Interfaces() {
    }

    /**
     * Implemented by the host of the home fragment, which switches its bottom tabs.
     */
    public interface FragmentInterface {
        void openTab(int position);
    }

    /**
     * Receives the blog feed as a stream of XML.
     */
    public interface InputStreamCallback {
        void onResult(InputStream inputStream);
    }

    /**
     * Implemented by the host of a card list, which opens the coupon the user picked. The home
     * fragment reports the pick as onCouponSelected, the cards fragment as onCouponAction; both
     * mean the same, so onCouponAction passes on to onCouponSelected unless a host overrides it.
     */
    public interface MyCardsAdapterInterface {
        void onCouponSelected(ProductType productType, OfferType offerType, String couponLink,
                              Date startDate, Date endDate);

        default void onCouponAction(ProductType productType, OfferType offerType, String couponLink,
                                    Date startDate, Date endDate) {
            onCouponSelected(productType, offerType, couponLink, startDate, endDate);
        }
    }
}
