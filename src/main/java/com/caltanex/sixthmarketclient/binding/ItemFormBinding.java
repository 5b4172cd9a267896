/*
 * Declares the view fields and bindable variables for a data-bound form with a Checkout item as
 * its main variable. The form has back and next buttons, two check boxes, labels, and rows of text
 * inside linear and relative containers. The class is abstract, and its constructor only stores
 * views that a concrete binding has already found. It passes the binding component, root and
 * observable-field count up to ViewDataBinding. The five abstract setters are the entry points for
 * layout variables, and the protected m fields are the slots for the item, the text, the two
 * Boolean flags and the label.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.caltanex.common.models.cart.Checkout;

public abstract class ItemFormBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final CheckBox rememberCheckBox;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final LinearLayout middleContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final RelativeLayout welcomeCreditLayout;

  @NonNull
  public final TextView welcomeCreditText;

  @NonNull
  public final TextView buyableDiscountText;

  @NonNull
  public final TextView nonBuyableDiscountText;

  @NonNull
  public final TextView fourthRowText;

  @NonNull
  public final TextView fifthRowText;

  @NonNull
  public final TextView sixthRowText;

  @NonNull
  public final TextView seventhRowText;

  @NonNull
  public final TextView eighthRowText;

  @NonNull
  public final RelativeLayout secondRowContainer;

  @NonNull
  public final TextView ninthText;

  @NonNull
  public final TextView tenthText;

  @NonNull
  public final TextView eleventhText;

  @NonNull
  public final RelativeLayout thirdRowContainer;

  /**
   * Each setter accepts null, so code that reads mItem, the flags or the strings must handle null.
   */
  protected Checkout mItem;

  protected String mText;

  protected Boolean mFlagOne;

  protected Boolean mFlagTwo;

  protected String mLabel;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable fields the
   * binding can track. Views must be passed in parameter order. firstRowContainer, firstRowText,
   * secondRowText and thirdRowText are stored as welcomeCreditLayout, welcomeCreditText,
   * buyableDiscountText and nonBuyableDiscountText.
   */
  protected ItemFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, ImageButton nextButton, CheckBox agreeCheckBox,
      CheckBox rememberCheckBox, TextView titleText, TextView subtitleText, TextView messageText,
      TextView footerText, LinearLayout topContainer, LinearLayout middleContainer,
      LinearLayout bottomContainer, TextView firstLabel, TextView secondLabel, TextView thirdLabel,
      TextView fourthLabel, RelativeLayout firstRowContainer, TextView firstRowText,
      TextView secondRowText, TextView thirdRowText, TextView fourthRowText, TextView fifthRowText,
      TextView sixthRowText, TextView seventhRowText, TextView eighthRowText,
      RelativeLayout secondRowContainer, TextView ninthText, TextView tenthText,
      TextView eleventhText, RelativeLayout thirdRowContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.agreeCheckBox = agreeCheckBox;
    this.rememberCheckBox = rememberCheckBox;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.messageText = messageText;
    this.footerText = footerText;
    this.topContainer = topContainer;
    this.middleContainer = middleContainer;
    this.bottomContainer = bottomContainer;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    // Only the first row's container and the first three row texts are renamed; the rest keep
    // their numbered names.
    this.welcomeCreditLayout = firstRowContainer;
    this.welcomeCreditText = firstRowText;
    this.buyableDiscountText = secondRowText;
    this.nonBuyableDiscountText = thirdRowText;
    this.fourthRowText = fourthRowText;
    this.fifthRowText = fifthRowText;
    this.sixthRowText = sixthRowText;
    this.seventhRowText = seventhRowText;
    this.eighthRowText = eighthRowText;
    this.secondRowContainer = secondRowContainer;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
    this.eleventhText = eleventhText;
    this.thirdRowContainer = thirdRowContainer;
  }

  /**
   * Takes the Checkout model for the form; how it is stored and rebound is left to the
   * implementing subclass.
   */
  public abstract void setItem(@Nullable Checkout item);

  public abstract void setText(@Nullable String text);

  /**
   * Boolean rather than boolean, so null is a third state that an implementation has to map to
   * something.
   */
  public abstract void setFlagOne(@Nullable Boolean flagOne);

  public abstract void setFlagTwo(@Nullable Boolean flagTwo);

  public abstract void setLabel(@Nullable String label);
}
