/*
 * Binds a voucher detail screen that shows the included card detail layout and fills two text
 * views from the offer the SmartVoucherViewModel marks as selected. setViewModel and the two
 * observed fields, the card binding as id 0 and the selected-offer LiveData as id 1, each OR a bit
 * into mDirtyFlags. executeBindings then snapshots and clears the flags and uses bit masks to
 * choose what to recompute. Every pass ends by executing the card binding, and invalidateAll,
 * hasPendingBindings and setLifecycleOwner each cover both this binding and the card.
 */
package com.caltanex.sixthmarketclient.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.promotion.ExtraInformation;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.smartvoucher.adapters.SmartVoucherViewModel;

public class VoucherDetailBinding extends BaseVoucherDetailBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private final LinearLayout contentLayout;
    private long mDirtyFlags = -1L;

    static {
        // There are twelve slots: 0 is the root, 1 is the content layout whose include puts the
        // card binding at 4, 2 and 3 are the bound text views, and 5 to 11 are views found by id.
        sIncludes = new IncludedLayouts(12);
        sIncludes.setIncludes(1, new String[] {"layout_card_detail"}, new int[] {4}, new int[] {R.layout.layout_card_detail});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollViewDetail, 5);
        sViewsWithIds.put(R.id.txtWarning, 6);
        sViewsWithIds.put(R.id.adView, 7);
        sViewsWithIds.put(R.id.btnContinue, 8);
        sViewsWithIds.put(R.id.merchantShortDescriptionCard, 9);
        sViewsWithIds.put(R.id.labelReviews, 10);
        sViewsWithIds.put(R.id.recyclerViewReviews, 11);
    }

    public VoucherDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private VoucherDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 2 matches the two observed fields, and swapping the casts of slots
        // 2 and 3 would swap the two description texts.
        super(bindingComponent, root, 2, (com.google.android.gms.ads.AdView) bindings[7], (Button) bindings[8], (TextView) bindings[10], (SmartVoucherBinding) bindings[4], (CardView) bindings[9], (RecyclerView) bindings[11], (NestedScrollView) bindings[5], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[6]);
        setContainedBinding(this.cardDetail);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.textConditions.setTag(null);
        this.textInformation.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCardDetail((SmartVoucherBinding) object, fieldId);
            case 1:
                return onChangeCardDetailsLiveData((androidx.lifecycle.MutableLiveData<Offer>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * A card field change with id 0 sets bit 1, which falls outside both masks in executeBindings,
     * so it recomputes nothing here beyond the card execution that runs anyway.
     */
    private boolean onChangeCardDetail(SmartVoucherBinding CardDetail, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * A new LiveData value sets bit 2, which is inside mask 14 but not mask 12, so the texts are
     * recomputed and the card keeps its current model.
     */
    private boolean onChangeCardDetailsLiveData(androidx.lifecycle.MutableLiveData<Offer> CardDetailsLiveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleonwer) {
        super.setLifecycleOwner(lifecycleonwer);
        this.cardDetail.setLifecycleOwner(lifecycleonwer);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (com.caltanex.sixthmarketclient.BR.viewModel == variableId) {
            setViewModel((SmartVoucherViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(SmartVoucherViewModel viewModels) {
        // The model is stored even when it is null, and bit 4 is set before listeners of
        // BR.viewModel are notified and a rebind is requested.
        this.mViewModel = viewModels;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long l = 0L;
        synchronized (this) {
            // Snapshotting and clearing under the lock means a change that arrives mid-pass sets a
            // fresh bit and triggers another pass instead of being lost.
            l = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // dirty bits: 1 = card detail, 2 = selected promotion, 4 = view model, 8 = invalidate all
        Spanned str = null;
        Spanned str2 = null;
        SmartVoucherViewModel voucherViewModel = this.mViewModel;
        // Mask 14 covers bits 2, 4 and 8. After setViewModel alone, l is 4, so 14 & 4 recomputes
        // the texts and 12 & 4 hands the model to the card. After only a LiveData update, l is 2,
        // so 12 & 2 = 0 skips the card.
        if ((14 & l) != 0) {
            LiveData<Offer> CardDetailsItemResponseResponseData = null;
            Offer item = null;
            if (voucherViewModel != null) {
                CardDetailsItemResponseResponseData = voucherViewModel.getSelectedPromotion();
            }
            // Field id 1 is re-registered against the current LiveData on each pass, so replacing
            // the view model moves observation to the new model's LiveData.
            updateLiveDataRegistration(1, CardDetailsItemResponseResponseData);
            if (CardDetailsItemResponseResponseData != null) {
                item = (Offer) CardDetailsItemResponseResponseData.getValue();
            }
            // Both strings stay null when there is no model, no selected offer or no
            // extraInformation, and those nulls are then written to the views.
            ExtraInformation merchant = item != null ? item.extraInformation : null;
            if (merchant != null) {
                str = merchant.getMerchantShortDescription();
                str2 = merchant.getMerchantLongDescription();
            }
        }
        if ((12 & l) != 0) {
            this.cardDetail.setViewModel(voucherViewModel);
        }
        if ((14 & l) != 0) {
            TextViewBindingAdapter.setText(this.textConditions, str2);
            TextViewBindingAdapter.setText(this.textInformation, str);
        }
        // This runs on every pass, whatever bits were set, so the card's own pending changes are
        // applied in the same pass.
        ViewDataBinding.executeBindingsOn(this.cardDetail);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 matches both masks in executeBindings, so the next pass rebinds everything.
            this.mDirtyFlags = 8L;
        }
        this.cardDetail.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.cardDetail.hasPendingBindings();
    }
}
