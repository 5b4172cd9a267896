/*
 * Callback with a single method receiving a ProductOffer, so a lambda can implement it.
 */
package app.listeners;

import com.caltanex.common.models.promotion.ProductOffer;

public interface PremiumAmountListener {
    void onCallback(ProductOffer productOffer);
}
