/*
 * Holds typed references to a payment form's views: a submit button, two consent check boxes, two
 * dividers, a label and eight text fields. It also holds the nullable CheckoutViewModel that the
 * layout binds to. A concrete subclass hands the views to the constructor and implements
 * setViewModel.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;

public abstract class PaymentBinding extends ViewDataBinding {
    @NonNull
    public final Button submitButton;
    @NonNull
    public final CheckBox checkBoxInfo;
    @NonNull
    public final CheckBox checkBoxPrivacy;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final TextView confirmLabel;
    @NonNull
    public final EditText emailField;
    @NonNull
    public final EditText emailConfirmField;
    @NonNull
    public final EditText firstNameField;
    @NonNull
    public final EditText dataField;
    @NonNull
    public final EditText idField;
    @NonNull
    public final EditText phoneField;
    @NonNull
    public final EditText lastNameField;
    @NonNull
    public final EditText extraField;

    /**
     * Null until setViewModel stores a model; protected so implementing subclasses can read it
     * while binding.
     */
    @Nullable
    protected CheckoutViewModel mViewModel;


    /**
     * Fields are assigned in parameter order, so subclass calls must pass views in exactly this
     * order. Two adjacent CheckBox parameters and eight EditText parameters share types, so a swap
     * would compile without any error.
     */
    protected PaymentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button submitButton,
                             CheckBox checkBoxInfo, CheckBox checkBoxPrivacy, View divider1, View divider2,
                             TextView confirmLabel, EditText emailField, EditText emailConfirmField,
                             EditText firstNameField, EditText dataField, EditText idField, EditText phoneField,
                             EditText lastNameField, EditText extraField) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.checkBoxInfo = checkBoxInfo;
        this.checkBoxPrivacy = checkBoxPrivacy;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.confirmLabel = confirmLabel;
        this.emailField = emailField;
        this.emailConfirmField = emailConfirmField;
        this.firstNameField = firstNameField;
        this.dataField = dataField;
        this.idField = idField;
        this.phoneField = phoneField;
        this.lastNameField = lastNameField;
        this.extraField = extraField;
    }

    /**
     * Null is accepted and clears the bound model.
     */
    public abstract void setViewModel(@Nullable CheckoutViewModel viewModel);
}
