/*
 * Binds a cart checkout screen to a CartViewModel: the user id, the address list visibility, the
 * terms checkbox, the amount to pay, and loading and enabled flags, partly forwarded to two
 * included layouts. executeBindings registers four view model LiveData values as local fields 0,
 * 1, 3 and 4. A change to any of them arrives in onFieldChange and sets one bit in mDirtyFlags,
 * and that bit picks the read-and-write blocks of the next pass. Bits 0x40 (new view model) and
 * 0x80 (full invalidation) are part of every mask, so they refresh everything. The two included
 * bindings are invalidated, checked for pending work, given the lifecycle owner and executed
 * together with this one.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.caltanex.common.models.cart.Checkout;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.cart.CheckoutActivity;
import com.caltanex.sixthmarketclient.cart.ui.CartViewModel;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

public class CartCheckoutBinding extends CartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 34 slots. The root (slot 0) includes layout_cart_progress, whose binding lands in slot
        // 9, and slot 1 includes layout_checkout_summary, landing in slot 10; the constructor
        // exposes these as totals and discountSection.
        sIncludes = new ViewDataBinding.IncludedLayouts(34);
        sIncludes.setIncludes(0, new String[]{"layout_cart_progress"}, new int[]{9}, new int[]{
                R.layout.layout_cart_progress});
        sIncludes.setIncludes(1, new String[]{"layout_checkout_summary"}, new int[]{10}, new int[]{
                R.layout.layout_checkout_summary});
        // Slots 11 to 33 come from these ids, while slots 2 to 8 are the seven bound views whose
        // tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.scrollView3, 12);
        sViewsWithIds.put(R.id.cardViewCheckout, 13);
        sViewsWithIds.put(R.id.labelCheckoutUserId, 14);
        sViewsWithIds.put(R.id.labelCheckoutTotal, 15);
        sViewsWithIds.put(R.id.labelPremium, 16);
        sViewsWithIds.put(R.id.circleLeft, 17);
        sViewsWithIds.put(R.id.imageView2, 18);
        sViewsWithIds.put(R.id.ticketLine, 19);
        sViewsWithIds.put(R.id.labelCheckoutCards, 20);
        sViewsWithIds.put(R.id.txtCheckoutCardList, 21);
        sViewsWithIds.put(R.id.txtCheckoutQuantity, 22);
        sViewsWithIds.put(R.id.ticketLine2, 23);
        sViewsWithIds.put(R.id.layoutPay, 24);
        sViewsWithIds.put(R.id.linearLayout3, 25);
        sViewsWithIds.put(R.id.labellayoutBilling, 26);
        sViewsWithIds.put(R.id.ticketLine5, 27);
        sViewsWithIds.put(R.id.relativeLayout, 28);
        sViewsWithIds.put(R.id.labelTotal, 29);
        sViewsWithIds.put(R.id.btnPaymentLayout, 30);
        sViewsWithIds.put(R.id.btnPayment, 31);
        sViewsWithIds.put(R.id.gatewayChoose, 32);
        sViewsWithIds.put(R.id.sxcProgressView, 33);
    }

    /**
     * Every access is inside synchronized(this), and the constructor's invalidateAll replaces the
     * initial all-ones value with 0x80. Bits: 0x1 loading, 0x2 checkout enabled, 0x4 totals
     * binding, 0x8 the LiveData in field 3 (terms accepted), 0x10 checkout LiveData, 0x20 summary
     * binding, 0x40 view model, 0x80 invalidate all, 0x4000 click handler.
     */
    private long mDirtyFlags = -1L;

    /**
     * Slot 0 of the bindings array, the root layout.
     */
    private final RelativeLayout rootRelativeLayout;

    /**
     * Slot 1, the layout that hosts the included checkout summary.
     */
    private final ConstraintLayout checkoutLayout;

    public CartCheckoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 34-slot array, creating the bindings for the two included layouts
        // in slots 9 and 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    private CartCheckoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The six local fields (ids 0 to 5) match the cases in onFieldChange. Views go to the
        // parent in its fixed parameter order, with the included bindings cast from slots 9 and
        // 10.
        super(bindingComponent, root, 6
                , (TextView) bindings[6]
                , (Button) bindings[31]
                , (LinearLayout) bindings[30]
                , (CardView) bindings[13]
                , (CheckBox) bindings[4]
                , (ImageView) bindings[17]
                , (FragmentContainerView) bindings[32]
                , (ImageView) bindings[18]
                , (ProductCardBinding) bindings[9]
                , (TextView) bindings[20]
                , (TextView) bindings[15]
                , (TextView) bindings[14]
                , (ConstraintLayout) bindings[16]
                , (TextView) bindings[29]
                , (TextView) bindings[26]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[5]
                , (ItemFormBinding) bindings[10]
                , (LinearLayout) bindings[25]
                , (RelativeLayout) bindings[28]
                , (ScrollView) bindings[12]
                , (Spinner) bindings[7]
                , (SxcProgressFullScreenView) bindings[33]
                , (View) bindings[19]
                , (View) bindings[23]
                , (View) bindings[27]
                , (Toolbar) bindings[11]
                , (TextView) bindings[21]
                , (TextView) bindings[22]
                , (TextView) bindings[3]
                , (TextView) bindings[8]
                , (TextView) bindings[2]
        );
        this.header.setTag(null);
        this.checkBox.setTag(null);
        // Makes the included binding route its rebind requests through this binding, which then
        // runs it with executeBindingsOn.
        setContainedBinding(this.totals);
        this.rightLayout.setTag(null);
        setContainedBinding(this.discountSection);
        this.rootRelativeLayout = (RelativeLayout) bindings[0];
        this.rootRelativeLayout.setTag(null);
        this.checkoutLayout = (ConstraintLayout) bindings[1];
        this.checkoutLayout.setTag(null);
        this.spinner.setTag(null);
        this.labelText3.setTag(null);
        this.labelText4.setTag(null);
        this.labelText5.setTag(null);
        setRootTag(root);
        // Sets 0x80 so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is in every mask that executeBindings tests, so overwriting with it forces a
            // full pass. Both included bindings are invalidated as well so they redo their own
            // views.
            mDirtyFlags = 0x80L;
        }
        totals.invalidateAll();
        discountSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here, since this binding's
        // pass is what runs theirs.
        if (totals.hasPendingBindings()) {
            return true;
        }
        if (discountSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded to both included bindings so their own LiveData expressions observe with the
        // same owner.
        super.setLifecycleOwner(lifecycleOwner);
        totals.setLifecycleOwner(lifecycleOwner);
        discountSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Recognises clickHandler and viewModel and returns false for any other id. An object of
        // the wrong type throws ClassCastException at the cast.
        if (com.caltanex.sixthmarketclient.BR.clickHandler == variableId) {
            setClickHandler((CheckoutActivity) variable);
        }
        else if (com.caltanex.sixthmarketclient.BR.viewModel == variableId) {
            setViewModel((CartViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHandler(@Nullable CheckoutActivity clickHandler) {
        // Bit 0x4000 lies outside every mask in executeBindings, so a new handler only leaves the
        // binding pending.
        this.mClickHandler = clickHandler;
        synchronized (this) {
            // The handler is wired by the layout's onClick attributes; no expression reads it.
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.clickHandler);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CartViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x40 is in every mask, so a new view model refreshes all views and re-registers all
            // four LiveData fields. A null model registers null and stops observing the old ones.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids follow the updateLiveDataRegistration calls in executeBindings: 0 loading, 1
        // checkout enabled, 3 the terms LiveData, 4 the checkout LiveData. Ids 2 and 5 are handled
        // as the included binding types, and unknown ids report no change.
        switch (localFieldId) {
            case 0:
                return onChangeIsLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeIsCheckoutEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeTotals((ProductCardBinding) object, fieldId);
            case 3:
                return onChangeIsPremium((MutableLiveData<Boolean>) object, fieldId);
            case 4:
                return onChangeCheckoutTotals((MutableLiveData<Checkout>) object, fieldId);
            case 5:
                return onChangeCheckoutSummary((ItemFormBinding) object, fieldId);
        }
        return false;
    }

    /**
     * For field id 0 this sets bit 0x1, which drives the 0xc1 block and pushes the loading value
     * into discountSection.setFlagOne.
     */
    private boolean onChangeIsLoading(@Nullable MutableLiveData<Boolean> viewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 drives the 0xc2 block, which pushes the enabled value into
     * discountSection.setFlagTwo.
     */
    private boolean onChangeIsCheckoutEnabled(@Nullable MutableLiveData<Boolean> viewModelIsCheckoutEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTotals(@Nullable ProductCardBinding totals, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 3 is registered from getTermsAccepted in executeBindings, so this bit 0x8 drives the
     * 0xc8 block that updates the checkbox and the rightLayout visibility.
     */
    private boolean onChangeIsPremium(@Nullable MutableLiveData<Boolean> viewModelIsPremium, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 4 holds the LiveData from getCart(), and bit 0x10 drives the 0xd0 block that
     * recomputes the formatted total.
     */
    private boolean onChangeCheckoutTotals(@Nullable MutableLiveData<Checkout> viewModelCheckoutTotals, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCheckoutSummary(@Nullable ItemFormBinding checkoutSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means bits set in the middle of a pass wait for the
        // next one instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CartViewModel viewModel = this.viewModel;
        Boolean viewModelIsLoadingGetValue = null;
        String viewModelCurrency = null;
        Checkout viewModelCheckoutTotalsGetValue = null;
        String viewModelCheckoutTotalsItemFormatAmountTotalToPay = null;
        int viewModelAddressAdapterIsEmptyViewGoneViewVisible = 0;
        int viewModelAddressAdapterIsEmptyViewVisibleViewGone = 0;
        String viewModelTotalLabel = null;
        UserProfile viewModelUser = null;
        boolean viewModelTermsAcceptedGetValue = false;
        Boolean viewModelIsCheckoutEnabledGetValue = null;
        LiveData<Boolean> viewModelIsLoading = null;
        ArrayAdapter viewModelAddressAdapter = null;
        boolean viewModelAddressAdapterIsEmpty = false;
        String userUserId = null;
        LiveData<Checkout> viewModelCheckoutTotals = null;
        LiveData<Boolean> viewModelIsCheckoutEnabled = null;
        LiveData<Boolean> viewModelTermsAccepted = null;
        int viewModelTermsAcceptedViewVisibleViewGone = 0;
        int viewModelCheckoutTotalsGetValueTotalToPay = 0;

        // 0xdb covers every bit that affects a read below (0x1, 0x2, 0x8, 0x10, 0x40, 0x80).
        // Example: only the checkout LiveData changed, so the flags are 0x10. The block is
        // entered, only the 0xd0 sub-block reads, and then only discountSection's item and the two
        // total labels are written before the included passes.
        if ((dirtyFlags & 0xdbL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.getLoading();
                }
                // Re-registering on every pass follows the current view model's LiveData; a null
                // model registers null and stops observing the old one.
                updateLiveDataRegistration(0, viewModelIsLoading);

                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.getValue()
                    viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isCheckoutEnabled
                    viewModelIsCheckoutEnabled = viewModel.isCheckoutEnabled();
                }
                updateLiveDataRegistration(1, viewModelIsCheckoutEnabled);

                if (viewModelIsCheckoutEnabled != null) {
                    // read viewModel.isCheckoutEnabled.getValue()
                    viewModelIsCheckoutEnabledGetValue = viewModelIsCheckoutEnabled.getValue();
                }
            }

            // These are plain getters and are not observed, so currency, adapter, label and user
            // refresh only when the view model is set or everything is invalidated.
            if ((dirtyFlags & 0xc0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.currency
                    viewModelCurrency = viewModel.getCurrency();
                    // read viewModel.addressAdapter
                    viewModelAddressAdapter = viewModel.getAddressAdapter();
                    // read viewModel.totalLabel
                    viewModelTotalLabel = viewModel.getTotalLabel();
                    // read viewModel.user
                    viewModelUser = viewModel.getUser();
                }

                // A null adapter, for example from a null view model, counts as not empty.
                if (viewModelAddressAdapter != null) {
                    // read viewModel.addressAdapter.isEmpty()
                    viewModelAddressAdapterIsEmpty = viewModelAddressAdapter.isEmpty();
                }
                if ((dirtyFlags & 0xc0L) != 0) {
                    if (viewModelAddressAdapterIsEmpty) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    }
                }

                if (viewModelUser != null) {
                    // read viewModel.user.userId
                    userUserId = viewModelUser.userId;
                }
                // read viewModel.addressAdapter.isEmpty() ? View.VISIBLE : View.GONE
                viewModelAddressAdapterIsEmptyViewVisibleViewGone = ((viewModelAddressAdapterIsEmpty) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.addressAdapter.isEmpty() ? View.GONE : View.VISIBLE
                viewModelAddressAdapterIsEmptyViewGoneViewVisible = ((viewModelAddressAdapterIsEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                if (viewModel != null) {
                    // read viewModel.termsAccepted
                    viewModelTermsAccepted = viewModel.getTermsAccepted();
                }
                // Registered as local field 3, whose change handler sets 0x8, the bit the 0xc8
                // checks look for.
                updateLiveDataRegistration(3, viewModelTermsAccepted);

                // read safeUnbox(viewModel.termsAccepted.getValue())
                viewModelTermsAcceptedGetValue = ViewDataBinding.safeUnbox(viewModelTermsAccepted != null ? viewModelTermsAccepted.getValue() : null);
                if ((dirtyFlags & 0xc8L) != 0) {
                    if (viewModelTermsAcceptedGetValue) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // read viewModel.termsAccepted ? View.VISIBLE : View.GONE
                viewModelTermsAcceptedViewVisibleViewGone = ((viewModelTermsAcceptedGetValue) ? (View.VISIBLE) : (View.GONE));
            }

            // getCart() supplies the LiveData whose current Checkout provides totalToPay.
            if ((dirtyFlags & 0xd0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.checkoutTotals
                    viewModelCheckoutTotals = viewModel.getCart();
                }
                updateLiveDataRegistration(4, viewModelCheckoutTotals);

                if (viewModelCheckoutTotals != null) {
                    // read viewModel.checkoutTotals.getValue()
                    viewModelCheckoutTotalsGetValue = viewModelCheckoutTotals.getValue();
                }

                // read viewModel.checkoutTotals.getValue().totalToPay
                viewModelCheckoutTotalsGetValueTotalToPay = viewModelCheckoutTotalsGetValue != null ? viewModelCheckoutTotalsGetValue.totalToPay : 0;

                // A null Checkout gives totalToPay 0, which is still formatted whenever a view
                // model exists; with no view model, both labels receive null.
                if (viewModel != null) {
                    // read viewModel.formatAmount(viewModel.checkoutTotals.getValue().totalToPay)
                    viewModelCheckoutTotalsItemFormatAmountTotalToPay = viewModel.formatAmount(viewModelCheckoutTotalsGetValueTotalToPay);
                }
            }
        }
        // Example: an adapter with 3 entries gives header VISIBLE and spinner GONE, and an empty
        // adapter gives header GONE and spinner VISIBLE, so exactly one of the two is shown.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.header.setVisibility(viewModelAddressAdapterIsEmptyViewGoneViewVisible);
            // Currency and total label go to the included summary binding through its setters, and
            // its own pass at the end applies them.
            this.discountSection.setText(viewModelCurrency);
            this.discountSection.setLabel(viewModelTotalLabel);
            this.spinner.setVisibility(viewModelAddressAdapterIsEmptyViewVisibleViewGone);
            TextViewBindingAdapter.setText(this.labelText5, userUserId);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // A null terms value unboxes to false, which leaves the checkbox unchecked and sets
            // rightLayout to GONE.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelTermsAcceptedGetValue);
            this.rightLayout.setVisibility(viewModelTermsAcceptedViewVisibleViewGone);
        }

        if ((dirtyFlags & 0xd0L) != 0) {
            this.discountSection.setItem(viewModelCheckoutTotalsGetValue);
            // Both total labels get the same formatted string.
            TextViewBindingAdapter.setText(this.labelText3, viewModelCheckoutTotalsItemFormatAmountTotalToPay);
            TextViewBindingAdapter.setText(this.labelText4, viewModelCheckoutTotalsItemFormatAmountTotalToPay);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // The boxed Boolean is passed as is, null included, and the included binding decides
            // how to show it.
            this.discountSection.setFlagOne(viewModelIsLoadingGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.discountSection.setFlagTwo(viewModelIsCheckoutEnabledGetValue);
        }
        // The included bindings run after the setters above, so they render this pass's values.
        executeBindingsOn(totals);
        executeBindingsOn(discountSection);
    }
}
