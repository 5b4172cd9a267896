/*
 * Callback with a single method that receives product and offer types, a creation-date String, and
 * a from/to Date range.
 */
package app.listeners;

import app.dialog.OfferType;
import app.dialog.ProductType;

import java.util.Date;

public interface PeriodListener {
    void onPeriod(ProductType productType, OfferType offerType, String creationDate, Date dateFrom, Date dateTo);
}
