/*
 * Binds an OrangeCartViewModel to a purchase screen. Two check boxes follow the view model's
 * isLoading and isProcessing flags in both directions, and two text views show the wallet and card
 * balances wrapped with the currency symbol. Each observed LiveData has a local field slot from 0
 * to 4, and a change in it reaches onFieldChange, which sets one bit of mDirtyFlags and asks for a
 * rebind; setViewModel and invalidateAll set their own bits. executeBindings takes and clears
 * those bits under the lock, re-reads only the values the set bits touch and pushes them into the
 * views, while the two InverseBindingListener fields carry a user's tick back into the view model.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.orange.viewmodel.OrangeCartViewModel;

/**
 * Bits of mDirtyFlags: 0x1 walletBalance, 0x2 cardBalance, 0x4 isLoading, 0x8 isProcessing, 0x10
 * currencySymbol, 0x20 view model replaced, 0x40 full rebind; each mask in executeBindings is a
 * union of these, e.g. 0x71 = 0x40|0x20|0x10|0x1 covers everything the wallet label depends on.
 */
public class BuyOrangeBindingImpl extends ViewBindingBase {

    /**
     * No included layouts, so mapBindings creates no nested bindings.
     */
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 5 to 14 of the bindings array; those views carry no expressions and
     * are found by id, while slots 0 to 4 hold the tagged root and the bound views.
     */
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rvBuyOrange, 5);
        sViewsWithIds.put(R.id.layoutBalance, 6);
        sViewsWithIds.put(R.id.labelBalance, 7);
        sViewsWithIds.put(R.id.txtBalance, 8);
        sViewsWithIds.put(R.id.layoutTicket, 9);
        sViewsWithIds.put(R.id.labelTicket, 10);
        sViewsWithIds.put(R.id.txtTicket, 11);
        sViewsWithIds.put(R.id.btnPurchaseOrange, 12);
        sViewsWithIds.put(R.id.progressBar, 13);
        sViewsWithIds.put(R.id.sxcProgressBar, 14);
    }
    /**
     * Filled from slot 0 of the bindings array.
     */
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    private androidx.databinding.InverseBindingListener firstCheckListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the checkbox state back to viewModel.isLoading
            boolean isChecked = acceptTermsBox.isChecked();
            // viewModel
            OrangeCartViewModel viewModel = BuyOrangeBindingImpl.this.mViewModel;
            boolean viewModelIsLoading = (viewModel != null);
            // viewModel.isLoading
            androidx.lifecycle.MutableLiveData<Boolean> viewModelIsLoadingGetValue = null;
            boolean javaLangBooleanViewModelIsLoading = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            // The write-back happens only when both the view model and its isLoading LiveData are
            // non-null; otherwise the new checked state is stored nowhere.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelIsLoading = true;
            }
            if (viewModelIsLoading) {

                    // viewModel.isLoading
                    viewModelIsLoadingGetValue = viewModel.getIsLoading();

                // viewModel.isLoading != null
                javaLangBooleanViewModelIsLoading = (viewModelIsLoadingGetValue) != (null);
            }
            if (javaLangBooleanViewModelIsLoading) {
                // setValue notifies the observer registered in slot 2, which marks bit 0x4 so
                // executeBindings calls setChecked with the same value;
                // CompoundButtonBindingAdapter.setChecked does nothing when the state already
                // matches, so the round trip does not loop.
                viewModelIsLoadingGetValue.setValue(((isChecked) ? (true) : (false)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener secondCheckListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the checkbox state back to viewModel.isProcessing
            boolean isChecked = privacyBox.isChecked();
            // viewModel
            OrangeCartViewModel viewModel = BuyOrangeBindingImpl.this.mViewModel;
            boolean viewModelIsProcessing = (viewModel != null);
            // viewModel.isProcessing
            androidx.lifecycle.MutableLiveData<Boolean> viewModelIsProcessingGetValue = null;
            boolean javaLangBooleanViewModelIsProcessing = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            // Same guard as the first listener, here for privacyBox, isProcessing, slot 3 and bit
            // 0x8.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelIsProcessing = true;
            }
            if (viewModelIsProcessing) {

                    // viewModel.isProcessing
                    viewModelIsProcessingGetValue = viewModel.getIsProcessing();

                // viewModel.isProcessing != null
                javaLangBooleanViewModelIsProcessing = (viewModelIsProcessingGetValue) != (null);
            }
            if (javaLangBooleanViewModelIsProcessing) {
                viewModelIsProcessingGetValue.setValue(((isChecked) ? (true) : (false)));
            }
        }
    };

    public BuyOrangeBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks the root and fills a 15-entry array, entries 0 to 4 from view tags and
        // 5 to 14 from sViewsWithIds, so the size must stay above the highest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private BuyOrangeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData slots, matching cases 0 to 4 in onFieldChange; the views
        // are taken from the array by slot and must follow the parameter order of ViewBindingBase.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[12]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing the tags removes the markers mapBindings used to locate these views.
        this.acceptTermsBox.setTag(null);
        this.privacyBox.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondLabel.setTag(null);
        this.fourthLabel.setTag(null);
        setRootTag(root);
        // The field initializer of mDirtyFlags has already run before this body, so invalidateAll
        // replaces its all-ones start value with 0x40, which matches every mask and gives a full
        // first pass that also attaches the check box listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x40 alone satisfies every mask, so any other
                // pending bits add nothing.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no included bindings, only this object's own bits decide whether work is
            // pending.
            return mDirtyFlags != 0;
        }
    }

    /**
     * Each of these handlers sets its bit only for field id 0, the whole-value change a LiveData
     * reports; returning true tells the base class the change needs a rebind.
     */
    private boolean onChangeViewModelBalance(androidx.lifecycle.MutableLiveData<Double> ViewModelBalance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabel(LiveData<String> ViewModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTicket(androidx.lifecycle.MutableLiveData<Double> ViewModelTicket, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstFlag(androidx.lifecycle.MutableLiveData<Boolean> ViewModelFirstFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondFlag(androidx.lifecycle.MutableLiveData<Boolean> ViewModelSecondFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings; slot 4
        // holds currencySymbol, so its handler sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBalance((androidx.lifecycle.MutableLiveData<Double>) object, fieldId);
            case 1 :
                return onChangeViewModelTicket((androidx.lifecycle.MutableLiveData<Double>) object, fieldId);
            case 2 :
                return onChangeViewModelFirstFlag((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelSecondFlag((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelLabel((LiveData<String>) object, fieldId);
        }
        // An unknown slot returns false and causes no rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; false tells the caller this layout has no such variable.
        if (com.caltanex.sixthmarketclient.BR.viewModel == variableId) {
            setViewModel((OrangeCartViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable OrangeCartViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every mask, so a new view model, or null, makes executeBindings
            // re-register all five slots against it; with null the old registrations are dropped
            // and safeUnbox leaves both boxes unchecked.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change that arrives during this pass
        // sets fresh bits and is handled by the next rebind instead of being cleared.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<Double> viewModelBalance = null;
        java.lang.Double viewModelBalanceGetValue = null;
        androidx.lifecycle.MutableLiveData<Double> viewModelTicket = null;
        boolean viewModelFirstFlagJavaLangBooleanTrue = false;
        androidx.lifecycle.MutableLiveData<Boolean> viewModelSecondFlag = null;
        androidx.lifecycle.MutableLiveData<Boolean> viewModelFirstFlag = null;
        java.lang.Boolean viewModelFirstFlagGetValue = null;
        boolean viewModelSecondFlagJavaLangBooleanTrue = false;
        java.lang.Boolean viewModelSecondFlagGetValue = null;
        java.lang.Double viewModelTicketGetValue = null;
        java.lang.String javaLangStringFourthLabel = null;
        com.caltanex.sixthmarketclient.orange.viewmodel.OrangeCartViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCurrencySymbol = null;
        java.lang.String javaLangStringSecondLabel = null;
        java.lang.String viewModelCurrencySymbolGetValue = null;

        if ((dirtyFlags & 0x7fL) != 0) {


                if ((dirtyFlags & 0x71L) != 0) {

                        // read viewModel.walletBalance
                        viewModelBalance = (viewModel != null) ? viewModel.getWalletBalance() : null;
                        // Observes walletBalance in slot 0, replacing whatever LiveData held that
                        // slot before; a null argument just drops the old registration.
                        updateLiveDataRegistration(0, viewModelBalance);


                        if (viewModelBalance != null) {
                            // read viewModel.walletBalance.getValue()
                            viewModelBalanceGetValue = viewModelBalance.getValue();
                        }
                }
                if ((dirtyFlags & 0x72L) != 0) {

                        // read viewModel.cardBalance
                        viewModelTicket = (viewModel != null) ? viewModel.getCardBalance() : null;
                        updateLiveDataRegistration(1, viewModelTicket);


                        if (viewModelTicket != null) {
                            // read viewModel.cardBalance.getValue()
                            viewModelTicketGetValue = viewModelTicket.getValue();
                        }
                }
                if ((dirtyFlags & 0x64L) != 0) {

                        // read viewModel.isLoading
                        viewModelFirstFlag = (viewModel != null) ? viewModel.getIsLoading() : null;
                        updateLiveDataRegistration(2, viewModelFirstFlag);


                        if (viewModelFirstFlag != null) {
                            // read viewModel.isLoading.getValue()
                            viewModelFirstFlagGetValue = viewModelFirstFlag.getValue();
                        }

                        // safeUnbox turns a null Boolean into false, so a missing view model or
                        // unset flag leaves the box unchecked.
                        viewModelFirstFlagJavaLangBooleanTrue = ViewDataBinding.safeUnbox(viewModelFirstFlagGetValue);
                }
                if ((dirtyFlags & 0x68L) != 0) {

                        // read viewModel.isProcessing
                        viewModelSecondFlag = (viewModel != null) ? viewModel.getIsProcessing() : null;
                        updateLiveDataRegistration(3, viewModelSecondFlag);


                        if (viewModelSecondFlag != null) {
                            // read viewModel.isProcessing.getValue()
                            viewModelSecondFlagGetValue = viewModelSecondFlag.getValue();
                        }

                        viewModelSecondFlagJavaLangBooleanTrue = ViewDataBinding.safeUnbox(viewModelSecondFlagGetValue);
                }
                // Mask 0x73 also includes the balance bits because both labels embed the symbol,
                // so it is read again whenever either label must be rebuilt.
                if ((dirtyFlags & 0x73L) != 0) {

                        // read viewModel.currencySymbol
                        viewModelCurrencySymbol = (viewModel != null) ? viewModel.getCurrencySymbol() : null;
                        updateLiveDataRegistration(4, viewModelCurrencySymbol);


                        if (viewModelCurrencySymbol != null) {
                            // read viewModel.currencySymbol.getValue()
                            viewModelCurrencySymbolGetValue = viewModelCurrencySymbol.getValue();
                        }


                        // Example: symbol "EUR" with walletBalance 12.5 gives "(EUR 12.5)"; string
                        // concatenation writes a null value as the text "null".
                        if ((dirtyFlags & 0x71L) != 0) {
                            // read ("(") + (viewModel.currencySymbol.getValue())
                            javaLangStringSecondLabel = ("(") + (viewModelCurrencySymbolGetValue);
                            // read (("(") + (viewModel.currencySymbol.getValue())) + (" ")
                            javaLangStringSecondLabel = (javaLangStringSecondLabel) + (" ");
                            // read ((("(") + (viewModel.currencySymbol.getValue())) + (" ")) + (viewModel.walletBalance.getValue())
                            javaLangStringSecondLabel = (javaLangStringSecondLabel) + (viewModelBalanceGetValue);
                            // read (((("(") + (viewModel.currencySymbol.getValue())) + (" ")) + (viewModel.walletBalance.getValue())) + (")")
                            javaLangStringSecondLabel = (javaLangStringSecondLabel) + (")");
                        }
                        // Same shape with cardBalance, e.g. "EUR" with 3.0 gives "(EUR 3.0)".
                        if ((dirtyFlags & 0x72L) != 0) {
                            // read (("(") + (viewModel.currencySymbol.getValue())) + (" ")
                            javaLangStringFourthLabel = (("(") + (viewModelCurrencySymbolGetValue)) + (" ");
                            // read ((("(") + (viewModel.currencySymbol.getValue())) + (" ")) + (viewModel.cardBalance.getValue())
                            javaLangStringFourthLabel = (javaLangStringFourthLabel) + (viewModelTicketGetValue);
                            // read (((("(") + (viewModel.currencySymbol.getValue())) + (" ")) + (viewModel.cardBalance.getValue())) + (")")
                            javaLangStringFourthLabel = (javaLangStringFourthLabel) + (")");
                        }
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.acceptTermsBox, viewModelFirstFlagJavaLangBooleanTrue);
        }
        // Listeners are attached only on a full pass, at construction or after invalidateAll; the
        // null OnCheckedChangeListener leaves just the inverse listener on each box.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.acceptTermsBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, firstCheckListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.privacyBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, secondCheckListener);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.privacyBox, viewModelSecondFlagJavaLangBooleanTrue);
        }
        // Each label is set only when one of its own inputs changed;
        // TextViewBindingAdapter.setText skips text equal to what is already shown.
        if ((dirtyFlags & 0x71L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondLabel, javaLangStringSecondLabel);
        }
        if ((dirtyFlags & 0x72L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthLabel, javaLangStringFourthLabel);
        }
    }
    // dirty flag

    private long mDirtyFlags = 0xffffffffffffffffL;

}
