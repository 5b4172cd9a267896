/*
 * Holds direct references to the views of a card layout, assigned once in the constructor and
 * exposed as final fields on top of the data-binding base class, which receives the binding
 * component, root view and local field count.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemCardBinding extends ViewDataBinding {
    public final ImageButton menuAnchor;
    public final ImageView avatarImage;
    public final TextView andText;
    public final TextView andMoreText;
    public final TextView tagWithText;
    public final ConstraintLayout headerView;
    public final View divider;
    public final TextView publishedAtText;
    public final TextView authorName;
    public final TextView taggedFriendText;

    /**
     * Parameters map to fields by position, not by name: actionButton fills menuAnchor, icon fills
     * avatarImage, title fills andText, and so on through statusText into taggedFriendText, so
     * callers must pass the views in exactly this order.
     */
    protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton actionButton, ImageView icon, TextView title, TextView subtitle, TextView date, ConstraintLayout container, View divider, TextView priceText, TextView countText, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuAnchor = actionButton;
        this.avatarImage = icon;
        this.andText = title;
        this.andMoreText = subtitle;
        this.tagWithText = date;
        this.headerView = container;
        this.divider = divider;
        this.publishedAtText = priceText;
        this.authorName = countText;
        this.taggedFriendText = statusText;
    }

}
