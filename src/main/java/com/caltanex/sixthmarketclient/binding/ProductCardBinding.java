/*
 * Declares the shared holder for a product card: a card container, a details layout, title, price
 * and subtitle text, and two plain views used as a divider and a spacer.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ProductCardBinding extends ViewDataBinding {
    public final CardView cardContainer;
    public final LinearLayout detailsLayout;
    public final TextView titleText;
    public final TextView priceText;
    public final TextView subtitleText;
    public final View divider;
    public final View spacer;

    /**
     * Subclasses pass the views they found in the inflated layout. localFieldId goes straight to
     * ViewDataBinding as the count of observed fields.
     */
    protected ProductCardBinding(Object bindingComponent, View root, int localFieldId
            , CardView cardContainer
            , LinearLayout detailsLayout
            , TextView titleText
            , TextView priceText
            , TextView subtitleText
            , View divider
            , View spacer
    ) {
        super(bindingComponent, root, localFieldId);
        this.cardContainer = cardContainer;
        this.detailsLayout = detailsLayout;
        this.titleText = titleText;
        this.priceText = priceText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.spacer = spacer;
    }
}
