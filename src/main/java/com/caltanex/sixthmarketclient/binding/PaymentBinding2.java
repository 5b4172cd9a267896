/*
 * Inflates or wraps the activity_payment layout and looks up its wallet button, icon and two text
 * views by id, keeping them as final fields beside the ConstraintLayout root. Both inflate
 * overloads end in bind, which stops at the first view it cannot find and names it in the
 * exception.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.caltanex.sixthmarketclient.R;

public final class PaymentBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnWallet;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final MaterialTextView labelView;

  @NonNull
  public final MaterialTextView titleView;

  private PaymentBinding2(@NonNull ConstraintLayout rootView, @NonNull Button btnWallet,
      @NonNull ImageView iconView, @NonNull MaterialTextView labelView,
      @NonNull MaterialTextView titleView) {
    this.rootView = rootView;
    this.btnWallet = btnWallet;
    this.iconView = iconView;
    this.labelView = labelView;
    this.titleView = titleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; when attachToParent is true it is added
    // afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentBinding2 bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found
    int id;
    // Each lookup sets id before searching, so a break leaves id on the first missing view in the
    // order btn_wallet, iconView, labelView, titleView.
    missingId: {
      id = R.id.btn_wallet;
      Button btnWallet = (Button) rootView.findViewById(id);
      if (btnWallet == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = (ImageView) rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.labelView;
      MaterialTextView labelView = (MaterialTextView) rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.titleView;
      MaterialTextView titleView = (MaterialTextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a root of another type fails with
      // ClassCastException.
      return new PaymentBinding2((ConstraintLayout) rootView, btnWallet, iconView, labelView,
          titleView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
