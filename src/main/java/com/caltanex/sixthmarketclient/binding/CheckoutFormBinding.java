/*
 * A base type for a checkout form binding that keeps final references to the form's eleven views
 * and a bindable CheckoutViewModel, and leaves setViewModel to a subclass. The constructor takes
 * the views in a fixed order and stores each one once.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;

public abstract class CheckoutFormBinding extends ViewDataBinding {

    /**
     * Passes the component, root and local field count to ViewDataBinding, then stores each view.
     * Because the fields are final, the set of views is fixed for the lifetime of the binding.
     */
    protected CheckoutFormBinding(Object _bindingComponent, View _root, int _localFieldCount
                              , Button payButton, ImageButton backButton, CheckBox termsCheckBox
                              , TextView titleLabel, TextView subtitleLabel, ConstraintLayout formContainer
                              , Spinner gatewaySpinner, TextView cardNumberLabel, TextView expiryLabel
                              , EditText firstNameField, EditText lastNameField) {
        super(_bindingComponent, _root, _localFieldCount);
        this.payButton = payButton;
        this.backButton = backButton;
        this.termsCheckBox = termsCheckBox;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.formContainer = formContainer;
        this.gatewaySpinner = gatewaySpinner;
        this.cardNumberLabel = cardNumberLabel;
        this.expiryLabel = expiryLabel;
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
    }

    public final Button payButton;

    public final ImageButton backButton;

    public final CheckBox termsCheckBox;

    public final TextView titleLabel;

    public final TextView subtitleLabel;

    public final ConstraintLayout formContainer;

    public final Spinner gatewaySpinner;

    public final TextView cardNumberLabel;

    public final TextView expiryLabel;

    public final EditText firstNameField;

    public final EditText lastNameField;

    @Bindable
    protected CheckoutViewModel viewModel;

    /**
     * Implementations receive a model that may be null, as the annotation allows.
     */
    public abstract void setViewModel(@Nullable CheckoutViewModel viewModel);
}
