/*
 * Callback with a single method receiving an Offer, so a lambda can implement it.
 */
package app.listeners;

import com.caltanex.common.models.promotion.Offer;

public interface ResultListener {

    void onOfferSelect(Offer cachedOffer);
}
