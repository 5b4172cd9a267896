/*
 * Declares the views of a quantity stepper: minus and plus buttons around a count text, positioned
 * by two guidelines, with two Integer layout variables. A concrete subclass supplies the views and
 * implements the two setters.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class QuantityControlBinding extends ViewDataBinding {
  @NonNull
  public final Button minusButton;

  @NonNull
  public final Button plusButton;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final TextView countText;

  /**
   * Integer slots for the two variables; the setters accept null, so readers must expect it.
   */
  protected Integer mEnabledState;

  protected Integer mCount;

  protected QuantityControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button minusButton, Button plusButton, Guideline guidelineStart, Guideline guidelineEnd,
      TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.minusButton = minusButton;
    this.plusButton = plusButton;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.countText = countText;
  }

  /**
   * Implementations receive a value that decides whether the plus button is enabled.
   */
  public abstract void setEnabledState(@Nullable Integer enabledState);

  public abstract void setCount(@Nullable Integer count);
}
