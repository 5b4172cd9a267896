/*
 * Declares the base binding for a payment form, with thirteen public view fields and a
 * CheckoutViewModel slot; a subclass supplies the views and implements setViewModel. The
 * constructor forwards the binding component, root and observable-field count to ViewDataBinding,
 * then stores each view in its field.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;

public abstract class PaymentFormBinding extends ViewDataBinding {

    public final Button submitButton;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final View dividerView;
    public final View separatorView;
    public final TextView titleText;

    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final EditText fourthInput;
    public final EditText fifthInput;
    public final EditText sixthInput;
    public final EditText seventhInput;

    /**
     * Protected so a subclass's setViewModel can store the model it binds; nothing in this class
     * reads it.
     */
    protected CheckoutViewModel mViewModel;

    /**
     * Views are positional, and the seven EditTexts share one type, so swapping two arguments
     * compiles but binds the wrong input.
     */
    protected PaymentFormBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            Button submitButton,
            CheckBox firstCheckBox,
            CheckBox secondCheckBox,
            View dividerView,
            View separatorView,
            TextView titleText,
            EditText firstInput,
            EditText secondInput,
            EditText thirdInput,
            EditText fourthInput,
            EditText fifthInput,
            EditText sixthInput,
            EditText seventhInput) {
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.dividerView = dividerView;
        this.separatorView = separatorView;
        this.titleText = titleText;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.sixthInput = sixthInput;
        this.seventhInput = seventhInput;
    }

    /**
     * Each concrete subclass decides how the model reaches the views.
     */
    public abstract void setViewModel(CheckoutViewModel viewModel);
}
