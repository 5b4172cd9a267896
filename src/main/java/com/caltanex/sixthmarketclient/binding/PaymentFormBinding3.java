/*
 * Declares the views of a data-bound payment form: the pay button, save-card and agree check
 * boxes, a spinner, a title, and edit fields for name, card, expiry, CVC and billing contact
 * details. Being abstract, it only stores views that a concrete binding supplies and passes the
 * binding component, root and field count up to ViewDataBinding. setPaymentMethod is the one
 * variable entry point, and mPaymentMethod is its slot.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;

public abstract class PaymentFormBinding3 extends ViewDataBinding {
  @NonNull
  public final Button payButton;

  @NonNull
  public final CheckBox saveCardCheckBox;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText firstNameInput;

  @NonNull
  public final EditText lastNameInput;

  @NonNull
  public final EditText cardNumberInput;

  @NonNull
  public final EditText expiryInput;

  @NonNull
  public final EditText cvcInput;

  @NonNull
  public final EditText postalCodeInput;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final EditText cityInput;

  @NonNull
  public final EditText stateInput;

  @NonNull
  public final EditText bulletinCodeInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText emailInput;

  /**
   * Holds a CheckoutViewModel under the name mPaymentMethod, and may be null because the setter
   * accepts null.
   */
  protected CheckoutViewModel mPaymentMethod;

  /**
   * Arguments must follow this order exactly. The view passed as countryInput is stored in
   * bulletinCodeInput and is reached only through that name.
   */
  protected PaymentFormBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      Button payButton, CheckBox saveCardCheckBox, CheckBox agreeCheckBox,
      RelativeLayout containerLayout, View dividerOne, View dividerTwo, Spinner spinner,
      TextView titleText, EditText firstNameInput, EditText lastNameInput,
      EditText cardNumberInput, EditText expiryInput, EditText cvcInput, EditText postalCodeInput,
      EditText addressInput, EditText cityInput, EditText stateInput, EditText countryInput,
      EditText phoneInput, EditText emailInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.payButton = payButton;
    this.saveCardCheckBox = saveCardCheckBox;
    this.agreeCheckBox = agreeCheckBox;
    this.containerLayout = containerLayout;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.spinner = spinner;
    this.titleText = titleText;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.cardNumberInput = cardNumberInput;
    this.expiryInput = expiryInput;
    this.cvcInput = cvcInput;
    this.postalCodeInput = postalCodeInput;
    this.addressInput = addressInput;
    this.cityInput = cityInput;
    this.stateInput = stateInput;
    this.bulletinCodeInput = countryInput;
    this.phoneInput = phoneInput;
    this.emailInput = emailInput;
  }

  /**
   * Implementations receive the CheckoutViewModel that the layout's bindings read from.
   */
  public abstract void setPaymentMethod(@Nullable CheckoutViewModel paymentMethod);
}
