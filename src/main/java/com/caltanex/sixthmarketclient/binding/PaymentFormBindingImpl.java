/*
 * Binds a checkout payment form two ways to a CheckoutViewModel. Five text fields show and edit
 * the public string fields of viewModel.paymentRequest, and a sixth shows and edits the LiveData
 * returned by getAmountInput(). Setters and LiveData callbacks only set bits in mDirtyFlags under
 * the object lock and request a rebind. executeBindings then takes and clears those bits in one
 * step and updates only the views the set bits concern. Edits flow back through six
 * InverseBindingListener fields, which executeBindings attaches as text watchers on a full rebind.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.caltanex.common.models.payloads.PaymentRequest;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;

public class PaymentFormBindingImpl extends PaymentFormBinding {

    /**
     * No included layouts, so mapBindings has nothing to inflate as a child binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views that have an id but no binding expression go to slots 7 to 13 of the bindings
        // array. Slots 0 to 6 hold the root and the six tagged inputs, which makes the 14 slots
        // passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.caltanex.sixthmarketclient.R.id.textView36, 7);
        sViewsWithIds.put(com.caltanex.sixthmarketclient.R.id.line1, 8);
        sViewsWithIds.put(com.caltanex.sixthmarketclient.R.id.txtEmailConfirm, 9);
        sViewsWithIds.put(com.caltanex.sixthmarketclient.R.id.line2, 10);
        sViewsWithIds.put(com.caltanex.sixthmarketclient.R.id.cbInfo, 11);
        sViewsWithIds.put(com.caltanex.sixthmarketclient.R.id.cbPrivacy, 12);
        sViewsWithIds.put(com.caltanex.sixthmarketclient.R.id.btnProceed, 13);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollView;
    // bit 0: amount LiveData changed, bit 1: view model set, bit 2: full rebind
    @NonNull
    private long mDirtyFlags = -1;

    public PaymentFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 14-element array, which the private
        // constructor spreads into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private PaymentFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0, the slot updateLiveDataRegistration(0,
        // ...) later uses for the amount LiveData. Indices are passed in the parent constructor's
        // parameter order, so a change to the layout's ids means adjusting both the sViewsWithIds
        // table and this list.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[13]
                , (android.widget.CheckBox) bindings[11]
                , (android.widget.CheckBox) bindings[12]
                , (android.view.View) bindings[8]
                , (android.view.View) bindings[10]
                , (android.widget.TextView) bindings[7]
                , (android.widget.EditText) bindings[6]
                , (android.widget.EditText) bindings[9]
                , (android.widget.EditText) bindings[5]
                , (android.widget.EditText) bindings[2]
                , (android.widget.EditText) bindings[1]
                , (android.widget.EditText) bindings[3]
                , (android.widget.EditText) bindings[4]
        );
        this.scrollView = (ScrollView) bindings[0];
        // The layout tags these seven views so mapBindings can find them; the tags are cleared
        // once the views are held in fields.
        this.scrollView.setTag(null);
        this.firstInput.setTag(null);
        this.thirdInput.setTag(null);
        this.fourthInput.setTag(null);
        this.fifthInput.setTag(null);
        this.sixthInput.setTag(null);
        this.seventhInput.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Sets the full-rebind bit before any variable is set, so the first pass attaches all six
        // text watchers and pushes initial values.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero value, including the initial -1, means a pass is pending; the read takes
        // the same lock as the writers.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, because bit 2 alone already passes the 0x6, 0x4 and 7
            // masks in executeBindings, so every view gets refreshed.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the same id that setViewModel reports through notifyPropertyChanged, so the two
        // must stay equal. Any other id returns false, telling the caller this layout has no such
        // variable.
        if (com.caltanex.sixthmarketclient.BR.viewModel == variableId) {
            // A non-null variable that is not a CheckoutViewModel throws ClassCastException here;
            // null passes and clears the model.
            setViewModel((CheckoutViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CheckoutViewModel ViewModel) {
        // The field is written outside the lock and only the dirty bit inside it; executeBindings
        // reads mViewModel after it has snapshotted the flags.
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Example: with nothing else pending, the flags become 2. In executeBindings, 2 & 6
            // refreshes the five request fields and 2 & 7 re-registers and refreshes the amount.
            // Since 2 & 4 is 0, the watchers are not attached again.
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners observing this binding that its viewModel property changed.
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, matching the count of 1 given to the super
        // constructor; any other slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelValue((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 sets bit 0 and returns true. Example: the amount changes from "10" to "12",
     * so the flags become 1. The next pass skips the five request fields because 1 & 6 is 0, and
     * it updates only fourthInput.
     */
    private boolean onChangeViewModelValue(MutableLiveData<String> ViewModelValue, int fieldId) {
        //noinspection SimplifiableIfStatement
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear happen under one lock, so a bit another thread sets during this pass
        // survives for the next pass instead of being erased.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelValue = null;
        String viewModelPaymentRequestEmail = null;
        java.lang.String viewModelPaymentRequestFirstname = null;
        java.lang.String viewModelPaymentRequestIdmavrav = null;
        java.lang.String viewModelPaymentRequestPhone = null;
        java.lang.String viewModelPaymentRequestLastname = null;
        PaymentRequest viewModelPaymentRequest = null;
        MutableLiveData<String> viewModelValue1 = null;
        CheckoutViewModel viewModel = mViewModel;
        // 7 covers bits 0, 1 and 2, so the amount section runs for any kind of change.
        int viewModelDirtyCount = 7;

        if ((viewModelDirtyCount & dirtyFlags) != 0) {

            // The request fields are re-read only when the model was set or on a full rebind; an
            // amount change alone leaves the five fields as the user typed them.
            if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // paymentRequest is read as a plain field, and replacing it inside the model
                    // marks nothing dirty. The views show the new object's values only after
                    // setViewModel or invalidateAll.
                    viewModelPaymentRequest = viewModel.paymentRequest;
                }


                if (viewModelPaymentRequest != null) {
                    viewModelPaymentRequestEmail = viewModelPaymentRequest.email;
                    viewModelPaymentRequestFirstname = viewModelPaymentRequest.firstname;
                    viewModelPaymentRequestIdmavrav = viewModelPaymentRequest.idmavrav;
                    viewModelPaymentRequestPhone = viewModelPaymentRequest.phone;
                    viewModelPaymentRequestLastname = viewModelPaymentRequest.lastname;
                }
            }

                if (viewModel != null) {
                    viewModelValue1 = viewModel.getAmountInput();
                }

                // Moves observer slot 0 to the current LiveData, so switching models stops
                // observing the old one. With a null model, null is passed and the registration is
                // removed.
                updateLiveDataRegistration(0, viewModelValue1);


                if (viewModelValue1 != null) {
                    viewModelValue = viewModelValue1.getValue();
                }
        }
        // When viewModel or its paymentRequest is null, these locals stay null and the five views
        // are given null.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstInput, viewModelPaymentRequestEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdInput, viewModelPaymentRequestFirstname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fifthInput, viewModelPaymentRequestIdmavrav);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sixthInput, viewModelPaymentRequestPhone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seventhInput, viewModelPaymentRequestLastname);
        }
        // Watchers are attached only on a full rebind, at construction and after invalidateAll.
        // The listeners read mViewModel on every call, so a model change needs no re-attachment.
        if ((dirtyFlags & 0x4L) != 0) {

            // The first three arguments are null, so only the after-change callback is installed;
            // it fires for each text change, whether typed or set through setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstInput, null, null, null, emailListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.thirdInput, null, null, null, firstNameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.fourthInput, null, null, null, dataListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.fifthInput, null, null, null, idListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.sixthInput, null, null, null, phoneListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.seventhInput, null, null, null, lastNameListener);
        }
        if ((viewModelDirtyCount & dirtyFlags) != 0) {

            // fourthInput shows the current LiveData value, which is null when there is no model
            // or no LiveData.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthInput, viewModelValue);
        }
    }
    // callback impls
    private androidx.databinding.InverseBindingListener emailListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to viewModel.paymentRequest.email
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(PaymentFormBindingImpl.this.firstInput);
            // The model is read at the moment of the edit, so text typed before any setViewModel
            // call is written nowhere.
            CheckoutViewModel viewModel = mViewModel;
            boolean viewModelPaymentRequestJavaLangObjectNull = false;
            PaymentRequest viewModelPaymentRequest = null;



            viewModelPaymentRequestJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPaymentRequestJavaLangObjectNull) {


                // Both levels are null-checked; with no model or no request, the edit is dropped
                // without an error.
                viewModelPaymentRequest = viewModel.paymentRequest;

                viewModelPaymentRequestJavaLangObjectNull = (viewModelPaymentRequest) != (null);
                if (viewModelPaymentRequestJavaLangObjectNull) {




                    // Writes straight into the public field without setting a dirty bit, so no
                    // rebind follows this edit.
                    viewModelPaymentRequest.email = ((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener firstNameListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to viewModel.paymentRequest.firstname
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(PaymentFormBindingImpl.this.thirdInput);
            CheckoutViewModel viewModel = mViewModel;
            boolean viewModelPaymentRequestJavaLangObjectNull = false;
            PaymentRequest viewModelPaymentRequest = null;



            viewModelPaymentRequestJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPaymentRequestJavaLangObjectNull) {


                viewModelPaymentRequest = viewModel.paymentRequest;

                viewModelPaymentRequestJavaLangObjectNull = (viewModelPaymentRequest) != (null);
                if (viewModelPaymentRequestJavaLangObjectNull) {




                    viewModelPaymentRequest.firstname = ((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * Unlike the other five listeners, this one goes through LiveData, so an edit is seen by
     * everything observing the amount, this binding included.
     */
    private androidx.databinding.InverseBindingListener dataListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to viewModel.getAmountInput()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(PaymentFormBindingImpl.this.fourthInput);
            String viewModelValueGetValue = null;
            boolean viewModelValueJavaLangObjectNull = false;
            MutableLiveData<String> viewModelValue = null;
            CheckoutViewModel viewModel = mViewModel;



            viewModelValueJavaLangObjectNull = (viewModel) != (null);
            if (viewModelValueJavaLangObjectNull) {




                // getAmountInput() is called again on each edit, so the listener always writes to
                // the LiveData the model returns now.
                viewModelValue = viewModel.getAmountInput();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {




                    // setValue must run on the main thread, where text watcher callbacks run. It
                    // notifies slot 0, which sets bit 0 and schedules a pass that sets the same
                    // text back on fourthInput. The binding adapter skips text equal to what the
                    // view shows, which ends the loop.
                    viewModelValue.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same pattern as the email listener: it writes fifthInput's text into paymentRequest.idmavrav
     * and sets no dirty bit.
     */
    private androidx.databinding.InverseBindingListener idListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to viewModel.paymentRequest.idmavrav
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(PaymentFormBindingImpl.this.fifthInput);
            CheckoutViewModel viewModel = mViewModel;
            boolean viewModelPaymentRequestJavaLangObjectNull = false;
            PaymentRequest viewModelPaymentRequest = null;



            viewModelPaymentRequestJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPaymentRequestJavaLangObjectNull) {


                viewModelPaymentRequest = viewModel.paymentRequest;

                viewModelPaymentRequestJavaLangObjectNull = (viewModelPaymentRequest) != (null);
                if (viewModelPaymentRequestJavaLangObjectNull) {




                    // A null request or model leaves idmavrav untouched.
                    viewModelPaymentRequest.idmavrav = ((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * Writes sixthInput's text into paymentRequest.phone, following the same null checks.
     */
    private androidx.databinding.InverseBindingListener phoneListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to viewModel.paymentRequest.phone
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(PaymentFormBindingImpl.this.sixthInput);
            CheckoutViewModel viewModel = mViewModel;
            boolean viewModelPaymentRequestJavaLangObjectNull = false;
            PaymentRequest viewModelPaymentRequest = null;



            viewModelPaymentRequestJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPaymentRequestJavaLangObjectNull) {


                viewModelPaymentRequest = viewModel.paymentRequest;

                viewModelPaymentRequestJavaLangObjectNull = (viewModelPaymentRequest) != (null);
                if (viewModelPaymentRequestJavaLangObjectNull) {




                    viewModelPaymentRequest.phone = ((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * Writes seventhInput's text into paymentRequest.lastname, following the same null checks.
     */
    private androidx.databinding.InverseBindingListener lastNameListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to viewModel.paymentRequest.lastname
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(PaymentFormBindingImpl.this.seventhInput);
            CheckoutViewModel viewModel = mViewModel;
            boolean viewModelPaymentRequestJavaLangObjectNull = false;
            PaymentRequest viewModelPaymentRequest = null;



            viewModelPaymentRequestJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPaymentRequestJavaLangObjectNull) {


                viewModelPaymentRequest = viewModel.paymentRequest;

                viewModelPaymentRequestJavaLangObjectNull = (viewModelPaymentRequest) != (null);
                if (viewModelPaymentRequestJavaLangObjectNull) {




                    viewModelPaymentRequest.lastname = ((java.lang.String) callbackArg_0);
                }
            }
        }
    };
}
