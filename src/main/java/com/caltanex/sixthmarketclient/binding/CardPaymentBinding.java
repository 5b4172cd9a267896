/*
 * Binds a checkout form layout to a CheckoutViewModel. The terms check box and two text fields
 * stay in two-way sync with the model's useBundle, labelInput and description live data, and the
 * pay button's enabled state is derived from them. onFieldChange and setViewModel record changes
 * as bits in dirtyFlags and request a rebind. executeBindings later takes and clears those bits,
 * re-reads only the values they cover, registers the live data it reads under local slots 0 to 3,
 * and pushes the results into the views. The three inverse listeners carry user edits back into
 * the model's live data, which in turn dirties the matching slot.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.caltanex.common.models.promotion.Offer;
import com.caltanex.common.models.promotion.ProductOffer;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;

import java.util.List;

/**
 * Dirty bit layout: 0x1 description, 0x2 promotion, 0x4 labelInput and 0x8 useBundle (the live
 * data in slots 0 to 3), 0x10 a new view model and 0x20 a full invalidation. Bits from 0x40 upward
 * exist only in the local copy inside executeBindings.
 */
public class CardPaymentBinding extends CheckoutFormBinding {

    // region Private Fields

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps layout IDs to binding array indexes 5 to 11 for views that are only referenced, not
     * bound. Indexes 0 to 4 are filled by mapBindings from the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView5, 5);
        sViewsWithIds.put(R.id.btnReadContacts, 6);
        sViewsWithIds.put(R.id.textView6, 7);
        sViewsWithIds.put(R.id.spinnerAmount, 8);
        sViewsWithIds.put(R.id.layoutAcceptTerms, 9);
        sViewsWithIds.put(R.id.labelAcceptThe, 10);
        sViewsWithIds.put(R.id.labelNewGroupTermsAndConditions, 11);
    }

    private final LinearLayout rootLayout;

    /**
     * Two-way path for the check box: each toggle copies its state into viewModel.useBundle, and
     * nothing happens while no view model or useBundle live data exists. Setting the live data
     * fires slot 3, so executeBindings re-reads useBundle and recomputes the pay button.
     */
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = termsCheckBox.isChecked();
            CheckoutViewModel vm = viewModel;
            if (vm != null) {
                MutableLiveData<Boolean> liveDataUseBundle = vm.getUseBundle();
                if (liveDataUseBundle != null) {
                    liveDataUseBundle.setValue(checked);
                }
            }
        }
    };

    /**
     * Copies firstNameField's text into viewModel.labelInput on each edit, which dirties slot 2
     * and re-runs the equality test that gates the pay button.
     */
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String nameString = TextViewBindingAdapter.getTextString(firstNameField);
            CheckoutViewModel vm = viewModel;
            if (vm != null) {
                MutableLiveData<String> liveDataLabel = vm.getLabelInput();
                if (liveDataLabel != null) {
                    liveDataLabel.setValue(nameString);
                }
            }
        }
    };

    /**
     * Copies lastNameField's text into viewModel.description, which dirties slot 0 and can change
     * both the length test and the equality test.
     */
    private InverseBindingListener descriptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String valueString = TextViewBindingAdapter.getTextString(lastNameField);
            CheckoutViewModel vm = viewModel;
            if (vm != null) {
                MutableLiveData<String> liveDataDescription = vm.getDescription();
                if (liveDataDescription != null) {
                    liveDataDescription.setValue(valueString);
                }
            }
        }
    };

    // Bits of the bindings that still have to be refreshed
    private long dirtyFlags = -1L;

    // endregion

    //region Constructors

    public CardPaymentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 12-slot array, which the private
        // constructor then casts into typed fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12,
                includes, sViewsWithIds));
    }

    private CardPaymentBinding(DataBindingComponent bindingComponent, @NonNull View root,
                               Object[] bindings) {

        // The 4 is the number of live data slots this binding observes (0 description, 1
        // promotion, 2 labelInput, 3 useBundle). Each array index must match sViewsWithIds and the
        // layout tags, or the cast throws ClassCastException.
        super(bindingComponent, root, 4
                , (Button) bindings[4]
                , (ImageButton) bindings[6]
                , (CheckBox) bindings[3]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (ConstraintLayout) bindings[9]
                ,
                (Spinner) bindings[8]
                , (TextView) bindings[5], (TextView) bindings[7],
                (EditText) bindings[2]
                , (EditText) bindings[1]
        );

        // Clears the binding tags mapBindings read to find these views.
        payButton.setTag(null);
        this.termsCheckBox.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstNameField.setTag(null);
        this.lastNameField.setTag(null);
        // Marks the root view as belonging to this binding.
        setRootTag(root);
        // Sets the full-invalidation bit and schedules the first executeBindings, which is also
        // the pass that installs the inverse listeners.
        invalidateAll();
    }

    // endregion

    // region Data binders

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers come from the updateLiveDataRegistration calls in executeBindings: slot 0
        // is viewModel.description, 1 promotion, 2 labelInput and 3 useBundle.
        switch (localFieldId) {
            case 0:
                return this.onChangeTitleLiveData((MutableLiveData<String>) object, fieldId);
            case 1:
                return this.onChangeStatusLiveData((MutableLiveData<Offer>) object, fieldId);
            case 2:
                return this.onChangeDescriptionLiveData((MutableLiveData<String>) object, fieldId);
            case 3:
                return this.onChangeBooleanLiveData((MutableLiveData<Boolean>) object, fieldId);
        }
        // Unknown slot: no change is reported, so nothing is rebound.
        return false;
    }

    //endregion

    // region Properties

    private boolean onChangeDescriptionLiveData(MutableLiveData<String> liveData, int i) {
        // Only fieldId 0, the ID a LiveData value change reports, counts here. This handler serves
        // slot 2 and sets bit 0x4, the labelInput bit.
        if (i != 0) {
            return false;
        }

        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        return true;
    }

    /**
     * Serves slot 3 and sets bit 0x8, the useBundle bit.
     */
    private boolean onChangeBooleanLiveData(MutableLiveData<Boolean> liveData, int i) {
        if (i != 0) {
            return false;
        }

        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        return true;
    }

    /**
     * Serves slot 0 and sets bit 0x1, the description bit.
     */
    private boolean onChangeTitleLiveData(MutableLiveData<String> liveData, int i) {
        if (i != 0) {
            return false;
        }

        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Serves slot 1 and sets bit 0x2, the promotion bit.
     */
    private boolean onChangeStatusLiveData(MutableLiveData<Offer> liveData, int i) {
        if (i != 0) {
            return false;
        }

        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    // endregion

    // region Public Methods

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Only BR.viewModel is accepted. Any other ID returns false, telling the caller this
        // layout has no such variable.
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
    public void setViewModel(CheckoutViewModel viewModel) {
        // Bit 0x10 is inside every value mask (0x3f, 0x31, 0x34, 0x38), so a new view model
        // re-reads all four live data values and re-registers them against the new model.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags = 0;
        // Takes and clears the bits under the same lock the change handlers use, so a change
        // landing during this pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }

        //region Local Variables

        CheckoutViewModel viewModel = this.viewModel;
        // These defaults reach the views when the view model or a value is null: null text, an
        // unchecked box (safeUnbox turns null into false) and a disabled pay button.
        Offer statusLiveDataGetValue = null;
        MutableLiveData<Boolean> booleanLiveData = null;
        MutableLiveData<String> descriptionLiveData = null;
        MutableLiveData<String> labelInputLiveData = null;
        LiveData<Offer> statusLiveData = null;
        Boolean booleanLiveDataGetValue = null;
        String viewModelDescriptionValue = null;
        int viewModelPromotionValueSingleCardsSize = 0;
        int viewModelDescriptionValueLength = 0;
        String viewModelLabelInputValue1 = null;
        List<ProductOffer> statusLiveDataGetValueExtraInformationSingleCards = null;
        boolean viewModelPromotionValueSingleCardsSizeGreaterThan0 = false;
        boolean viewModelDescriptionValueLengthGreaterThan7 = false;
        boolean booleanLiveDataGeValue = false;
        boolean viewModelDescriptionValueConcatViewModelLabelInputValueEquals = false;
        boolean payButtonEnabled = false;

        //endregion

        //region Set variables

        if ((flags & 0x3fL) != 0) {

            // 0x31 = 0x1|0x10|0x20: description changed, the view model was replaced, or
            // everything was invalidated. Re-registering slot 0 moves the observer to whatever
            // live data the current view model returns.
            if ((flags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.description
                    descriptionLiveData = viewModel.getDescription();
                }
                updateLiveDataRegistration(0, descriptionLiveData);


                if (descriptionLiveData != null) {
                    // read viewModel.description.getValue()
                    viewModelDescriptionValue = descriptionLiveData.getValue();
                }
            }

            // Promotion has no narrower mask because the whole condition chain depends on it.
            if (viewModel != null) {
                // read viewModel.promotion
                statusLiveData = viewModel.getPromotion();
            }
            updateLiveDataRegistration(1, statusLiveData);


            if (statusLiveData != null) {
                // read viewModel.promotion.getValue()
                statusLiveDataGetValue = statusLiveData.getValue();
            }


            // Walks promotion.extraInformation.singleCards and stops at the first null, so a
            // missing promotion, extraInformation or list leaves the size at 0.
            if (statusLiveDataGetValue != null) {
                // read viewModel.promotion.getValue().extraInformation
                com.caltanex.common.models.promotion.ExtraInformation statusLiveDataGetValueExtraInformation = statusLiveDataGetValue.extraInformation;


                if (statusLiveDataGetValueExtraInformation != null) {
                    // read viewModel.promotion.getValue().extraInformation.singleCards
                    statusLiveDataGetValueExtraInformationSingleCards = statusLiveDataGetValueExtraInformation.singleCards;
                }
            }


            if (statusLiveDataGetValueExtraInformationSingleCards != null) {
                // read viewModel.promotion.getValue().extraInformation.singleCards.size()
                viewModelPromotionValueSingleCardsSize = statusLiveDataGetValueExtraInformationSingleCards.size();
            }

            // read viewModel.promotion.getValue().extraInformation.singleCards.size() > 0
            viewModelPromotionValueSingleCardsSizeGreaterThan0 = (viewModelPromotionValueSingleCardsSize) > 0;
            // Records which branch is live: 0x800 when there is at least one single card, which
            // opens the description-length test, otherwise 0x400.
            if ((flags & 0x3fL) != 0) {
                if (viewModelPromotionValueSingleCardsSizeGreaterThan0) {
                    flags |= 0x800L;
                } else {
                    flags |= 0x400L;
                }
            }


            // 0x34 = 0x4|0x10|0x20: labelInput changed, the view model was replaced, or a full
            // invalidation.
            if ((flags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.labelInput
                    labelInputLiveData = viewModel.getLabelInput();
                }
                updateLiveDataRegistration(2, labelInputLiveData);


                if (labelInputLiveData != null) {
                    // read viewModel.labelInput.getValue()
                    viewModelLabelInputValue1 = labelInputLiveData.getValue();
                }
            }

            // 0x38 = 0x8|0x10|0x20 for useBundle.
            if ((flags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.useBundle
                    booleanLiveData = viewModel.getUseBundle();
                }
                updateLiveDataRegistration(3, booleanLiveData);


                if (booleanLiveData != null) {
                    // read viewModel.useBundle.getValue()
                    booleanLiveDataGetValue = booleanLiveData.getValue();
                }

                // read ViewDataBinding.safeUnbox(viewModel.useBundle.getValue())
                booleanLiveDataGeValue = ViewDataBinding.safeUnbox(booleanLiveDataGetValue);
            }
        }

        // Reads description again, because the 0x31 block is skipped when only promotion,
        // labelInput or useBundle changed, then tests length > 7. For example, "12345678" has
        // length 8 and passes, "1234567" fails, and null counts as length 0.
        if ((flags & 0x800L) != 0) {


            if (viewModel != null) {
                // read viewModel.description
                descriptionLiveData = viewModel.getDescription();
            }
            updateLiveDataRegistration(0, descriptionLiveData);


            if (descriptionLiveData != null) {
                // read viewModel.description.getValue()
                viewModelDescriptionValue = descriptionLiveData.getValue();
            }


            if (viewModelDescriptionValue != null) {
                // read viewModel.description.getValue().length()
                viewModelDescriptionValueLength = viewModelDescriptionValue.length();
            }

            // read viewModel.description.getValue().length() > 7
            viewModelDescriptionValueLengthGreaterThan7 = (viewModelDescriptionValueLength) > 7;
        }
        if ((flags & 0x3fL) != 0) {

            // Keeps the chain an AND: with no single cards, the length test counts as failed.
            if (!viewModelPromotionValueSingleCardsSizeGreaterThan0) {
                viewModelDescriptionValueLengthGreaterThan7 = false;
            }
            // 0x80 opens the equality test and 0x40 closes it.
            if (viewModelDescriptionValueLengthGreaterThan7) {
                flags |= 0x80L;
            } else {
                flags |= 0x40L;
            }
        }
        // Reached only when both earlier tests passed. It re-reads description and labelInput,
        // since either read may have been skipped above, and compares them with String.equals. For
        // example, "ABCD1234" and "ABCD1234" match, while a null description is no match.
        if ((flags & 0x80L) != 0) {

            if (viewModel != null) {
                descriptionLiveData = viewModel.getDescription();
                labelInputLiveData = viewModel.getLabelInput();
            }
            updateLiveDataRegistration(0, descriptionLiveData);
            updateLiveDataRegistration(2, labelInputLiveData);

            if (descriptionLiveData != null) {
                viewModelDescriptionValue = descriptionLiveData.getValue();
            }
            if (labelInputLiveData != null) {
                viewModelLabelInputValue1 = labelInputLiveData.getValue();
            }

            // read viewModel.description.getValue().equals(viewModel.labelInput.getValue())
            viewModelDescriptionValueConcatViewModelLabelInputValueEquals = ((viewModelDescriptionValue) != null) ? (viewModelDescriptionValue).equals(viewModelLabelInputValue1) : false;
        }
        // Same AND chaining: a failed length test forces the equality result false, and 0x200 or
        // 0x100 records the outcome.
        if ((flags & 0x3fL) != 0) {

            if (!viewModelDescriptionValueLengthGreaterThan7) {
                viewModelDescriptionValueConcatViewModelLabelInputValueEquals = false;
            }
            if (viewModelDescriptionValueConcatViewModelLabelInputValueEquals) {
                flags |= 0x200L;
            } else {
                flags |= 0x100L;
            }
        }
        // Final term of the chain. useBundle may not have been read yet, because the 0x38 block is
        // skipped when only description, promotion or labelInput changed.
        if ((flags & 0x200L) != 0) {


            if (viewModel != null) {
                // read viewModel.useBundle
                booleanLiveData = viewModel.getUseBundle();
            }
            updateLiveDataRegistration(3, booleanLiveData);


            if (booleanLiveData != null) {
                // read viewModel.useBundle.getValue()
                booleanLiveDataGetValue = booleanLiveData.getValue();
            }

            // read ViewDataBinding.safeUnbox(viewModel.useBundle.getValue())
            booleanLiveDataGeValue = ViewDataBinding.safeUnbox(booleanLiveDataGetValue);
        }

        //endregion

        //region Set Binding

        if ((flags & 0x3fL) != 0 && viewModelDescriptionValueConcatViewModelLabelInputValueEquals) {
            // Enabled only when all four hold: at least one single card, a description longer than
            // 7 characters, description equal to labelInput, and useBundle true. For example, 2
            // cards, both fields "ABCD1234" and the box checked gives true; unchecking the box
            // gives false.
            payButtonEnabled = booleanLiveDataGeValue;
        }
        // Any base bit refreshes the button, since its inputs span all four slots.
        if ((flags & 0x3fL) != 0) {

            payButton.setEnabled(payButtonEnabled);
        }
        if ((flags & 0x38L) != 0) {

            // CompoundButtonBindingAdapter.setChecked skips views already in that state, which
            // keeps the inverse listener from looping.
            CompoundButtonBindingAdapter.setChecked(this.termsCheckBox, booleanLiveDataGeValue);
        }
        // Listeners are installed only on full invalidation. A new view model doesn't reinstall
        // them, and they read this.viewModel each time they fire.
        if ((flags & 0x20L) != 0) {

            CompoundButtonBindingAdapter.setListeners(this.termsCheckBox, null, checkedListener);
            // Null before, on and after callbacks leave only the inverse listener, which runs
            // after each text change.
            TextViewBindingAdapter.setTextWatcher(this.firstNameField, null,
                    null,
                    null,
                    nameListener);
            TextViewBindingAdapter.setTextWatcher(this.lastNameField, null,
                    null,
                    null,
                    descriptionListener);
        }
        if ((flags & 0x34L) != 0) {

            // TextViewBindingAdapter.setText skips unchanged text, so a value that came from the
            // user's own edit isn't written back over it.
            TextViewBindingAdapter.setText(this.firstNameField, viewModelLabelInputValue1);
        }
        if ((flags & 0x31L) != 0) {

            // Pushes description into lastNameField under the description mask 0x31.
            TextViewBindingAdapter.setText(this.lastNameField, viewModelDescriptionValue);
        }

        //endregion

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x20 alone is inside every mask tested against the saved
            // bits, so it forces a full refresh plus listener setup.
            dirtyFlags = 0x20L;
        }
        this.requestRebind();
    }

    // endregion;
}
