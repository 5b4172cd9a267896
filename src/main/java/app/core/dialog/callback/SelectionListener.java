package app.core.dialog.callback;

import com.caltanex.common.models.promotion.Offer;

/**
 * Receives the offer the user picked from a list. The host names it onOrangeSelected.
 */
public interface SelectionListener {
    void onOrangeSelected(Offer offer);

    default void select(Offer offer) {
        onOrangeSelected(offer);
    }
}
