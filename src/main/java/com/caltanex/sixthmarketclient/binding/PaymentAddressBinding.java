/*
 * Binds a checkout view model to a payment form, made up of a spinner and eleven bound EditTexts,
 * in both directions. Four texts and the spinner position mirror MutableLiveData on the model.
 * Each of these is registered in its own slot, so a value change sets one dirty bit and triggers a
 * rebind. Seven texts mirror plain String fields of the model's paymentRequest, which are re-read
 * only when the model is set or everything is invalidated. Going the other way, an
 * InverseBindingListener on each widget copies the current text or position back into the matching
 * LiveData or paymentRequest field.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.caltanex.sixthmarketclient.R;

/**
 * The widget fields and mPaymentMethod come from PaymentFormBinding3. This class supplies the slot
 * mapping, the inverse listeners and the dirty-bit handling around them.
 */
public class PaymentAddressBinding extends PaymentFormBinding3  {

    /**
     * There are no included layouts, so this stays null and is passed as such to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no expression get slots 13 to 20. The root and the twelve bound
        // widgets take slots 0 to 12 from their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView36, 13);
        sViewsWithIds.put(R.id.layoutBulletinCode, 14);
        sViewsWithIds.put(R.id.line1, 15);
        sViewsWithIds.put(R.id.txtEmailConfirm, 16);
        sViewsWithIds.put(R.id.line2, 17);
        sViewsWithIds.put(R.id.cbInfo, 18);
        sViewsWithIds.put(R.id.cbPrivacy, 19);
        sViewsWithIds.put(R.id.btnProceed, 20);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener spinnerListener = new androidx.databinding.InverseBindingListener() {
        // Fires when the spinner selection changes. It reads the current position and writes it
        // into selectedIndex. Because that LiveData is registered in slot 4, the change can come
        // back as bit 0x10 and a call to setSelectedItemPosition with the same value, which the
        // adapter skips when the spinner is already there.
        @Override
        public void onChange() {
            // Inverse of paymentMethod.selectedIndex
            //         is paymentMethod.selectedIndex.setValue((int) callbackArg_0)
            int callbackArg_0 = spinner.getSelectedItemPosition();
            // paymentMethod
            com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel paymentMethod = mPaymentMethod;
            // paymentMethod != null
            boolean paymentMethodJavaLangObjectNull = false;
            // paymentMethod.selectedIndex
            androidx.lifecycle.MutableLiveData<Integer> paymentMethodSelectedIndex = null;
            // paymentMethod.selectedIndex != null
            boolean paymentMethodSelectedIndexJavaLangObjectNull = false;
            // paymentMethod != null
            paymentMethodJavaLangObjectNull = (paymentMethod) != (null);
            // Both the model and its selectedIndex must be non-null. Otherwise the user's choice
            // is dropped, and the next rebind may move the spinner back to the bound value.
            if (paymentMethodJavaLangObjectNull) {
                paymentMethodSelectedIndex = paymentMethod.getSelectedIndex();
                // paymentMethod.selectedIndex != null
                paymentMethodSelectedIndexJavaLangObjectNull = (paymentMethodSelectedIndex) != (null);
                if (paymentMethodSelectedIndexJavaLangObjectNull) {
                    // The position is stored as given: picking the third entry stores 2, and an
                    // empty selection reports AdapterView's invalid position.
                    paymentMethodSelectedIndex.setValue(((int) (callbackArg_0))
                    );
                }
            }
        }
    };
    /**
     * Copies firstNameInput's text into paymentRequest.addressBill. This is a plain field write
     * that nothing observes, so unlike the LiveData listeners it never triggers a rebind.
     */
    private androidx.databinding.InverseBindingListener addressBillListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of paymentRequest.addressBill
            //         is paymentRequest.addressBill = callbackArg_0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(firstNameInput);
            // paymentMethod.paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentMethodPaymentRequest = null;
            // paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentRequest = null;
            // paymentMethod.paymentRequest != null
            boolean paymentMethodPaymentRequestJavaLangObjectNull = false;
            // paymentMethod
            com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel paymentMethod = mPaymentMethod;
            // paymentMethod != null
            boolean paymentMethodJavaLangObjectNull = false;
            // There are two guards: the model must be set, and its paymentRequest must be
            // non-null. If either fails, the typed text is discarded without error.
            paymentMethodJavaLangObjectNull = (paymentMethod) != (null);
            if (paymentMethodJavaLangObjectNull) {
                paymentMethodPaymentRequest = paymentMethod.paymentRequest;
                paymentMethodPaymentRequestJavaLangObjectNull = (paymentMethodPaymentRequest) != (null);
            }


