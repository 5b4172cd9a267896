/*
 * Gives typed access to the promo code dialog: a cancel button, the promo code input, its label
 * and an OK button. inflate builds the dialog_promo_code layout and passes its root to bind. bind
 * returns a binding only if all four IDs resolve. Otherwise it throws a NullPointerException
 * naming the first missing one. The root must be a LinearLayout.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textview.MaterialTextView;
import com.caltanex.sixthmarketclient.R;

public final class PromoCodeDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText inputPromoCode;

  @NonNull
  public final MaterialTextView promoCodeLabel;

  @NonNull
  public final Button okButton;

  /**
   * promoCodeInput is stored as inputPromoCode; the other arguments keep their names.
   */
  private PromoCodeDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull EditText promoCodeInput, @NonNull MaterialTextView promoCodeLabel,
      @NonNull Button okButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.inputPromoCode = promoCodeInput;
    this.promoCodeLabel = promoCodeLabel;
    this.okButton = okButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates unattached so the layout's own root is returned, then adds it to parent only if
   * asked. attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static PromoCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoCodeDialogBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so a break leaves it naming the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = (Button) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.inputPromoCode;
      EditText promoCodeInput = (EditText) rootView.findViewById(id);
      if (promoCodeInput == null) {
        break missingId;
      }

      // The label comes from the generic materialTextView ID and must be a MaterialTextView, or
      // the cast throws.
      id = R.id.materialTextView;
      MaterialTextView promoCodeLabel = (MaterialTextView) rootView.findViewById(id);
      if (promoCodeLabel == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = (Button) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      return new PromoCodeDialogBinding((LinearLayout) rootView, cancelButton, promoCodeInput,
          promoCodeLabel, okButton);
    }
    // Converts the ID to its resource name so the exception message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
