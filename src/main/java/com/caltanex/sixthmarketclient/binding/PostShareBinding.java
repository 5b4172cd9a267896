/*
 * Holds typed references to a shared-post card: the card root, two nested bindings for the
 * included header and social buttons, an image slider and three text views. A subclass passes the
 * views through the constructor in parameter order and decides how the nested bindings are driven.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.glide.slider.library.SliderLayout;

/**
 * No bound variables are declared, so any bound state lives in the nested postHeader and
 * socialButtons bindings.
 */
public abstract class PostShareBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ItemCardBinding postHeader;
    @NonNull
    public final LinearLayout shareLayout;
    @NonNull
    public final PostLayoutBinding socialButtons;
    @NonNull
    public final SliderLayout slider;
    @NonNull
    public final TextView postDescription;
    @NonNull
    public final TextView shareDescription;
    @NonNull
    public final TextView shareUrl;

    /**
     * Fields are assigned in parameter order; three TextView parameters sit side by side, so a
     * swap in a subclass call would still compile.
     */
    protected PostShareBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardView,
                               ItemCardBinding postHeader, LinearLayout shareLayout, PostLayoutBinding socialButtons,
                               SliderLayout slider, TextView postDescription, TextView shareDescription,
                               TextView shareUrl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.postHeader = postHeader;
        this.shareLayout = shareLayout;
        this.socialButtons = socialButtons;
        this.slider = slider;
        this.postDescription = postDescription;
        this.shareDescription = shareDescription;
        this.shareUrl = shareUrl;
    }
}
