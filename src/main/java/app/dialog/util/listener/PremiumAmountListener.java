package app.dialog.util.listener;

import com.caltanex.common.models.promotion.ProductOffer;

/**
 * Receives the amount (card offer) picked on the smart voucher. The amount list reports it
 * as onAmountSelected.
 */
public interface PremiumAmountListener {
    void onCardSelected(ProductOffer card);

    default void onAmountSelected(ProductOffer offer) {
        onCardSelected(offer);
    }
}
