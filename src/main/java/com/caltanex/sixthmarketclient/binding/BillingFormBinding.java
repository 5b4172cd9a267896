/*
 * Keeps a billing form's six text fields and a CheckoutViewModel in step in both directions.
 * Values flow out in executeBindings, which reads the view model's payment request fields and its
 * amount LiveData and writes them into the EditText views. Edits flow back through six
 * InverseBindingListener objects, which are attached as text watchers and copy each field's text
 * into a request field or into the LiveData. Setters and change callbacks only set bits in
 * mDirtyFlags (0x1 amount LiveData, 0x2 new view model, 0x4 full invalidation) and request a
 * rebind. The next executeBindings pass does the view work, and those bits decide which of its
 * blocks run.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.caltanex.common.models.payloads.PaymentRequest;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;

public class BillingFormBinding extends PaymentBinding {

    /**
     * There are no included layouts, so this stays null and is handed to mapBindings as is.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots in the 15-entry bindings array that the private constructor
        // casts. Slots 7 to 14 come from this table, and slots 0 to 6 hold the root and the six
        // bound text fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView36, 7);
        sViewsWithIds.put(R.id.txtBulletinCode, 8);
        sViewsWithIds.put(R.id.line1, 9);
        sViewsWithIds.put(R.id.txtEmailConfirm, 10);
        sViewsWithIds.put(R.id.line2, 11);
        sViewsWithIds.put(R.id.cbInfo, 12);
        sViewsWithIds.put(R.id.cbPrivacy, 13);
        sViewsWithIds.put(R.id.btnProceed, 14);
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces that with 0x4 before
     * any pass. Every read and write of this field happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * Slot 0 of the bindings array; within this class it is only used to clear its tag.
     */
    private final ScrollView scrollView;

    /**
     * Copies the confirm-email field's text into paymentRequest.email once executeBindings
     * attaches it as a watcher. If the view model or its request is null, the edit is dropped. The
     * write is a plain field assignment, so it sets no dirty bit and schedules no rebind.
     */
    private InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.paymentRequest.email
            String callbackArg0 = TextViewBindingAdapter.getTextString(emailConfirmField);
            // localize variables for thread safety
            boolean viewModelPaymentRequestJavaLangObjectNull = false;
            CheckoutViewModel viewModel = mViewModel;
            PaymentRequest viewModelPaymentRequest = null;

            viewModelPaymentRequestJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPaymentRequestJavaLangObjectNull) {

                viewModelPaymentRequest = viewModel.paymentRequest;

                viewModelPaymentRequestJavaLangObjectNull = (viewModelPaymentRequest) != (null);
                if (viewModelPaymentRequestJavaLangObjectNull) {

                    viewModelPaymentRequest.email = callbackArg0;
                }
            }
        }
    };
    /**
     * Copies dataField's text into paymentRequest.firstname, with the same two null checks as
     * emailListener.
     */
    private InverseBindingListener dataListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.paymentRequest.firstname
            String callbackArg0 = TextViewBindingAdapter.getTextString(dataField);
            // localize variables for thread safety
            boolean viewModelPaymentRequestJavaLangObjectNull = false;
            CheckoutViewModel viewModel = mViewModel;
            PaymentRequest viewModelPaymentRequest = null;

            viewModelPaymentRequestJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPaymentRequestJavaLangObjectNull) {

                viewModelPaymentRequest = viewModel.paymentRequest;

                viewModelPaymentRequestJavaLangObjectNull = (viewModelPaymentRequest) != (null);
                if (viewModelPaymentRequestJavaLangObjectNull) {

                    viewModelPaymentRequest.firstname = callbackArg0;
                }
            }
        }
    };
    /**
     * Copies idField's text into paymentRequest.phone; a null model or request drops the edit.
     */
    private InverseBindingListener idListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.paymentRequest.phone
            String callbackArg0 = TextViewBindingAdapter.getTextString(idField);
            // localize variables for thread safety
            boolean viewModelPaymentRequestJavaLangObjectNull = false;
            CheckoutViewModel viewModel = mViewModel;
            PaymentRequest viewModelPaymentRequest = null;

            viewModelPaymentRequestJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPaymentRequestJavaLangObjectNull) {

                viewModelPaymentRequest = viewModel.paymentRequest;

                viewModelPaymentRequestJavaLangObjectNull = (viewModelPaymentRequest) != (null);
                if (viewModelPaymentRequestJavaLangObjectNull) {

                    viewModelPaymentRequest.phone = callbackArg0;
                }
            }
        }
    };
    /**
     * Unlike the other five listeners, this one writes phoneField's text into the view model's
     * amount LiveData through setValue, which LiveData allows only on the main thread, where text
     * watchers run. Because executeBindings registers that LiveData as local field 0, the change
     * can come back through onFieldChange as bit 0x1 and rewrite phoneField.
     */
    private InverseBindingListener phoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.amountInput
            String callbackArg0 = TextViewBindingAdapter.getTextString(phoneField);
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            CheckoutViewModel viewModel = mViewModel;
            MutableLiveData<String> viewModelAmountInput = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelAmountInput = viewModel.getAmountInput();

                viewModelJavaLangObjectNull = (viewModelAmountInput) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelAmountInput.setValue(callbackArg0);
                }
            }
        }
    };
    /**
     * Copies lastNameField's text into paymentRequest.idmavrav; a null view model or request drops
     * the edit.
     */
    private InverseBindingListener lastNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.paymentRequest.idmavrav
            String callbackArg0 = TextViewBindingAdapter.getTextString(lastNameField);
            // localize variables for thread safety
            boolean viewModelPaymentRequestJavaLangObjectNull = false;
            CheckoutViewModel viewModel = mViewModel;
            PaymentRequest viewModelPaymentRequest = null;

            viewModelPaymentRequestJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPaymentRequestJavaLangObjectNull) {

                viewModelPaymentRequest = viewModel.paymentRequest;

                viewModelPaymentRequestJavaLangObjectNull = (viewModelPaymentRequest) != (null);
                if (viewModelPaymentRequestJavaLangObjectNull) {

                    viewModelPaymentRequest.idmavrav = callbackArg0;
                }
            }
        }
    };
    /**
     * Copies extraField's text into paymentRequest.lastname, with the same null handling as the
     * others.
     */
    private InverseBindingListener extraListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.paymentRequest.lastname
            String callbackArg0 = TextViewBindingAdapter.getTextString(extraField);
            // localize variables for thread safety
            boolean viewModelPaymentRequestJavaLangObjectNull = false;
            CheckoutViewModel viewModel = mViewModel;
            PaymentRequest viewModelPaymentRequest = null;

            viewModelPaymentRequestJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPaymentRequestJavaLangObjectNull) {

                viewModelPaymentRequest = viewModel.paymentRequest;

                viewModelPaymentRequestJavaLangObjectNull = (viewModelPaymentRequest) != (null);
                if (viewModelPaymentRequestJavaLangObjectNull) {

                    viewModelPaymentRequest.lastname = callbackArg0;
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated root and fills a 15-slot array (indices 0 to 14), which the
     * private constructor turns into typed views.
     */
    public BillingFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    /**
     * Passes the views to the parent in its fixed parameter order and declares one observed local
     * field, the amount LiveData at id 0. A slot holding a view of another type fails here with
     * ClassCastException.
     */
    private BillingFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Button) bindings[14]
                , (CheckBox) bindings[12]
                , (CheckBox) bindings[13]
                , (View) bindings[9]
                , (View) bindings[11]
                , (TextView) bindings[7]
                , (EditText) bindings[8]
                , (EditText) bindings[6]
                , (EditText) bindings[10]
                , (EditText) bindings[5]
                , (EditText) bindings[3]
                , (EditText) bindings[2]
                , (EditText) bindings[1]
                , (EditText) bindings[4]
        );
        this.scrollView = (ScrollView) bindings[0];
        // Clears the plain tags of the root and the six bound fields, and setRootTag then attaches
        // this binding to the root.
        this.scrollView.setTag(null);
        this.emailConfirmField.setTag(null);
        this.dataField.setTag(null);
        this.idField.setTag(null);
        this.phoneField.setTag(null);
        this.lastNameField.setTag(null);
        this.extraField.setTag(null);
        setRootTag(root);
        // Sets bit 0x4, so the first pass both fills the fields and attaches the six text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites instead of ORing; 0x4 alone is enough because every mask tested in
        // executeBindings contains that bit, so a full pass runs.
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means pending, because a pass clears them all in one step.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is recognised, and any other id returns false. Null is accepted,
        // but an object of another type throws ClassCastException at the cast.
        if (com.caltanex.sixthmarketclient.BR.viewModel == variableId) {
            setViewModel((CheckoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CheckoutViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 is in masks 0x7 and 0x6 but not 0x4. So a new view model refreshes all field
            // values and the amount registration without reattaching the watchers, which read
            // mViewModel when they fire anyway.
            mDirtyFlags |= 0x2L;
        }
        // Observers of the viewModel property are told before the rebind is scheduled.
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the amount LiveData registered in executeBindings and is the only
        // observed object; other ids report no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelAmountInput((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelAmountInput(@Nullable MutableLiveData<String> viewModelAmountInput, int fieldId) {
        // On field id 0, bit 0x1 is set, and returning true tells the caller a rebind is needed.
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
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means that bits set by another
            // thread during this pass stay in place for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelPaymentRequestPhone = null;
        String viewModelAmountInputGetValue = null;
        String viewModelPaymentRequestEmail = null;
        String viewModelPaymentRequestFirstname = null;
        PaymentRequest viewModelPaymentRequest = null;
        String viewModelPaymentRequestLastname = null;
        CheckoutViewModel viewModel = mViewModel;
        String viewModelPaymentRequestIdmavrav = null;
        MutableLiveData<String> viewModelAmountInput = null;

        // Entered for any of the three bits. Example: the amount LiveData emits, so dirtyFlags is
        // 0x1. This block re-reads and re-registers the amount, the 0x6 checks fail, the watchers
        // are left alone, and only phoneField is rewritten at the end.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.paymentRequest
                    viewModelPaymentRequest = viewModel.paymentRequest;
                    // read viewModel.amountInput
                    viewModelAmountInput = viewModel.getAmountInput();
                }
                // Re-registering local field 0 on every pass makes the binding follow whichever
                // LiveData the current view model returns. With a null view model, null is passed
                // and the previous registration is dropped.
                updateLiveDataRegistration(0, viewModelAmountInput);

                if (viewModelAmountInput != null) {
                    // read viewModel.amountInput.getValue()
                    viewModelAmountInputGetValue = viewModelAmountInput.getValue();
                }
            // Request fields are re-read only for a new view model or a full invalidation (0x2 or
            // 0x4), not when just the amount changed.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModelPaymentRequest != null) {
                        // read viewModel.paymentRequest.phone
                        viewModelPaymentRequestPhone = viewModelPaymentRequest.phone;
                        // read viewModel.paymentRequest.email
                        viewModelPaymentRequestEmail = viewModelPaymentRequest.email;
                        // read viewModel.paymentRequest.firstname
                        viewModelPaymentRequestFirstname = viewModelPaymentRequest.firstname;
                        // read viewModel.paymentRequest.idmavrav
                        viewModelPaymentRequestIdmavrav = viewModelPaymentRequest.idmavrav;
                        // read viewModel.paymentRequest.lastname
                        viewModelPaymentRequestLastname = viewModelPaymentRequest.lastname;
                    }
            }
        }
        // With a null view model or request these locals stay null, and the five fields receive
        // null text.
        if ((dirtyFlags & 0x6L) != 0) {
            // Each field shows the same request value its listener writes back; for example,
            // lastNameField shows and edits idmavrav, and idField shows and edits phone.
            TextViewBindingAdapter.setText(this.emailConfirmField, viewModelPaymentRequestEmail);
            TextViewBindingAdapter.setText(this.dataField, viewModelPaymentRequestFirstname);
            TextViewBindingAdapter.setText(this.idField, viewModelPaymentRequestPhone);
            TextViewBindingAdapter.setText(this.lastNameField, viewModelPaymentRequestIdmavrav);
            TextViewBindingAdapter.setText(this.extraField, viewModelPaymentRequestLastname);
        }
        // Watchers are attached only on full invalidation, meaning the first pass and later
        // invalidateAll calls. The adapter removes the watcher it attached before, so repeated
        // calls do not stack them.
        if ((dirtyFlags & 0x4L) != 0) {
            // Only the inverse listener slot is used; the three null callbacks add no before, on
            // or after hooks.
            TextViewBindingAdapter.setTextWatcher(this.emailConfirmField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailListener);
            TextViewBindingAdapter.setTextWatcher(this.dataField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, dataListener);
            TextViewBindingAdapter.setTextWatcher(this.idField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, idListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneListener);
            TextViewBindingAdapter.setTextWatcher(this.lastNameField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, lastNameListener);
            TextViewBindingAdapter.setTextWatcher(this.extraField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, extraListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // phoneField is rewritten on any of the three bits, so it picks up an amount change on
            // its own as well as a full refresh.
            TextViewBindingAdapter.setText(this.phoneField, viewModelAmountInputGetValue);
        }
    }
}
