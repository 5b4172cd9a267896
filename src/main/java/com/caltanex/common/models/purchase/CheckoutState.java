/*
 * Groups the cart, the selected card offer and the promotion in one mutable holder; all three
 * fields start null.
 */
package com.caltanex.common.models.purchase;

import com.caltanex.common.models.cart.Checkout;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.common.models.promotion.ProductOffer;

public class CheckoutState {
    public Checkout cart;
    public ProductOffer cardSelected;
    public Offer promotion;
}
