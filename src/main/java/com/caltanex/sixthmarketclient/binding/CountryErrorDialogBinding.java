/*
 * Gives typed access to the four views of the country error dialog: a confirm button, content
 * text, an image and a title. inflate builds the dialog_country_error layout, and bind finds each
 * ID under its root. bind returns a binding only when all four views exist; otherwise it throws a
 * NullPointerException naming the first absent ID. The root must be a LinearLayout, since bind
 * casts it to one.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.caltanex.sixthmarketclient.R;

public final class CountryErrorDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView titleView;

  private CountryErrorDialogBinding(@NonNull LinearLayout rootView, @NonNull Button confirmButton,
      @NonNull TextView contentText, @NonNull AppCompatImageView imageView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.contentText = contentText;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated unattached so the returned view is its own root. Attaching happens
   * afterward through addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static CountryErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_country_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryErrorDialogBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it still identifies the view that was
    // null.
    int id;
    missingId: {
      id = R.id.confirmButton;
      Button confirmButton = (Button) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = (TextView) rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      // The cast requires an AppCompatImageView; a view with this ID of any other class throws
      // ClassCastException instead of reaching the missing-ID path.
      id = R.id.imageView;
      AppCompatImageView imageView = (AppCompatImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new CountryErrorDialogBinding((LinearLayout) rootView, confirmButton, contentText,
          imageView, titleView);
    }
    // Turns the numeric ID into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