            // paymentRequest refers to the same object the model holds, so the write is visible
            // through the model at once.
            if (paymentMethodPaymentRequestJavaLangObjectNull) {
                paymentRequest = paymentMethodPaymentRequest;
                paymentRequest.addressBill = ((java.lang.String) (callbackArg_0));
            }
        }
    };
    /**
     * Reads lastNameInput and sets amountInput's value. That LiveData is registered in slot 3, so
     * the change returns as bit 0x8 and a setText on lastNameInput with the text it already shows.
     * TextViewBindingAdapter.setText skips unchanged text, so typing does not loop.
     */
    private androidx.databinding.InverseBindingListener cityListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of paymentMethod.amountInput
            //         is paymentMethod.amountInput.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(lastNameInput);
            // paymentMethod != null
            boolean paymentMethodJavaLangObjectNull = false;
            // paymentMethod
            com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel paymentMethod = mPaymentMethod;
            // paymentMethod.amountInput != null
            boolean paymentMethodAmountInputJavaLangObjectNull = false;
            // paymentMethod.amountInput
            androidx.lifecycle.MutableLiveData<java.lang.String> paymentMethodAmountInput = null;
            // paymentMethod != null
            paymentMethodJavaLangObjectNull = (paymentMethod) != (null);
            // Without a model or an amountInput LiveData, the typed text stays only in the widget.
            if (paymentMethodJavaLangObjectNull) {
                paymentMethodAmountInput = paymentMethod.getAmountInput();
                // paymentMethod.amountInput != null
                paymentMethodAmountInputJavaLangObjectNull = (paymentMethodAmountInput) != (null);
                if (paymentMethodAmountInputJavaLangObjectNull) {
                    paymentMethodAmountInput.setValue(((java.lang.String) (callbackArg_0))
                    );
                }
            }
        }
    };
    /**
     * Reads cardNumberInput and sets the model's ccpInput. ccpInput is observed in slot 2, so the
     * echo arrives as bit 0x4 and leaves the text unchanged.
     */
    private androidx.databinding.InverseBindingListener provinceListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of paymentMethod.ccpInput
            //         is paymentMethod.ccpInput.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cardNumberInput);
            // paymentMethod.ccpInput
            androidx.lifecycle.MutableLiveData<java.lang.String> paymentMethodCcpInput = null;
            // paymentMethod != null
            boolean paymentMethodJavaLangObjectNull = false;
            // paymentMethod
            com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel paymentMethod = mPaymentMethod;
            // paymentMethod.ccpInput != null
            boolean paymentMethodCcpInputJavaLangObjectNull = false;
            // paymentMethod != null
            paymentMethodJavaLangObjectNull = (paymentMethod) != (null);
            // Both the model and its ccpInput must exist, or the edit is ignored.
            if (paymentMethodJavaLangObjectNull) {
                paymentMethodCcpInput = paymentMethod.getCcpInput();
                // paymentMethod.ccpInput != null
                paymentMethodCcpInputJavaLangObjectNull = (paymentMethodCcpInput) != (null);
                if (paymentMethodCcpInputJavaLangObjectNull) {
                    paymentMethodCcpInput.setValue(((java.lang.String) (callbackArg_0))
                    );
                }
            }
        }
    };
    /**
     * Reads expiryInput and sets codeInput. codeInput is observed in slot 1 with bit 0x2, which
     * feeds the same text back into expiryInput.
     */
    private androidx.databinding.InverseBindingListener lastNameListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of paymentMethod.codeInput
            //         is paymentMethod.codeInput.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(expiryInput);
            // paymentMethod.codeInput != null
            boolean paymentMethodCodeInputJavaLangObjectNull = false;
            // paymentMethod
            com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel paymentMethod = mPaymentMethod;
            // paymentMethod != null
            boolean paymentMethodJavaLangObjectNull = false;
            // paymentMethod.codeInput
            androidx.lifecycle.MutableLiveData<java.lang.String> paymentMethodCodeInput = null;
            // paymentMethod != null
            paymentMethodJavaLangObjectNull = (paymentMethod) != (null);
            // A missing model or codeInput LiveData makes this a no-op.
            if (paymentMethodJavaLangObjectNull) {
                paymentMethodCodeInput = paymentMethod.getCodeInput();
                // paymentMethod.codeInput != null
                paymentMethodCodeInputJavaLangObjectNull = (paymentMethodCodeInput) != (null);
                if (paymentMethodCodeInputJavaLangObjectNull) {
                    paymentMethodCodeInput.setValue(((java.lang.String) (callbackArg_0))
                    );
                }
            }
        }
    };
    /**
     * Reads cvcInput and sets amountLabel. amountLabel is observed in slot 0 with bit 0x1, which
     * writes the value back to cvcInput on the next pass.
     */
    private androidx.databinding.InverseBindingListener firstNameListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of paymentMethod.amountLabel
            //         is paymentMethod.amountLabel.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cvcInput);
            // paymentMethod != null
            boolean paymentMethodJavaLangObjectNull = false;
            // paymentMethod.amountLabel
            androidx.lifecycle.MutableLiveData<java.lang.String> paymentMethodAmountLabel = null;
            // paymentMethod.amountLabel != null
            boolean paymentMethodAmountLabelJavaLangObjectNull = false;
            // paymentMethod
            com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel paymentMethod = mPaymentMethod;
            // paymentMethod != null
            paymentMethodJavaLangObjectNull = (paymentMethod) != (null);
            // If the model or amountLabel is null, the value is not stored anywhere.
            if (paymentMethodJavaLangObjectNull) {
                paymentMethodAmountLabel = paymentMethod.getAmountLabel();
                // paymentMethod.amountLabel != null
                paymentMethodAmountLabelJavaLangObjectNull = (paymentMethodAmountLabel) != (null);
                if (paymentMethodAmountLabelJavaLangObjectNull) {
                    paymentMethodAmountLabel.setValue(((java.lang.String) (callbackArg_0))
                    );
                }
            }
        }
    };
    /**
     * Copies postalCodeInput's text into paymentRequest.email. This is a plain field write, so no
     * dirty bit is set and no rebind follows.
     */
    private androidx.databinding.InverseBindingListener emailListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of paymentRequest.email
            //         is paymentRequest.email = callbackArg_0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(postalCodeInput);
            // paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentRequest = null;
            // paymentMethod.paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentMethodPaymentRequest = null;
            // paymentMethod.paymentRequest != null
            boolean paymentMethodPaymentRequestJavaLangObjectNull = false;
            // paymentMethod != null
            boolean paymentMethodJavaLangObjectNull = false;
            // paymentMethod
            com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel paymentMethod = mPaymentMethod;
            // paymentMethod != null
            paymentMethodJavaLangObjectNull = (paymentMethod) != (null);
            // The model and its paymentRequest are checked separately; either being null discards
            // the text.
            if (paymentMethodJavaLangObjectNull) {
                paymentMethodPaymentRequest = paymentMethod.paymentRequest;
                paymentMethodPaymentRequestJavaLangObjectNull = (paymentMethodPaymentRequest) != (null);
            }


            if (paymentMethodPaymentRequestJavaLangObjectNull) {
                paymentRequest = paymentMethodPaymentRequest;
                paymentRequest.email = ((java.lang.String) (callbackArg_0));
            }
        }
    };
    /**
     * Copies cityInput's text into paymentRequest.firstname, with no rebind, since the field is
     * not observable.
     */
    private androidx.databinding.InverseBindingListener phoneListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of paymentRequest.firstname
            //         is paymentRequest.firstname = callbackArg_0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cityInput);
            // paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentRequest = null;
            // paymentMethod != null
            boolean paymentMethodJavaLangObjectNull = false;
            // paymentMethod.paymentRequest != null
            boolean paymentMethodPaymentRequestJavaLangObjectNull = false;
            // paymentMethod
            com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel paymentMethod = mPaymentMethod;
            // paymentMethod.paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentMethodPaymentRequest = null;
            // paymentMethod != null
            paymentMethodJavaLangObjectNull = (paymentMethod) != (null);
            // Skips the write when there is no model or no paymentRequest.
            if (paymentMethodJavaLangObjectNull) {
                paymentMethodPaymentRequest = paymentMethod.paymentRequest;
                paymentMethodPaymentRequestJavaLangObjectNull = (paymentMethodPaymentRequest) != (null);
            }


            if (paymentMethodPaymentRequestJavaLangObjectNull) {
                paymentRequest = paymentMethodPaymentRequest;
                paymentRequest.firstname = ((java.lang.String) (callbackArg_0));
            }
        }
    };
    /**
     * Copies stateInput's text into paymentRequest.cityBill. As with the other paymentRequest
     * listeners, no rebind follows.
     */
    private androidx.databinding.InverseBindingListener cityBillListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of paymentRequest.cityBill
            //         is paymentRequest.cityBill = callbackArg_0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(stateInput);
            // paymentMethod != null
            boolean paymentMethodJavaLangObjectNull = false;
            // paymentMethod.paymentRequest != null
            boolean paymentMethodPaymentRequestJavaLangObjectNull = false;
            // paymentMethod
            com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel paymentMethod = mPaymentMethod;
            // paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentRequest = null;
            // paymentMethod.paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentMethodPaymentRequest = null;
            // paymentMethod != null
            paymentMethodJavaLangObjectNull = (paymentMethod) != (null);
            // A null model or paymentRequest drops the edit.
            if (paymentMethodJavaLangObjectNull) {
                paymentMethodPaymentRequest = paymentMethod.paymentRequest;
                paymentMethodPaymentRequestJavaLangObjectNull = (paymentMethodPaymentRequest) != (null);
            }


            if (paymentMethodPaymentRequestJavaLangObjectNull) {
                paymentRequest = paymentMethodPaymentRequest;
                paymentRequest.cityBill = ((java.lang.String) (callbackArg_0));
            }
        }
    };
    /**
     * Writes bulletinCodeInput text into paymentRequest.province.
     */
    private androidx.databinding.InverseBindingListener provinceBillListener = new androidx.databinding.InverseBindingListener() {
        // Uses the same two-step null guard as the other paymentRequest listeners. The stored
        // string is whatever getTextString returns for the widget's current text at the moment of
        // the change.
        @Override
        public void onChange() {
            // Inverse of paymentRequest.province
            //         is paymentRequest.province = callbackArg_0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(bulletinCodeInput);
            // paymentMethod != null
            boolean paymentMethodJavaLangObjectNull = false;
            // paymentMethod
            com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel paymentMethod = mPaymentMethod;
            // paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentRequest = null;
            // paymentMethod.paymentRequest != null
            boolean paymentMethodPaymentRequestJavaLangObjectNull = false;
            // paymentMethod.paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentMethodPaymentRequest = null;
            // paymentMethod != null
            paymentMethodJavaLangObjectNull = (paymentMethod) != (null);
            // With no model or paymentRequest, nothing is stored.
            if (paymentMethodJavaLangObjectNull) {
                paymentMethodPaymentRequest = paymentMethod.paymentRequest;
                paymentMethodPaymentRequestJavaLangObjectNull = (paymentMethodPaymentRequest) != (null);
            }


            if (paymentMethodPaymentRequestJavaLangObjectNull) {
                paymentRequest = paymentMethodPaymentRequest;
                paymentRequest.province = ((java.lang.String) (callbackArg_0));
            }
        }
    };
    /**
     * Copies phoneInput's text into paymentRequest.lastname, a plain field write that does not
     * trigger a rebind.
     */
    private androidx.databinding.InverseBindingListener lastNameBillListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of paymentRequest.lastname
            //         is paymentRequest.lastname = callbackArg_0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneInput);
            // paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentRequest = null;
            // paymentMethod.paymentRequest != null
            boolean paymentMethodPaymentRequestJavaLangObjectNull = false;
            // paymentMethod != null
            boolean paymentMethodJavaLangObjectNull = false;
            // paymentMethod
            com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel paymentMethod = mPaymentMethod;
            // paymentMethod.paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentMethodPaymentRequest = null;
            // paymentMethod != null
            paymentMethodJavaLangObjectNull = (paymentMethod) != (null);
            // Returns without writing when the model or its paymentRequest is null.
            if (paymentMethodJavaLangObjectNull) {
                paymentMethodPaymentRequest = paymentMethod.paymentRequest;
                paymentMethodPaymentRequestJavaLangObjectNull = (paymentMethodPaymentRequest) != (null);
            }


            if (paymentMethodPaymentRequestJavaLangObjectNull) {
                paymentRequest = paymentMethodPaymentRequest;
                paymentRequest.lastname = ((java.lang.String) (callbackArg_0));
            }
        }
    };
    /**
     * Copies emailInput's text into paymentRequest.cap. The next rebind that has bit 0x20 or 0x40
     * reads cap back into emailInput.
     */
    private androidx.databinding.InverseBindingListener capListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of paymentRequest.cap
            //         is paymentRequest.cap = callbackArg_0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailInput);
            // paymentMethod.paymentRequest != null
            boolean paymentMethodPaymentRequestJavaLangObjectNull = false;
            // paymentMethod != null
            boolean paymentMethodJavaLangObjectNull = false;
            // paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentRequest = null;
            // paymentMethod
            com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel paymentMethod = mPaymentMethod;
            // paymentMethod.paymentRequest
            com.caltanex.common.models.payloads.PaymentRequest paymentMethodPaymentRequest = null;
            // paymentMethod != null
            paymentMethodJavaLangObjectNull = (paymentMethod) != (null);
            // The text is kept only if the model and its paymentRequest both exist.
            if (paymentMethodJavaLangObjectNull) {
                paymentMethodPaymentRequest = paymentMethod.paymentRequest;
                paymentMethodPaymentRequestJavaLangObjectNull = (paymentMethodPaymentRequest) != (null);
            }


            if (paymentMethodPaymentRequestJavaLangObjectNull) {
                paymentRequest = paymentMethodPaymentRequest;
                paymentRequest.cap = ((java.lang.String) (callbackArg_0));
            }
        }
    };
    // End Of Inverse Binding Event Handlers

    public PaymentAddressBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the root at 0, the twelve bound widgets at 1 to 12, and the eight id-mapped
        // views at 13 to 20.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private PaymentAddressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 5 reserves the LiveData slots 0 to 4 used by
        // updateLiveDataRegistration and dispatched in onFieldChange. Views are passed by position
        // in the order PaymentFormBinding3's constructor expects; for example, slot 20 is the
        // proceed button and slots 18 and 19 are the two checkboxes.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[20]
            , (android.widget.CheckBox) bindings[18]
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[17]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[11]
            );
        // Only the root and the twelve widgets with expressions carried binding tags, so only
        // those tags are cleared; the id-mapped views keep theirs.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.spinner.setTag(null);
        this.firstNameInput.setTag(null);
        this.lastNameInput.setTag(null);
        this.cardNumberInput.setTag(null);
        this.expiryInput.setTag(null);
        this.cvcInput.setTag(null);
        this.postalCodeInput.setTag(null);
        this.cityInput.setTag(null);
        this.stateInput.setTag(null);
        this.bulletinCodeInput.setTag(null);
        this.phoneInput.setTag(null);
        this.emailInput.setTag(null);
        // invalidateAll sets 0x40, so the first executeBindings attaches every inverse listener
        // and reads every value.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit, including the all-ones start value, reports a pending rebind. The lock
        // matches the other writers of mDirtyFlags.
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
                // Replaces the current bits with 0x40. Every mask tested in executeBindings
                // contains 0x40, so one pass refreshes all views and re-attaches the listeners.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 amountLabel, 1
        // codeInput, 2 ccpInput, 3 amountInput, 4 selectedIndex. A true return makes the base
        // class request a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCap(((androidx.lifecycle.MutableLiveData<java.lang.String>) object), fieldId);
            case 1 :
                return onChangeViewModelLastName(((androidx.lifecycle.MutableLiveData<java.lang.String>) object), fieldId);
            case 2 :
                return onChangeViewModelProvince(((androidx.lifecycle.MutableLiveData<java.lang.String>) object), fieldId);
            case 3 :
                return onChangeViewModelCity(((androidx.lifecycle.MutableLiveData<java.lang.String>) object), fieldId);
            case 4 :
                return onChangeViewModelSpinner(((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object), fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCap(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCap, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData reports. Any other id returns false and
        // sets no bit. Slot 0 maps to bit 0x1, which refreshes cvcInput.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSpinner(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSpinner, int fieldId) {
        // Slot 4 sets bit 0x10. On its own, with mask 0x70, that bit only reads selectedIndex and
        // re-positions the spinner.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLastName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLastName, int fieldId) {
        // Slot 1 sets bit 0x2, which re-reads codeInput into expiryInput and touches nothing else.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProvince(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelProvince, int fieldId) {
        // Slot 2 sets bit 0x4, which re-reads ccpInput into cardNumberInput.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCity(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCity, int fieldId) {
        // Slot 3 sets bit 0x8, which re-reads amountInput into lastNameInput.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.paymentMethod is accepted; any other id returns false and leaves the model
        // unchanged. A value that is not a CheckoutViewModel fails the cast.
        if (com.caltanex.sixthmarketclient.BR.paymentMethod == variableId) {
            setPaymentMethod((com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPaymentMethod(@Nullable com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel PaymentMethod) {
        // Bit 0x20 lies in every value mask (0x60, 0x61, 0x62, 0x64, 0x68, 0x70) but not in 0x40.
        // A new model therefore re-reads and re-registers all five LiveData and re-reads
        // paymentRequest. The listeners are not re-attached, because each one reads mPaymentMethod
        // when it fires.
        this.mPaymentMethod = PaymentMethod;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.paymentMethod);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and cleared in one locked step, so changes that arrive during this
        // pass set new bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts null or 0, and each view write below is guarded by the same mask as
        // the read that feeds it. A section skipped by its mask therefore never pushes its default
        // into a view.
        java.lang.String viewModelAmountLabel = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLastName = null;
        java.lang.String viewModelCcpInput = null;
        java.lang.String viewModelCityBill = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCap = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAmountLabel1 = null;
        java.lang.String viewModelLastname = null;
        int viewModelSpinnerInt0 = 0;
        java.lang.Integer viewModelSpinnerValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelSpinner = null;
        com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel paymentMethod = mPaymentMethod;
        com.caltanex.common.models.payloads.PaymentRequest paymentMethodPaymentRequest = null;
        java.lang.String paymentMethodPaymentRequestAddressBill = null;
        java.lang.String paymentMethodPaymentRequestCap = null;
        java.lang.String paymentMethodPaymentRequestLastname = null;
        java.lang.String paymentMethodPaymentRequestCityBill = null;
        java.lang.String paymentMethodPaymentRequestEmail = null;
        java.lang.String paymentMethodPaymentRequestFirstname = null;
        java.lang.String paymentMethodPaymentRequestProvince = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCcpInput1 = null;

        // Mask 0x61 is amountLabel's bit plus the model and invalidate-all bits.
        // updateLiveDataRegistration points slot 0 at the current LiveData, or unregisters it when
        // null, so LiveData from a replaced model stop triggering rebinds.
        if ((dirtyFlags & 0x61L) != 0) {


                if (paymentMethod != null) {
                    // read paymentMethod.amountLabel
                    viewModelAmountLabel1 = paymentMethod.getAmountLabel();
                }
                updateLiveDataRegistration(0, viewModelAmountLabel1);


                if (viewModelAmountLabel1 != null) {
                    // read paymentMethod.amountLabel.getValue()
                    viewModelAmountLabel = viewModelAmountLabel1.getValue();
                }
        }
        // Slot 1 tracks codeInput with bit 0x2. Its value, which may be null, goes to expiryInput.
        if ((dirtyFlags & 0x62L) != 0) {


                if (paymentMethod != null) {
                    // read paymentMethod.codeInput
                    viewModelLastName = paymentMethod.getCodeInput();
                }
                updateLiveDataRegistration(1, viewModelLastName);


                if (viewModelLastName != null) {
                    // read paymentMethod.codeInput.getValue()
                    viewModelCcpInput = viewModelLastName.getValue();
                }
        }
        // Slot 2 tracks ccpInput with bit 0x4. Its value goes to cardNumberInput.
        if ((dirtyFlags & 0x64L) != 0) {


                if (paymentMethod != null) {
                    // read paymentMethod.ccpInput
                    viewModelCcpInput1 = paymentMethod.getCcpInput();
                }
                updateLiveDataRegistration(2, viewModelCcpInput1);


                if (viewModelCcpInput1 != null) {
                    // read paymentMethod.ccpInput.getValue()
                    viewModelCityBill = viewModelCcpInput1.getValue();
                }
        }
        // Mask 0x60 has no per-field bit because paymentRequest is a plain object. Its seven
        // strings are re-read only when the model is set or all is invalidated, so changes made to
        // them elsewhere appear only after one of those events.
        if ((dirtyFlags & 0x60L) != 0) {



                if (paymentMethod != null) {
                    // read paymentMethod.paymentRequest
                    paymentMethodPaymentRequest = paymentMethod.paymentRequest;
                }


                if (paymentMethodPaymentRequest != null) {
                    // read paymentMethod.paymentRequest.addressBill
                    paymentMethodPaymentRequestAddressBill = paymentMethodPaymentRequest.addressBill;
                    // read paymentMethod.paymentRequest.cap
                    paymentMethodPaymentRequestCap = paymentMethodPaymentRequest.cap;
                    // read paymentMethod.paymentRequest.lastname
                    paymentMethodPaymentRequestLastname = paymentMethodPaymentRequest.lastname;
                    // read paymentMethod.paymentRequest.cityBill
                    paymentMethodPaymentRequestCityBill = paymentMethodPaymentRequest.cityBill;
                    // read paymentMethod.paymentRequest.email
                    paymentMethodPaymentRequestEmail = paymentMethodPaymentRequest.email;
                    // read paymentMethod.paymentRequest.firstname
                    paymentMethodPaymentRequestFirstname = paymentMethodPaymentRequest.firstname;
                    // read paymentMethod.paymentRequest.province
                    paymentMethodPaymentRequestProvince = paymentMethodPaymentRequest.province;
                }
        }
        // Slot 3 tracks amountInput with bit 0x8. Its value goes to lastNameInput.
        if ((dirtyFlags & 0x68L) != 0) {


                if (paymentMethod != null) {
                    // read paymentMethod.amountInput
                    viewModelCap = paymentMethod.getAmountInput();
                }
                updateLiveDataRegistration(3, viewModelCap);


                if (viewModelCap != null) {
                    // read paymentMethod.amountInput.getValue()
                    viewModelLastname = viewModelCap.getValue();
                }
        }
        // Slot 4 tracks selectedIndex with bit 0x10. A null LiveData or value unboxes to 0, so the
        // spinner shows its first entry.
        if ((dirtyFlags & 0x70L) != 0) {


                if (paymentMethod != null) {
                    // read paymentMethod.selectedIndex
                    viewModelSpinner = paymentMethod.getSelectedIndex();
                }
                updateLiveDataRegistration(4, viewModelSpinner);


                if (viewModelSpinner != null) {
                    // read paymentMethod.selectedIndex.getValue()
                    viewModelSpinnerValue = viewModelSpinner.getValue();
                }


                // read paymentMethod.selectedIndex.getValue(), null unboxed to 0
                viewModelSpinnerInt0 = ViewDataBinding.safeUnbox(viewModelSpinnerValue);
        }
        // The adapter moves the spinner only when the position differs. The echo from
        // spinnerListener is therefore harmless.
        if ((dirtyFlags & 0x70L) != 0) {
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.spinner, viewModelSpinnerInt0);
        }
        // The inverse listeners are attached only on invalidate-all, since they hold no per-model
        // state. The nulls leave the other text and selection callbacks unset, so only the inverse
        // listeners react to edits.
        if ((dirtyFlags & 0x40L) != 0) {
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinner, null, null, spinnerListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstNameInput, null, null, null, addressBillListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lastNameInput, null, null, null, cityListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cardNumberInput, null, null, null, provinceListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.expiryInput, null, null, null, lastNameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cvcInput, null, null, null, firstNameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.postalCodeInput, null, null, null, emailListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cityInput, null, null, null, phoneListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.stateInput, null, null, null, cityBillListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.bulletinCodeInput, null, null, null, provinceBillListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, lastNameBillListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, capListener);
        }
        // Each paymentRequest string fills the input whose listener copies it back. For example,
        // addressBill goes to firstNameInput and cap goes to emailInput; a null string clears the
        // field.
        if ((dirtyFlags & 0x60L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameInput, paymentMethodPaymentRequestAddressBill);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postalCodeInput, paymentMethodPaymentRequestEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityInput, paymentMethodPaymentRequestFirstname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateInput, paymentMethodPaymentRequestCityBill);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bulletinCodeInput, paymentMethodPaymentRequestProvince);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneInput, paymentMethodPaymentRequestLastname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, paymentMethodPaymentRequestCap);
        }
        // Updated when amountInput changes (0x8), the model changes, or all is invalidated.
        if ((dirtyFlags & 0x68L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastNameInput, viewModelLastname);
        }
        // Updated on ccpInput changes (0x4) or model or full refresh.
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardNumberInput, viewModelCityBill);
        }
        // Updated on codeInput changes (0x2) or model or full refresh.
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expiryInput, viewModelCcpInput);
        }
        // Updated on amountLabel changes (0x1) or model or full refresh.
        if ((dirtyFlags & 0x61L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cvcInput, viewModelAmountLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): paymentMethod.amountLabel
        flag 1 (0x2L): paymentMethod.codeInput
        flag 2 (0x4L): paymentMethod.ccpInput
        flag 3 (0x8L): paymentMethod.amountInput
        flag 4 (0x10L): paymentMethod.selectedIndex
        flag 5 (0x20L): paymentMethod
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
