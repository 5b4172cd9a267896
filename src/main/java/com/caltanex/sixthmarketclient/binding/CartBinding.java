/*
 * Holds typed references to every view of the cart screen's inflated layout, so callers reach
 * views as fields instead of looking them up by id. A concrete subclass finds the views and passes
 * them all through the single protected constructor. The same subclass implements the two setters
 * for the view model and the click handler. Two fields are bindings themselves, so their inner
 * views are one level down, for example a field of ProductCardBinding reached through totals. The
 * class holds references and the two bound variables and does not read or change any view state
 * itself.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.caltanex.sixthmarketclient.cart.CheckoutActivity;
import com.caltanex.sixthmarketclient.cart.ui.CartViewModel;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

/**
 * View holder for the cart screen with an optional CartViewModel. totals and discountSection are nested
 * bindings of included layouts. All view references are final, non-null and assigned once in the
 * constructor.
 */
public abstract class CartBinding extends ViewDataBinding {
    @NonNull
    public final TextView header;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final ImageView secondImageView;
    @NonNull
    public final ProductCardBinding totals;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView totalText;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final ItemFormBinding discountSection;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final Spinner spinner;
    @NonNull
    public final SxcProgressFullScreenView progressView;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView labelText1;
    @NonNull
    public final TextView labelText2;
    @NonNull
    public final TextView labelText3;
    @NonNull
    public final TextView labelText4;
    @NonNull
    public final TextView labelText5;

    /**
     * Protected and nullable: only this class hierarchy can write it, and it may still be null
     * before setViewModel has been called.
     */
    @Nullable
    protected CartViewModel viewModel;

    /**
     * Activity that receives the layout's click events, held like viewModel but set through
     * setClickHandler; this field carries the m prefix and viewModel does not, so subclass code
     * must use each name as written.
     */
    @Nullable
    protected CheckoutActivity mClickHandler;


    /**
     * Each argument lands in the field at the same position, so adding or reordering a view
     * parameter means changing every subclass call in step. Many neighbours share a type
     * (TextView, LinearLayout, ImageView), so a swapped argument compiles without error.
     */
    protected CartBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView header,
                          Button submitButton, LinearLayout contentLayout, CardView cardView, CheckBox checkBox,
                          ImageView imageView, FragmentContainerView fragmentContainer, ImageView secondImageView,
                          ProductCardBinding totals, TextView nameText, TextView statusText, TextView detailText,
                          ConstraintLayout container, TextView priceText, TextView totalText,
                          LinearLayout leftLayout, LinearLayout rightLayout, ItemFormBinding itemForm, LinearLayout bottomLayout,
                          RelativeLayout relativeLayout, ScrollView scrollView, Spinner spinner,
                          SxcProgressFullScreenView progressView, View divider1, View divider2, View divider3,
                          Toolbar toolbar, TextView labelText1, TextView labelText2, TextView labelText3,
                          TextView labelText4, TextView labelText5) {
        // ViewDataBinding must be constructed first; it keeps the root view and the local field
        // count that subclasses use when they register observers.
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.submitButton = submitButton;
        this.contentLayout = contentLayout;
        this.cardView = cardView;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.fragmentContainer = fragmentContainer;
        this.secondImageView = secondImageView;
        this.totals = totals;
        this.nameText = nameText;
        this.statusText = statusText;
        this.detailText = detailText;
        this.container = container;
        this.priceText = priceText;
        this.totalText = totalText;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        // The itemForm parameter is stored in discountSection, the only field whose name differs
        // from its parameter; callers pass the ItemFormBinding of the included form here.
        this.discountSection = itemForm;
        this.bottomLayout = bottomLayout;
        this.relativeLayout = relativeLayout;
        this.scrollView = scrollView;
        this.spinner = spinner;
        this.progressView = progressView;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.toolbar = toolbar;
        this.labelText1 = labelText1;
        this.labelText2 = labelText2;
        this.labelText3 = labelText3;
        this.labelText4 = labelText4;
        this.labelText5 = labelText5;
    }

    /**
     * Accepts null to clear the bound model; what a change triggers is decided by the implementing
     * subclass.
     */
    public abstract void setViewModel(@Nullable CartViewModel viewModel);

    /**
     * Accepts null as well; the handler is kept in mClickHandler for the subclass's click
     * bindings.
     */
    public abstract void setClickHandler(@Nullable CheckoutActivity clickHandler);
}
