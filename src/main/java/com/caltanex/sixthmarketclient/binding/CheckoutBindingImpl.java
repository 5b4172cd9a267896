/*
 * Binds a checkout screen's views to a CheckoutViewModel through Android data binding.
 * setViewModel and invalidateAll set bits in mDirtyFlags and request a rebind. Each of eight
 * observed LiveData values sets its own bit through onFieldChange when it changes. executeBindings
 * then snapshots and clears the flags and reads only the values whose bits are set. It
 * re-registers their observers, formats amounts through the view model, and writes text, checked
 * state, alpha and enabled state to the views. The flag field is touched only inside
 * synchronized(this), because changes can arrive while a pass runs.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.caltanex.common.models.promotion.Offer;
import com.caltanex.common.models.promotion.PromotionType;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

public class CheckoutBindingImpl extends BaseOnlinePaymentBinding {

    /**
     * Always null here, since the layout has no included binding layouts, so mapBindings gets no
     * include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots 10 to 29 of the bindings array, for views that have an id but no
        // binding expression. Slots 0 to 9 hold the root and the views that carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView3, 10);
        sViewsWithIds.put(R.id.cardViewCheckout, 11);
        sViewsWithIds.put(R.id.cartLayout, 12);
        sViewsWithIds.put(R.id.txtCredits, 13);
        sViewsWithIds.put(R.id.labelBalance, 14);
        sViewsWithIds.put(R.id.btnBalanceInfo, 15);
        sViewsWithIds.put(R.id.labelTicket, 16);
        sViewsWithIds.put(R.id.btnTicketInfo, 17);
        sViewsWithIds.put(R.id.labelPremium, 18);
        sViewsWithIds.put(R.id.circleLeft, 19);
        sViewsWithIds.put(R.id.ticketLine, 20);
        sViewsWithIds.put(R.id.imageView2, 21);
        sViewsWithIds.put(R.id.labelTotal, 22);
        sViewsWithIds.put(R.id.txtEarn, 23);
        sViewsWithIds.put(R.id.ticketView, 24);
        sViewsWithIds.put(R.id.txtEarnTicket, 25);
        sViewsWithIds.put(R.id.addressLine, 26);
        sViewsWithIds.put(R.id.addressLayout, 27);
        sViewsWithIds.put(R.id.btnPayment, 28);
        sViewsWithIds.put(R.id.sxcProgressBar, 29);
    }

    /**
     * Root RelativeLayout taken from slot 0. Only its tag is cleared; no value is bound to it.
     */
    private final RelativeLayout mboundView0;
    // Bits 0x1-0x80 mark the observed LiveData fields, 0x100 the view model, 0x200 a full rebind.
    private long mDirtyFlags = -1L;

    /**
     * 30 is the length of the bindings array and must exceed the highest slot used, 29 for
     * sxcProgressBar.
     */
    public CheckoutBindingImpl(final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    private CheckoutBindingImpl(
            final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // 8 is the count of observed local fields. It must match cases 0 to 7 in onFieldChange and
        // the ids passed to updateLiveDataRegistration. The casts fix which slot feeds which
        // base-class view, so a slot renumbered in the static map must be changed here too.
        super(bindingComponent, root, 8,
                (android.widget.LinearLayout) bindings[27],
                (android.view.View) bindings[26],
                (android.widget.ImageButton) bindings[15], (android.widget.Button) bindings[28],
                (android.widget.ImageButton) bindings[17], (androidx.cardview.widget.CardView) bindings[11],
                (android.widget.LinearLayout) bindings[12], (android.widget.CheckBox) bindings[2],
                (android.widget.CheckBox) bindings[6], (android.widget.ImageView) bindings[19],
                (android.widget.ImageView) bindings[21], (android.widget.TextView) bindings[14],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[18],
                (android.widget.TextView) bindings[16], (android.widget.TextView) bindings[22],
                (android.widget.LinearLayout) bindings[1], (android.widget.LinearLayout) bindings[5],
                (android.widget.ScrollView) bindings[10],
                (SxcProgressFullScreenView) bindings[29], (android.view.View) bindings[20],
                (android.widget.RelativeLayout) bindings[24], (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[9],
                (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[23],
                (android.widget.TextView) bindings[25], (android.widget.TextView) bindings[8],
                (android.widget.TextView) bindings[7]);
        // Clearing the tags on the bound views drops the binding markers that mapBindings used to
        // locate them.
        this.checkBoxSaveCard.setTag(null);
        this.checkBoxAgree.setTag(null);
        this.layoutFooter.setTag(null);
        this.layoutHeader.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textFee.setTag(null);
        this.textDiscount.setTag(null);
        this.textTax.setTag(null);
        this.textError.setTag(null);
        this.textSupport.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings fills every view.
        invalidateAll();

    }

    /**
     * Reached with BR._all when the bonus-used LiveData emits; sets bit 0x1 so only the textFee
     * section reruns. Any other field id returns false, and then no rebind is scheduled.
     */
    private boolean onChangeViewModelBonusUsed(androidx.lifecycle.MutableLiveData<Double > ViewModelBonusUsed, int fieldId) {
        if (fieldId == com.caltanex.sixthmarketclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for the ticket-balance LiveData: bit 0x2, which refreshes textSupport.
     */
    private boolean onChangeViewModelTicketAmount(androidx.lifecycle.MutableLiveData<Double > ViewModelTicketAmount, int fieldId) {
        if (fieldId == com.caltanex.sixthmarketclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 for the use-income LiveData, which drives checkBoxSaveCard.
     */
    private boolean onChangeViewModelCheckboxOne(androidx.lifecycle.MutableLiveData<Boolean > ViewModelCheckboxOne, int fieldId) {
        if (fieldId == com.caltanex.sixthmarketclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 for the use-tickets LiveData, which drives checkBoxAgree.
     */
    private boolean onChangeViewModelCheckboxTwo(androidx.lifecycle.MutableLiveData<Boolean > ViewModelCheckboxTwo, int fieldId) {
        if (fieldId == com.caltanex.sixthmarketclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 for the promotion LiveData, which sets alpha and enabled state on the header and
     * footer layouts.
     */
    private boolean onChangePromotionInfo(androidx.lifecycle.MutableLiveData<Offer> PromotionInfo, int fieldId) {
        if (fieldId == com.caltanex.sixthmarketclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 for the income-balance LiveData, shown in textDiscount.
     */
    private boolean onChangeViewModelEarnTotal(androidx.lifecycle.MutableLiveData<Double > ViewModelEarnTotal, int fieldId) {
        if (fieldId == com.caltanex.sixthmarketclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 for the balance-used LiveData, shown in textTax.
     */
    private boolean onChangeViewModelTicketTotal(androidx.lifecycle.MutableLiveData<Double > ViewModelTicketTotal, int fieldId) {
        if (fieldId == com.caltanex.sixthmarketclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 for the total LiveData, shown in textError.
     */
    private boolean onChangeViewModelTotalPrice(androidx.lifecycle.MutableLiveData<Double > ViewModelTotalPrice, int fieldId) {
        if (fieldId == com.caltanex.sixthmarketclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches a LiveData change by the local field id that executeBindings passed to
     * updateLiveDataRegistration. A true result makes the base class request a rebind. An id
     * outside 0 to 7 returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBonusUsed((androidx.lifecycle.MutableLiveData<Double>) object, fieldId);
            case 1 :
                return onChangeViewModelTicketAmount((androidx.lifecycle.MutableLiveData<Double>) object, fieldId);
            case 2 :
                return onChangeViewModelCheckboxOne((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelCheckboxTwo((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangePromotionInfo((androidx.lifecycle.MutableLiveData<Offer>) object, fieldId);
            case 5 :
                return onChangeViewModelEarnTotal((androidx.lifecycle.MutableLiveData<Double>) object, fieldId);
            case 6 :
                return onChangeViewModelTicketTotal((androidx.lifecycle.MutableLiveData<Double>) object, fieldId);
            case 7 :
                return onChangeViewModelTotalPrice((androidx.lifecycle.MutableLiveData<Double>) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted, and a value of another type for that id throws
     * ClassCastException. Any other id returns false, which tells the caller the variable is not
     * part of this layout.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (com.caltanex.sixthmarketclient.BR.viewModel == variableId) {
            setViewModel((CheckoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable final CheckoutViewModel ViewModel) {
        // The field is written before the flag, so a pass that sees 0x100 also sees the new model.
        // Passing null makes the next pass empty the texts, uncheck both boxes, and dim and
        // disable both layouts.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Notifies listeners of this binding's own viewModel property before the rebind is queued.
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a change that lands during this pass
        // sets fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final CheckoutViewModel viewModel = this.mViewModel;
        String bonusUsedText = null;
        String ticketAmountText = null;
        boolean checkboxOneChecked = false;
        boolean checkboxTwoChecked = false;
        boolean ticketsBuyable = false;
        boolean cardsBuyable = false;
        float ticketsAlpha = 0.0f;
        float cardsAlpha = 0.0f;
        String earnTotalText = null;
        String ticketTotalText = null;
        String totalPriceText = null;
        // 0x3ff covers every input bit. Each block below tests 0x300 plus its own field bit, so a
        // new model or a full rebind recomputes everything, while one LiveData change recomputes
        // only its own block.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                LiveData<Double> bonusUsed = null;
                if (viewModel != null) {
                    bonusUsed = viewModel.getBonusUsed();
                }
                // Points local field 0 at the current model's LiveData and replaces the observer
                // of any previous model. With no model the registration is dropped.
                updateLiveDataRegistration(0, bonusUsed);
                // safeUnbox turns a null value into 0.0, so an unset amount still formats, as
                // formatEuro(0.0).
                double bonusUsedValue = ViewDataBinding.safeUnbox(bonusUsed != null ? bonusUsed.getValue() : null);
                if (viewModel != null) {
                    bonusUsedText = viewModel.formatEuro(bonusUsedValue);
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                LiveData<Double> ticketAmount = null;
                if (viewModel != null) {
                    ticketAmount = viewModel.getTicketBalance();
                }
                updateLiveDataRegistration(1, ticketAmount);
                // No unboxing here: the raw Double is printed, so 12.5 gives "(12.5)" and an unset
                // value gives "(null)".
                ticketAmountText = "(" + String.valueOf(ticketAmount != null ? ticketAmount.getValue() : null) + ")";
            }
            if ((dirtyFlags & 0x304L) != 0) {
                LiveData<Boolean> checkboxOne = null;
                if (viewModel != null) {
                    checkboxOne = viewModel.getUseIncome();
                }
                updateLiveDataRegistration(2, checkboxOne);
                // A null or unset Boolean unboxes to false, which leaves the box unchecked.
                checkboxOneChecked = ViewDataBinding.safeUnbox(checkboxOne != null ? checkboxOne.getValue() : null);
            }
            if ((dirtyFlags & 0x308L) != 0) {
                LiveData<Boolean> checkboxTwo = null;
                if (viewModel != null) {
                    checkboxTwo = viewModel.getUseTickets();
                }
                updateLiveDataRegistration(3, checkboxTwo);
                checkboxTwoChecked = ViewDataBinding.safeUnbox(checkboxTwo != null ? checkboxTwo.getValue() : null);
            }
            if ((dirtyFlags & 0x310L) != 0) {
                LiveData<Offer> promotionInfo = null;
                if (viewModel != null) {
                    promotionInfo = viewModel.getPromotion();
                }
                updateLiveDataRegistration(4, promotionInfo);

                // Each step of the chain from offer to promotion type to flags is null-checked, so
                // a missing offer, type or flag counts as not buyable.
                Offer promotionInfoValue = null;
                if (promotionInfo != null) {
                    promotionInfoValue = promotionInfo.getValue();
                }

                PromotionType promotionType = null;
                if (promotionInfoValue != null) {
                    promotionType = promotionInfoValue.promotionType;
                }

                Boolean isSxcTicketsBuyable = null;
                Boolean isSxcCardsBuyable = null;
                if (promotionType != null) {
                    isSxcTicketsBuyable = promotionType.isSxcTicketsBuyable;
                    isSxcCardsBuyable = promotionType.isSxcCardsBuyable;
                }

                ticketsBuyable = ViewDataBinding.safeUnbox(isSxcTicketsBuyable);
                cardsBuyable = ViewDataBinding.safeUnbox(isSxcCardsBuyable);
                if ((dirtyFlags & 0x310L) != 0) {
                    dirtyFlags |= ticketsBuyable ? 0x2000L : 0x1000L;
                }
                if ((dirtyFlags & 0x310L) != 0) {
                    dirtyFlags |= cardsBuyable ? 0x800L : 0x400L;
                }
                // A layout that is not buyable is drawn at half opacity. For example, tickets
                // buyable and cards not gives the header 1.0 and the footer 0.5.
                ticketsAlpha = ticketsBuyable ? 1.0f : 0.5f;
                cardsAlpha = cardsBuyable ? 1.0f : 0.5f;
            }
            if ((dirtyFlags & 0x320L) != 0) {
                LiveData<Double> earnTotal = null;
                if (viewModel != null) {
                    earnTotal = viewModel.getIncomeBalance();
                }
                updateLiveDataRegistration(5, earnTotal);
                // Formatted like the ticket balance, with the raw Double in parentheses rather
                // than through formatEuro.
                earnTotalText = "(" + String.valueOf(earnTotal != null ? earnTotal.getValue() : null) + ")";
            }
            if ((dirtyFlags & 0x340L) != 0) {
                LiveData<Double> ticketTotal = null;
                if (viewModel != null) {
                    ticketTotal = viewModel.getBalanceUsed();
                }
                updateLiveDataRegistration(6, ticketTotal);
                double ticketTotalValue = ViewDataBinding.safeUnbox(ticketTotal != null ? ticketTotal.getValue() : null);
                if (viewModel != null) {
                    // Unlike the two parenthesised balances, this amount goes through formatEuro,
                    // with null unboxed to 0.0.
                    ticketTotalText = viewModel.formatEuro(ticketTotalValue);
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                LiveData<Double> totalPrice = null;
                if (viewModel != null) {
                    totalPrice = viewModel.getTotal();
                }
                updateLiveDataRegistration(7, totalPrice);
                double totalPriceValue = ViewDataBinding.safeUnbox(totalPrice != null ? totalPrice.getValue() : null);
                if (viewModel != null) {
                    totalPriceText = viewModel.formatEuro(totalPriceValue);
                }
            }
        }
        // View writes use the same masks as the reads, so a view is touched only when its inputs
        // changed. The locals keep their null, false or 0 defaults only when the matching write is
        // skipped too.
        if ((dirtyFlags & 0x304L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBoxSaveCard, checkboxOneChecked);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBoxAgree, checkboxTwoChecked);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            // setAlpha exists only from API level 11, so older builds get the enabled state alone.
            if (getBuildSdkInt() >= 11) {
                this.layoutFooter.setAlpha(cardsAlpha);
                this.layoutHeader.setAlpha(ticketsAlpha);
            }
            // Cards buyable drives the footer and tickets buyable drives the header.
            this.layoutFooter.setEnabled(cardsBuyable);
            this.layoutHeader.setEnabled(ticketsBuyable);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // TextViewBindingAdapter skips text that is unchanged. A null text, as with no model,
            // empties the view.
            TextViewBindingAdapter.setText(this.textFee, bonusUsedText);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            TextViewBindingAdapter.setText(this.textDiscount, earnTotalText);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            TextViewBindingAdapter.setText(this.textTax, ticketTotalText);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            TextViewBindingAdapter.setText(this.textError, totalPriceText);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            TextViewBindingAdapter.setText(this.textSupport, ticketAmountText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is pending, including the -1 start value before the
        // constructor's invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing is enough here, because 0x200 alone selects every block
            // in executeBindings.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }
}
