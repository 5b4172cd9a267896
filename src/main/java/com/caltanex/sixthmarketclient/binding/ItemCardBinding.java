package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for one card row. All ten view references are final and fixed at construction, so a
 * binding instance always points at the views of the same inflated row.
 */
public abstract class ItemCardBinding extends ViewDataBinding {
    public final ImageButton actionButton;
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final TextView date;
    public final ConstraintLayout container;
    public final View divider;
    public final TextView priceText;
    public final TextView countText;
    public final TextView statusText;

    /**
     * The first three arguments go straight to ViewDataBinding. The remaining views must arrive in
     * the same order as the fields are declared.
     */
    protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton actionButton, ImageView icon, TextView title, TextView subtitle, TextView date, ConstraintLayout container, View divider, TextView priceText, TextView countText, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.date = date;
        this.container = container;
        this.divider = divider;
        this.priceText = priceText;
        this.countText = countText;
        this.statusText = statusText;
    }

}
