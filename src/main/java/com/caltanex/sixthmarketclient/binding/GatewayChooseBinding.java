/*
 * Holds typed references to the thirteen views of the gateway-choose layout, among them a
 * checkbox, a proceed button, three rectangle layouts and their icons. inflate creates the tree
 * and passes it to bind. bind resolves every id in declaration order and fails on the first one it
 * cannot find. Only view references are kept; no listener or state is attached.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caltanex.sixthmarketclient.R;

public final class GatewayChooseBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up as a plain View, so a view of any type with this id is accepted.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final LinearLayout connexPayRectangle;

  @NonNull
  public final CheckBox flag;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView labelPaymentMethod;

  @NonNull
  public final Button proceedButton;

  @NonNull
  public final ImageView stripeIcon;

  @NonNull
  public final LinearLayout stripeRectangle;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final ImageView yapilyIcon;

  @NonNull
  public final LinearLayout yapilyRectangle;

  /**
   * Private, so every instance comes from bind with all thirteen views present.
   */
  private GatewayChooseBinding(@NonNull FrameLayout rootView, @NonNull View bottomDivider,
      @NonNull LinearLayout connexPayRectangle, @NonNull CheckBox flag, @NonNull ImageView icon,
      @NonNull TextView labelPaymentMethod, @NonNull Button proceedButton,
      @NonNull ImageView stripeIcon, @NonNull LinearLayout stripeRectangle,
      @NonNull TextView textView16, @NonNull TextView textView17, @NonNull TextView textView18,
      @NonNull ImageView yapilyIcon, @NonNull LinearLayout yapilyRectangle) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.connexPayRectangle = connexPayRectangle;
    this.flag = flag;
    this.icon = icon;
    this.labelPaymentMethod = labelPaymentMethod;
    this.proceedButton = proceedButton;
    this.stripeIcon = stripeIcon;
    this.stripeRectangle = stripeRectangle;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.yapilyIcon = yapilyIcon;
    this.yapilyRectangle = yapilyRectangle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GatewayChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand only when asked. A null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.fragment_gateway_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GatewayChooseBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the failure path after the labelled block can name it.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several ids are absent the message names the
      // first one in this sequence.
      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.connexPayRectangle;
      LinearLayout connexPayRectangle = (LinearLayout) rootView.findViewById(id);
      if (connexPayRectangle == null) {
        break missingId;
      }

      id = R.id.flag;
      CheckBox flag = (CheckBox) rootView.findViewById(id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.labelPaymentMethod;
      TextView labelPaymentMethod = (TextView) rootView.findViewById(id);
      if (labelPaymentMethod == null) {
        break missingId;
      }

      id = R.id.proceedButton;
      Button proceedButton = (Button) rootView.findViewById(id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.stripe_icon;
      ImageView stripeIcon = (ImageView) rootView.findViewById(id);
      if (stripeIcon == null) {
        break missingId;
      }

      id = R.id.stripeRectangle;
      LinearLayout stripeRectangle = (LinearLayout) rootView.findViewById(id);
      if (stripeRectangle == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = (TextView) rootView.findViewById(id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = (TextView) rootView.findViewById(id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = (TextView) rootView.findViewById(id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.yapily_icon;
      ImageView yapilyIcon = (ImageView) rootView.findViewById(id);
      if (yapilyIcon == null) {
        break missingId;
      }

      id = R.id.yapilyRectangle;
      LinearLayout yapilyRectangle = (LinearLayout) rootView.findViewById(id);
      if (yapilyRectangle == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout's top view is of
      // another type.
      return new GatewayChooseBinding((FrameLayout) rootView, bottomDivider, connexPayRectangle,
          flag, icon, labelPaymentMethod, proceedButton, stripeIcon, stripeRectangle, textView16,
          textView17, textView18, yapilyIcon, yapilyRectangle);
    }
    // Turns the id left from the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
