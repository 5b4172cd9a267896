/*
 * Holds typed references to the views of the card-entry dialog, so callers can reach the card
 * name, number, CVC, expiry spinners, zip code, preview views, privacy box and buttons without
 * looking them up again. inflate builds the dialog_card_input layout and hands its root to bind.
 * bind finds each required ID under that root. It then either builds the binding or throws on the
 * first ID it cannot find. The constructor is private, so bind is the only way an instance is
 * created, and every field is final and set once. getRoot returns the FrameLayout that the whole
 * tree hangs from.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caltanex.sixthmarketclient.R;

public final class CardInputDialogBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView cardHolderView;

  @NonNull
  public final EditText cardName;

  @NonNull
  public final TextView cardNameLabel;

  @NonNull
  public final EditText cardNumber;

  @NonNull
  public final TextView cardNumberLabel;

  @NonNull
  public final TextView creditCardLabel;

  @NonNull
  public final EditText cvc;

  @NonNull
  public final TextView cvcLabel;

  @NonNull
  public final TextView expiryDateLabel;

  @NonNull
  public final Spinner expiryMonth;

  @NonNull
  public final Spinner expiryYear;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView previewCardName;

  @NonNull
  public final TextView previewCardNumber;

  @NonNull
  public final TextView previewExpiry;

  @NonNull
  public final TextView previewExpiryLabel;

  @NonNull
  public final ConstraintLayout previewView;

  @NonNull
  public final CheckBox privacyBox;

  @NonNull
  public final TextView termsView;

  @NonNull
  public final EditText zipCode;

  @NonNull
  public final TextView zipCodeLabel;

  /**
   * Parameters arrive in the same order bind finds the views. Several names differ from the
   * fields: cardNameInput is stored as cardName, cardNumberInput as cardNumber, cvcInput as cvc,
   * the two spinners as expiryMonth and expiryYear, and zipCodeInput as zipCode. Any reordering
   * must keep each argument matched to its field.
   */
  private CardInputDialogBinding(@NonNull FrameLayout rootView, @NonNull Button cancelButton,
      @NonNull TextView cardHolderView, @NonNull EditText cardNameInput,
      @NonNull TextView cardNameLabel, @NonNull EditText cardNumberInput,
      @NonNull TextView cardNumberLabel, @NonNull TextView creditCardLabel,
      @NonNull EditText cvcInput, @NonNull TextView cvcLabel, @NonNull TextView expiryDateLabel,
      @NonNull Spinner expiryMonthSpinner, @NonNull Spinner expiryYearSpinner,
      @NonNull ImageView logoImage, @NonNull Button okButton, @NonNull TextView previewCardName,
      @NonNull TextView previewCardNumber, @NonNull TextView previewExpiry,
      @NonNull TextView previewExpiryLabel, @NonNull ConstraintLayout previewView,
      @NonNull CheckBox privacyBox, @NonNull TextView termsView, @NonNull EditText zipCodeInput,
      @NonNull TextView zipCodeLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cardHolderView = cardHolderView;
    this.cardName = cardNameInput;
    this.cardNameLabel = cardNameLabel;
    this.cardNumber = cardNumberInput;
    this.cardNumberLabel = cardNumberLabel;
    this.creditCardLabel = creditCardLabel;
    this.cvc = cvcInput;
    this.cvcLabel = cvcLabel;
    this.expiryDateLabel = expiryDateLabel;
    this.expiryMonth = expiryMonthSpinner;
    this.expiryYear = expiryYearSpinner;
    this.logoImage = logoImage;
    this.okButton = okButton;
    this.previewCardName = previewCardName;
    this.previewCardNumber = previewCardNumber;
    this.previewExpiry = previewExpiry;
    this.previewExpiryLabel = previewExpiryLabel;
    this.previewView = previewView;
    this.privacyBox = privacyBox;
    this.termsView = termsView;
    this.zipCode = zipCodeInput;
    this.zipCodeLabel = zipCodeLabel;
  }

  /**
   * Returns the same view that bind received, already cast to FrameLayout.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so the inflater returns the layout's own root rather than
   * the parent. It then adds that root to parent only when asked. Passing true with a null parent
   * therefore fails at addView.
   */
  @NonNull
  public static CardInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_card_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks views up in a fixed order inside the labeled block. Before each lookup, id is
   * overwritten with the ID being searched, so when a lookup returns null the break leaves id
   * naming the missing view. Only the first missing ID is reported, and views after it are not
   * checked.
   */
  @NonNull
  public static CardInputDialogBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the return at its end and falls through to the error path
    // below.
    missingId: {
      id = R.id.cancelButton;
      // Each cast throws ClassCastException if the view with this ID has another type; only a null
      // result reaches the missing-ID path.
      Button cancelButton = (Button) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.card_holder;
      TextView cardHolderView = (TextView) rootView.findViewById(id);
      if (cardHolderView == null) {
        break missingId;
      }

      id = R.id.card_name;
      EditText cardNameInput = (EditText) rootView.findViewById(id);
      if (cardNameInput == null) {
        break missingId;
      }

      id = R.id.card_name_label;
      TextView cardNameLabel = (TextView) rootView.findViewById(id);
      if (cardNameLabel == null) {
        break missingId;
      }

      id = R.id.card_number;
      EditText cardNumberInput = (EditText) rootView.findViewById(id);
      if (cardNumberInput == null) {
        break missingId;
      }

      id = R.id.card_number_label;
      TextView cardNumberLabel = (TextView) rootView.findViewById(id);
      if (cardNumberLabel == null) {
        break missingId;
      }

      // The credit_card ID fills creditCardLabel, and the p_ IDs further down fill the preview
      // fields. Callers reach these views by the field names, not the IDs.
      id = R.id.credit_card;
      TextView creditCardLabel = (TextView) rootView.findViewById(id);
      if (creditCardLabel == null) {
        break missingId;
      }

      id = R.id.cvc;
      EditText cvcInput = (EditText) rootView.findViewById(id);
      if (cvcInput == null) {
        break missingId;
      }

      id = R.id.cvc_label;
      TextView cvcLabel = (TextView) rootView.findViewById(id);
      if (cvcLabel == null) {
        break missingId;
      }

      id = R.id.expiry_date_label;
      TextView expiryDateLabel = (TextView) rootView.findViewById(id);
      if (expiryDateLabel == null) {
        break missingId;
      }

      id = R.id.expiry_month;
      Spinner expiryMonthSpinner = (Spinner) rootView.findViewById(id);
      if (expiryMonthSpinner == null) {
        break missingId;
      }

      id = R.id.expiry_year;
      Spinner expiryYearSpinner = (Spinner) rootView.findViewById(id);
      if (expiryYearSpinner == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logoImage = (ImageView) rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = (Button) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.p_card_name;
      TextView previewCardName = (TextView) rootView.findViewById(id);
      if (previewCardName == null) {
        break missingId;
      }

      id = R.id.p_card_number;
      TextView previewCardNumber = (TextView) rootView.findViewById(id);
      if (previewCardNumber == null) {
        break missingId;
      }

      id = R.id.p_expiry;
      TextView previewExpiry = (TextView) rootView.findViewById(id);
      if (previewExpiry == null) {
        break missingId;
      }

      id = R.id.p_expiry_label;
      TextView previewExpiryLabel = (TextView) rootView.findViewById(id);
      if (previewExpiryLabel == null) {
        break missingId;
      }

      id = R.id.previewView;
      ConstraintLayout previewView = (ConstraintLayout) rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.privacy_box;
      CheckBox privacyBox = (CheckBox) rootView.findViewById(id);
      if (privacyBox == null) {
        break missingId;
      }

      id = R.id.terms_view;
      TextView termsView = (TextView) rootView.findViewById(id);
      if (termsView == null) {
        break missingId;
      }

      id = R.id.zipCode;
      EditText zipCodeInput = (EditText) rootView.findViewById(id);
      if (zipCodeInput == null) {
        break missingId;
      }

      id = R.id.zip_label;
      TextView zipCodeLabel = (TextView) rootView.findViewById(id);
      if (zipCodeLabel == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a FrameLayout passes every lookup and then
      // throws ClassCastException.
      return new CardInputDialogBinding((FrameLayout) rootView, cancelButton, cardHolderView,
          cardNameInput, cardNameLabel, cardNumberInput, cardNumberLabel, creditCardLabel,
          cvcInput, cvcLabel, expiryDateLabel, expiryMonthSpinner, expiryYearSpinner, logoImage,
          okButton, previewCardName, previewCardNumber, previewExpiry, previewExpiryLabel,
          previewView, privacyBox, termsView, zipCodeInput, zipCodeLabel);
    }
    // getResourceName turns the integer ID into its resource name, so the exception message names
    // the missing view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
