/*
 * Holds sixteen view references for a list layout with a toolbar footer, two check boxes and total
 * and UUID text views, and hands the binding component, root and local field count to
 * ViewDataBinding. It declares no variables or setters, so any binding behaviour must come from a
 * concrete subclass calling this constructor.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OrangeListBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final CheckBox firstCheckBox;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final CheckBox secondCheckBox;

  @NonNull
  public final LinearLayout stepFooterLayout;

  @NonNull
  public final Toolbar stepFooterToolbar;

  @NonNull
  public final TextView stepFooterValueText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView totalValue;

  @NonNull
  public final TextView uuidText;

  @NonNull
  public final TextView uuidValue;

  /**
   * The arguments arrive in a different order from the field declarations, for example
   * secondCheckBox before priceText and both footer layouts after stepFooterValueText; each is
   * assigned by name, so callers must follow this parameter list, not the field order.
   */
  protected OrangeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, Button button, ImageButton closeButton, CheckBox firstCheckBox,
      CheckBox secondCheckBox, TextView priceText, TextView stepFooterValueText,
      LinearLayout footerLayout, LinearLayout stepFooterLayout, ImageView imageView,
      RecyclerView itemList, Toolbar stepFooterToolbar, TextView totalText, TextView totalValue,
      TextView uuidText, TextView uuidValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.button = button;
    this.closeButton = closeButton;
    this.firstCheckBox = firstCheckBox;
    this.footerLayout = footerLayout;
    this.imageView = imageView;
    this.itemList = itemList;
    this.priceText = priceText;
    this.secondCheckBox = secondCheckBox;
    this.stepFooterLayout = stepFooterLayout;
    this.stepFooterToolbar = stepFooterToolbar;
    this.stepFooterValueText = stepFooterValueText;
    this.totalText = totalText;
    this.totalValue = totalValue;
    this.uuidText = uuidText;
    this.uuidValue = uuidValue;
  }
}
