/*
 * Five shop callbacks: one takes a Checkout, one takes nothing, and three take int positions.
 * onCheckout is the one that receives both a from and a to position.
 */
package app.listeners;

import com.caltanex.common.models.cart.Checkout;

public interface ShopActions {
    void onPurchaseMake(Checkout checkout);

    void onOfferReady();

    void onCheckout(int fromPosition, int toPosition);

    void onChange(int position);

    void onRemove(int adapterPosition);
}
