/*
 * Abstract holder for a voucher detail layout: twenty-eight final view references plus a protected
 * SmartVoucherViewModel, with the abstract setViewModel left to a subclass. The constructor hands
 * the binding component, root and local field count to ViewDataBinding, then assigns each view
 * argument to a field. Several arguments land in fields with different names, so an argument's
 * position, not its parameter name, decides which field it fills.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.smartvoucher.adapters.SmartVoucherViewModel;

public abstract class SmartVoucherBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout actionOneOfTimeText;

  @NonNull
  public final CardView actionSingleUse;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final Guideline separatorStartGuideline;

  @NonNull
  public final Guideline separatorEndGuideline;

  @NonNull
  public final ImageView headerBackdrop;

  @NonNull
  public final TextView buyActionText;

  @NonNull
  public final TextView creditsLabel;

  @NonNull
  public final TextView buyQtyText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView headerShortDescriptionText;

  @NonNull
  public final TextView headerTitleText;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final RecyclerView voucherList;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView creditBonusText;

  @NonNull
  public final TextView footerValue;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextView warningText;

  @NonNull
  public final TextView expiryText;

  @NonNull
  public final TextView limitText;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView remainingText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView totalText;

  /**
   * Nothing in this class reads or writes it beyond the declaration; only subclasses can use it.
   */
  protected SmartVoucherViewModel mViewModel;

  /**
   * Arguments that fill fields of another name: buyPriceValue goes to creditsLabel,
   * headerFooterLayout to headerLayout, nominalPriceValue to creditBonusText, note to footerValue,
   * stepDescription to helpText, buyPriceLabel to warningText, buyQtyLabel to expiryText,
   * codeLabel to limitText, nominalPriceLabel to remainingText, statusLabel to priceText and
   * stepTitle to totalText.
   */
  protected SmartVoucherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionOneOfTimeText, CardView actionSingleUse, ImageView badgeIcon,
      Guideline separatorStartGuideline, Guideline separatorEndGuideline,
      ImageView headerBackdrop, TextView buyActionText, TextView buyPriceValue,
      TextView buyQtyText, TextView codeText, TextView dateText,
      TextView headerShortDescriptionText, TextView headerTitleText, TextView labelView,
      LinearLayout detailsLayout, RecyclerView voucherList, RelativeLayout headerFooterLayout,
      TextView nominalPriceValue, TextView note, TextView statusText, TextView stepDescription,
      TextView buyPriceLabel, TextView buyQtyLabel, TextView codeLabel, TextView dateLabel,
      TextView nominalPriceLabel, TextView statusLabel, TextView stepTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionOneOfTimeText = actionOneOfTimeText;
    this.actionSingleUse = actionSingleUse;
    this.badgeIcon = badgeIcon;
    this.separatorStartGuideline = separatorStartGuideline;
    this.separatorEndGuideline = separatorEndGuideline;
    this.headerBackdrop = headerBackdrop;
    this.buyActionText = buyActionText;
    this.creditsLabel = buyPriceValue;
    this.buyQtyText = buyQtyText;
    this.codeText = codeText;
    this.dateText = dateText;
    this.headerShortDescriptionText = headerShortDescriptionText;
    this.headerTitleText = headerTitleText;
    this.labelView = labelView;
    this.detailsLayout = detailsLayout;
    this.voucherList = voucherList;
    this.headerLayout = headerFooterLayout;
    this.creditBonusText = nominalPriceValue;
    this.footerValue = note;
    this.statusText = statusText;
    this.helpText = stepDescription;
    this.warningText = buyPriceLabel;
    this.expiryText = buyQtyLabel;
    this.limitText = codeLabel;
    this.dateLabel = dateLabel;
    this.remainingText = nominalPriceLabel;
    this.priceText = statusLabel;
    this.totalText = stepTitle;
  }

  /**
   * Abstract, so each concrete binding decides how a new SmartVoucherViewModel is stored and when
   * the views are refreshed from it.
   */
  public abstract void setViewModel(@Nullable SmartVoucherViewModel viewModel);
}
