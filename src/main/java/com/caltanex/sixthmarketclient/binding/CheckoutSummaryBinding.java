/*
 * Connects the checkout summary views to five variables. Each setter stores its value, sets its
 * dirty bit and asks for a rebind. Later, executeBindings takes and clears the pending bits under
 * the lock and writes only the views whose bits are set. Checkout amounts are formatted with the
 * currency symbol through LocaleUtils.formatPrice. The loading flag shows the message line. The
 * checkout-enabled flag turns the two check boxes on or off and hides the footer note. The label
 * becomes the title. The view fields belong to ItemFormBinding, which the private constructor
 * fills from the tagged views.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.caltanex.common.models.cart.Checkout;

import app.dialog.LocaleUtils;

/**
 * Binds the checkout summary (layout_checkout_summary, included by activity_checkout) to the
 * Checkout totals, the currency symbol (text), the loading flag (flagOne), the checkout-enabled
 * flag (flagTwo) and the total label (label). Dirty bits: 0x1 item, 0x2 text, 0x4 flagOne, 0x8
 * flagTwo, 0x10 label, 0x20 full invalidate.
 */
public class CheckoutSummaryBinding extends ItemFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Every view is found by its binding_N tag, so the layout needs no ids of its own.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootLinearLayout;

    /**
     * mapBindings walks the inflated root and returns the tagged views by index. The private
     * constructor then casts each one to its view type.
     */
    public CheckoutSummaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 slots: index 0 is the root, 1 to 29 are the views tagged binding_1 to binding_29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    /**
     * The argument order must match ItemFormBinding's constructor. Each index is the N of that
     * view's binding_N tag, so moving a view to another tag changes its index here.
     */
    private CheckoutSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No LiveData is observed here; the including binding pushes plain values in.
        super(bindingComponent, root, 0
                , (ImageButton) bindings[17]
                , (ImageButton) bindings[20]
                , (CheckBox) bindings[15]
                , (CheckBox) bindings[18]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[28]
                , (TextView) bindings[29]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[21]
                , (TextView) bindings[5]
                , (TextView) bindings[8]
                , (TextView) bindings[12]
                , (TextView) bindings[22]
                , (RelativeLayout) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[13]
                , (TextView) bindings[16]
                , (TextView) bindings[19]
                , (TextView) bindings[23]
                , (TextView) bindings[24]
                , (RelativeLayout) bindings[7]
                , (TextView) bindings[25]
                , (TextView) bindings[26]
                , (TextView) bindings[27]
                , (RelativeLayout) bindings[11]
        );
        // The binding_N tags only serve mapBindings. Once every view is found, each tag is set
        // back to null.
        this.backButton.setTag(null);
        this.nextButton.setTag(null);
        this.agreeCheckBox.setTag(null);
        this.rememberCheckBox.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.messageText.setTag(null);
        this.footerText.setTag(null);
        this.topContainer.setTag(null);
        this.middleContainer.setTag(null);
        this.bottomContainer.setTag(null);
        this.firstLabel.setTag(null);
        this.secondLabel.setTag(null);
        this.thirdLabel.setTag(null);
        this.fourthLabel.setTag(null);
        this.welcomeCreditLayout.setTag(null);
        this.welcomeCreditText.setTag(null);
        this.buyableDiscountText.setTag(null);
        this.nonBuyableDiscountText.setTag(null);
        this.fourthRowText.setTag(null);
        this.fifthRowText.setTag(null);
        this.sixthRowText.setTag(null);
        this.seventhRowText.setTag(null);
        this.eighthRowText.setTag(null);
        this.secondRowContainer.setTag(null);
        this.ninthText.setTag(null);
        this.tenthText.setTag(null);
        this.eleventhText.setTag(null);
        this.thirdRowContainer.setTag(null);
        this.rootLinearLayout = (LinearLayout) bindings[0];
        this.rootLinearLayout.setTag(null);
        // setRootTag marks the root with this binding, so the binding can be found again from its
        // view.
        setRootTag(root);
        // The first full rebind fills the views before any variable is set. With item null, the
        // amount rows stay empty and the shipping row is hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags in this class is under this object's lock.
        synchronized (this) {
            // 0x20 is part of every mask in executeBindings.
            mDirtyFlags = 0x20L;
        }
        // requestRebind schedules executeBindings instead of running it at once, so several
        // changes in a row can share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the 0x20 of a full invalidate.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.caltanex.sixthmarketclient.BR.item == variableId) {
            setItem((Checkout) variable);
        }
        else if (com.caltanex.sixthmarketclient.BR.text == variableId) {
            setText((String) variable);
        }
        else if (com.caltanex.sixthmarketclient.BR.flagOne == variableId) {
            setFlagOne((Boolean) variable);
        }
        else if (com.caltanex.sixthmarketclient.BR.flagTwo == variableId) {
            setFlagTwo((Boolean) variable);
        }
        else if (com.caltanex.sixthmarketclient.BR.label == variableId) {
            setLabel((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, set its bit under the lock, notify
     * observers of that property, then request a rebind. The views change only when
     * executeBindings runs.
     */
    @Override
    public void setItem(@Nullable Checkout item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.item);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String text) {
        this.mText = text;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.text);
        super.requestRebind();
    }

    /**
     * A null flag is allowed here; executeBindings reads it as false through safeUnbox.
     */
    @Override
    public void setFlagOne(@Nullable Boolean flagOne) {
        this.mFlagOne = flagOne;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.flagOne);
        super.requestRebind();
    }

    @Override
    public void setFlagTwo(@Nullable Boolean flagTwo) {
        this.mFlagTwo = flagTwo;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.flagTwo);
        super.requestRebind();
    }

    @Override
    public void setLabel(@Nullable String label) {
        this.mLabel = label;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.label);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (local field count 0), so no field change
        // ever needs handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Bits are read and cleared in one locked step. A setter that runs during the pass
            // therefore sets a fresh bit and causes another pass, and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Checkout item = mItem;
        String text = mText;
        Boolean flagOne = mFlagOne;
        Boolean flagTwo = mFlagTwo;
        String label = mLabel;
        String itemTotalText = null;
        String itemShippingText = null;
        String itemSxcCardWalletText = null;
        String itemSxcTicketAvailableText = null;
        String itemTotalWithCpText = null;
        String itemIncomingCreditsText = null;
        int itemShippingViewVisibleViewGone = 0;
        boolean safeUnboxFlagOne = false;
        boolean safeUnboxFlagTwo = false;

        // Mask 0x23 is item (0x1), text (0x2) or a full invalidate (0x20).
        if ((dirtyFlags & 0x23L) != 0) {
            // The amounts need both the Checkout and the currency symbol. With no Checkout the
            // rows are left empty and the shipping row is hidden.
            if (item != null) {
                Double itemShipping = item.getShipping();
                itemTotalText = LocaleUtils.formatPrice(text, item.getTotal());
                // A null shipping value is still formatted as 0.0 for the text. Only the
                // visibility below tells it apart from a zero charge.
                itemShippingText = LocaleUtils.formatPrice(text, itemShipping != null ? itemShipping : 0.0);
                itemSxcCardWalletText = LocaleUtils.formatPrice(text, item.getSxcCardWallet());
                itemSxcTicketAvailableText = LocaleUtils.formatPrice(text, item.getSxcTicketAvailable());
                itemTotalWithCpText = LocaleUtils.formatPrice(text, item.getTotalWithCp());
                // incomingCredits is divided by 100.0 before formatting, so a value of 1250 is
                // shown as 12.5 with the symbol.
                itemIncomingCreditsText = LocaleUtils.formatPrice(text, item.incomingCredits / 100.0);
                // read item.shipping != null ? View.VISIBLE : View.GONE
                itemShippingViewVisibleViewGone = ((itemShipping != null) ? (View.VISIBLE) : (View.GONE));
            } else {
                // Only the visibility is set on this path. The text locals stay null, so the later
                // setText calls clear the amount rows.
                itemShippingViewVisibleViewGone = View.GONE;
            }
        }
        // Mask 0x24 is flagOne (0x4) or a full invalidate.
        if ((dirtyFlags & 0x24L) != 0) {
            // read safeUnbox(flagOne)
            safeUnboxFlagOne = ViewDataBinding.safeUnbox(flagOne);
        }
        // Mask 0x28 is flagTwo (0x8) or a full invalidate.
        if ((dirtyFlags & 0x28L) != 0) {
            // read safeUnbox(flagTwo)
            safeUnboxFlagTwo = ViewDataBinding.safeUnbox(flagTwo);
        }
        // This write step repeats the 0x23 test, so these views are touched only when item, text
        // or everything changed.
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, itemTotalText);
            this.thirdRowContainer.setVisibility(itemShippingViewVisibleViewGone);
            TextViewBindingAdapter.setText(this.fourthRowText, itemShippingText);
            TextViewBindingAdapter.setText(this.fifthRowText, itemSxcCardWalletText);
            TextViewBindingAdapter.setText(this.sixthRowText, itemSxcTicketAvailableText);
            TextViewBindingAdapter.setText(this.seventhRowText, itemTotalWithCpText);
            TextViewBindingAdapter.setText(this.eighthRowText, itemIncomingCreditsText);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // The message line shows only while flagOne (the loading flag) is set.
            this.messageText.setVisibility(safeUnboxFlagOne ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // The balance and ticket choices only apply while checkout is possible; otherwise the
            // footer note explains why.
            this.agreeCheckBox.setEnabled(safeUnboxFlagTwo);
            this.rememberCheckBox.setEnabled(safeUnboxFlagTwo);
            this.footerText.setVisibility(safeUnboxFlagTwo ? View.GONE : View.VISIBLE);
        }
        // Mask 0x30 is label (0x10) or a full invalidate (0x20). A null label leaves the title
        // empty.
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, label);
        }
    }
}
