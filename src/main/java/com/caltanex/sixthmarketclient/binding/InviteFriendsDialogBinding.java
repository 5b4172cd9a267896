/*
 * Wraps the invite-friends dialog layout: a close button, error text, a logo image, the invite
 * input, three Material text views and a send button, all found in dialog_invite_friends. inflate
 * creates the layout and passes its root to bind. bind looks up each ID in turn. It then either
 * constructs the binding through the private constructor or throws a NullPointerException naming
 * the first ID it did not find. Several layout IDs differ from the field names, so callers reach
 * the views through the fields.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textview.MaterialTextView;
import com.caltanex.sixthmarketclient.R;

public final class InviteFriendsDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final EditText inputLayout;

  @NonNull
  public final MaterialTextView headerText;

  @NonNull
  public final MaterialTextView bodyText;

  @NonNull
  public final MaterialTextView footerText;

  @NonNull
  public final Button sendButton;

  /**
   * Argument-to-field mapping: actionCloseButton becomes cancelButton and inviteInput becomes
   * inputLayout. The three text views keep header, body, footer order.
   */
  private InviteFriendsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton actionCloseButton, @NonNull TextView errorView,
      @NonNull ImageView logoImage, @NonNull EditText inviteInput,
      @NonNull MaterialTextView headerText, @NonNull MaterialTextView bodyText,
      @NonNull MaterialTextView footerText, @NonNull Button sendButton) {
    this.rootView = rootView;
    this.cancelButton = actionCloseButton;
    this.errorView = errorView;
    this.logoImage = logoImage;
    this.inputLayout = inviteInput;
    this.headerText = headerText;
    this.bodyText = bodyText;
    this.footerText = footerText;
    this.sendButton = sendButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so the layout's own root comes back, then adds it to parent only
   * when requested. A true flag with a null parent fails at addView.
   */
  @NonNull
  public static InviteFriendsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_invite_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteFriendsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The view with ID actionClose must be an ImageButton, and it is stored as cancelButton.
      id = R.id.actionClose;
      ImageButton actionCloseButton = (ImageButton) rootView.findViewById(id);
      if (actionCloseButton == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = (TextView) rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      // imageView8 fills logoImage, and the view with ID inputLayout below is cast to EditText.
      id = R.id.imageView8;
      ImageView logoImage = (ImageView) rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      EditText inviteInput = (EditText) rootView.findViewById(id);
      if (inviteInput == null) {
        break missingId;
      }

      // materialTextView2, 3 and 4 map in that order to headerText, bodyText and footerText.
      // Swapping the IDs here swaps which text each field refers to.
      id = R.id.materialTextView2;
      MaterialTextView headerText = (MaterialTextView) rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.materialTextView3;
      MaterialTextView bodyText = (MaterialTextView) rootView.findViewById(id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.materialTextView4;
      MaterialTextView footerText = (MaterialTextView) rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = (Button) rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of any other type throws
      // ClassCastException after all lookups succeed.
      return new InviteFriendsDialogBinding((LinearLayout) rootView, actionCloseButton, errorView,
          logoImage, inviteInput, headerText, bodyText, footerText, sendButton);
    }
    // The resource name of the last ID tried goes into the message, naming the first view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
