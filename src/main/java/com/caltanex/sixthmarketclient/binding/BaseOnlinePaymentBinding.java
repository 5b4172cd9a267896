/*
 * Declares the view references and the checkout view model slot for an online payment screen
 * binding, and leaves all binding logic to a concrete subclass. The constructor receives every
 * view already looked up by the subclass and stores each in a public final field, so callers reach
 * widgets directly with no lookups. The CheckoutViewModel sits in a protected field that only
 * subclasses reach, and setViewModel is abstract, so the concrete binding decides how a new model
 * is stored and when it triggers a rebind.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

public abstract class BaseOnlinePaymentBinding extends ViewDataBinding {
    public final LinearLayout layoutActions;

    public final View viewDivider;

    public final ImageButton buttonBack;

    public final Button buttonSubmit;

    public final ImageButton buttonShare;

    public final CardView cardPayment;

    public final LinearLayout layoutPaymentMethods;

    public final CheckBox checkBoxSaveCard;

    public final CheckBox checkBoxAgree;

    public final ImageView imageCardLogo;

    public final ImageView imageIcon;

    public final TextView textTitle;

    public final ConstraintLayout layoutForm;

    public final TextView textAmount;

    public final TextView textTotal;

    public final LinearLayout layoutFooter;

    public final LinearLayout layoutHeader;

    public final ScrollView scrollView;

    /**
     * This is a project widget rather than a platform view, so the subclass's cast of the
     * looked-up view to this type fails at runtime if the layout uses a different widget class.
     */
    public final SxcProgressFullScreenView progressView;

    public final View viewSeparator;

    public final RelativeLayout layoutOverlay;

    public final TextView textFee;

    public final TextView textDiscount;

    public final TextView textTax;

    public final TextView textShipping;

    public final TextView textGrandTotal;

    public final TextView textSubtotal;

    public final TextView textError;

    public final TextView textSupport;

    /**
     * This starts null until a subclass assigns it, so binding code that reads it must treat null
     * as having no model.
     */
    protected CheckoutViewModel mViewModel;

    /**
     * Arguments are positional, and many share a type: eleven TextViews, four LinearLayouts, and
     * pairs of ImageButtons, CheckBoxes, ImageViews and plain Views. A subclass that passes two
     * same-typed views in the wrong order still compiles but wires the wrong widget to the field.
     * _localFieldCount goes straight to ViewDataBinding and sets how many observed fields the
     * subclass can register by id.
     */
    protected BaseOnlinePaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       LinearLayout layoutActions,
                                       View viewDivider,
                                       ImageButton buttonBack,
                                       Button buttonSubmit,
                                       ImageButton buttonShare,
                                       CardView cardPayment,
                                       LinearLayout layoutPaymentMethods,
                                       CheckBox checkBoxSaveCard,
                                       CheckBox checkBoxAgree,
                                       ImageView imageCardLogo,
                                       ImageView imageIcon,
                                       TextView textTitle,
                                       ConstraintLayout layoutForm,
                                       TextView textAmount,
                                       TextView textTotal,
                                       LinearLayout layoutFooter,
                                       LinearLayout layoutHeader,
                                       ScrollView scrollView,
                                       SxcProgressFullScreenView progressView,
                                       View viewSeparator,
                                       RelativeLayout layoutOverlay,
                                       TextView textFee,
                                       TextView textDiscount,
                                       TextView textTax,
                                       TextView textShipping,
                                       TextView textGrandTotal,
                                       TextView textSubtotal,
                                       TextView textError,
                                       TextView textSupport) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutActions = layoutActions;
        this.viewDivider = viewDivider;
        this.buttonBack = buttonBack;
        this.buttonSubmit = buttonSubmit;
        this.buttonShare = buttonShare;
        this.cardPayment = cardPayment;
        this.layoutPaymentMethods = layoutPaymentMethods;
        this.checkBoxSaveCard = checkBoxSaveCard;
        this.checkBoxAgree = checkBoxAgree;
        this.imageCardLogo = imageCardLogo;
        this.imageIcon = imageIcon;
        this.textTitle = textTitle;
        this.layoutForm = layoutForm;
        this.textAmount = textAmount;
        this.textTotal = textTotal;
        this.layoutFooter = layoutFooter;
        this.layoutHeader = layoutHeader;
        this.scrollView = scrollView;
        this.progressView = progressView;
        this.viewSeparator = viewSeparator;
        this.layoutOverlay = layoutOverlay;
        this.textFee = textFee;
        this.textDiscount = textDiscount;
        this.textTax = textTax;
        this.textShipping = textShipping;
        this.textGrandTotal = textGrandTotal;
        this.textSubtotal = textSubtotal;
        this.textError = textError;
        this.textSupport = textSupport;
    }

    /**
     * This is abstract because the base class holds no logic that reacts to the model. Each
     * concrete binding stores the model and schedules its own rebind.
     */
    public abstract void setViewModel(CheckoutViewModel viewModel);
}
