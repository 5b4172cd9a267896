/*
 * Holds typed references to the views of the choose-payment layout, so callers resolve them once
 * by id. inflate builds the view tree and hands it to bind. bind checks each required id in turn
 * and throws with the resource name of the first one it cannot find. The object stores only these
 * references.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

public final class ChoosePaymentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnProceed;

  @NonNull
  public final FrameLayout btnProceedView;

  @NonNull
  public final InfoSheetBinding infoSheet;

  @NonNull
  public final SxcProgressFullScreenView progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextInputEditText searchBar;

  @NonNull
  public final TextView textView4;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ChoosePaymentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnProceed,
      @NonNull FrameLayout btnProceedView, @NonNull InfoSheetBinding infoSheet,
      @NonNull SxcProgressFullScreenView progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextInputEditText searchBar, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.btnProceed = btnProceed;
    this.btnProceedView = btnProceedView;
    this.infoSheet = infoSheet;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.textView4 = textView4;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the root is added at most once, and adds it below only on
    // request. With attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_choose_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePaymentBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labelled block it still names the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.btn_proceed;
      Button btnProceed = (Button) rootView.findViewById(id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.btn_proceed_view;
      FrameLayout btnProceedView = (FrameLayout) rootView.findViewById(id);
      if (btnProceedView == null) {
        break missingId;
      }

      id = R.id.info_sheet;
      // The sheet is found as a plain View and then wrapped by InfoSheetBinding.bind.
      View infoSheet = rootView.findViewById(id);
      if (infoSheet == null) {
        break missingId;
      }
      InfoSheetBinding binding_infoSheet = InfoSheetBinding.bind(infoSheet);

      id = R.id.progress_bar;
      SxcProgressFullScreenView progressBar = (SxcProgressFullScreenView) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_bar;
      TextInputEditText searchBar = (TextInputEditText) rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ChoosePaymentBinding((ConstraintLayout) rootView, btnProceed, btnProceedView,
          binding_infoSheet, progressBar, recyclerView, searchBar, textView4);
    }
    // Reached only through a break. For example, a layout without btn_proceed puts that id's full
    // resource name into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
