package app.dialog.listeners;

import com.caltanex.common.models.billing.Bulletin;

/**
 * Receives the payment (bulletin) the user picked. The payment list reports it as
 * onPaymentClick.
 */
public interface PaymentItemListener {
    void onBulletinClick(Bulletin bulletin);

    default void onPaymentClick(Bulletin bulletin) {
        onBulletinClick(bulletin);
    }
}
