/*
 * Binds a product-cart screen's views to a SmartVoucherViewModel and refreshes only the views
 * whose data changed. setViewModel and invalidateAll set bits in dirtyFlags and request a rebind.
 * When one of the seven observed LiveData values changes, onFieldChange routes it by local field
 * index to a handler that sets that LiveData's bit. executeBindings then takes and clears the
 * flags under the lock, recomputes only the blocks whose mask matches a set bit, re-registers each
 * LiveData it reads, and writes text and visibility to the views. An included counter binding
 * follows this binding's invalidation, lifecycle owner and execution.
 */
package com.caltanex.sixthmarketclient.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.CreditSummary;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.common.models.promotion.PromotionType;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.smartvoucher.adapters.SmartVoucherViewModel;
import com.caltanex.sixthmarketclient.voucherinput.VoucherValidator;

public class ProductCartBinding extends SmartVoucherBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps view IDs to slots 17 through 34 of the bindings array. The lower slots hold the root,
     * the layouts and texts that receive data, and the included counter.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    private final CoordinatorLayout coordinatorRoot;
    private final RelativeLayout promoRibbonLayout;
    private final RelativeLayout ratingLayout;
    private final ConstraintLayout cartLayout;
    private final QuantityControlBinding counterInclude;
    private final RelativeLayout summaryLayout;
    private final RelativeLayout priceLayout;
    // One bit per observed LiveData (0x1..0x40), 0x80 for the view model, 0x100 for a full rebind
    private long dirtyFlags = -1L;

    static {
        // 35 is the bindings-array size. Slot 15, the cart layout, includes layout_counter, and
        // that include's binding lands in slot 16.
        INCLUDES = new ViewDataBinding.IncludedLayouts(35);
        INCLUDES.setIncludes(15,
                new String[]{"layout_counter"},
                new int[]{16},
                new int[]{R.layout.layout_counter});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.imgOrangeRibbon, 17);
        VIEWS_WITH_IDS.put(R.id.cardView2, 18);
        VIEWS_WITH_IDS.put(R.id.cardDetailLayout, 19);
        VIEWS_WITH_IDS.put(R.id.cartImage, 20);
        VIEWS_WITH_IDS.put(R.id.guideline5, 21);
        VIEWS_WITH_IDS.put(R.id.txtCartPremiumActivation, 22);
        VIEWS_WITH_IDS.put(R.id.rvCardAmount, 23);
        VIEWS_WITH_IDS.put(R.id.layoutSummary, 24);
        VIEWS_WITH_IDS.put(R.id.labelCartPrice, 25);
        VIEWS_WITH_IDS.put(R.id.labelCartCredits, 26);
        VIEWS_WITH_IDS.put(R.id.labelDetailPay, 27);
        VIEWS_WITH_IDS.put(R.id.labelCartEarn, 28);
        VIEWS_WITH_IDS.put(R.id.labelTicketEarn, 29);
        VIEWS_WITH_IDS.put(R.id.labelShipping, 30);
        VIEWS_WITH_IDS.put(R.id.labelBonusAmount, 31);
        VIEWS_WITH_IDS.put(R.id.labelShippingTime, 32);
        VIEWS_WITH_IDS.put(R.id.guideline6, 33);
        VIEWS_WITH_IDS.put(R.id.txtOrangeCountdown, 34);
    }

    public ProductCartBinding(DataBindingComponent bindingComponent, View root) {
        // The array size must match the 35 given to INCLUDES, or slots 17 to 34 fall outside the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, INCLUDES, VIEWS_WITH_IDS));
    }

    private ProductCartBinding(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
        // 7 is the number of observed LiveData fields. Local indices 0 to 6 are the ones shared by
        // onFieldChange, the handlers and updateLiveDataRegistration.
        super(bindingComponent, root_, 7
                , (ConstraintLayout) bindings[19]
                , (CardView) bindings[18]
                , (ImageView) bindings[20]
                , (Guideline) bindings[21]
                , (Guideline) bindings[33]
                , (ImageView) bindings[17]
                , (TextView) bindings[31]
                , (TextView) bindings[26]
                , (TextView) bindings[28]
                , (TextView) bindings[25]
                , (TextView) bindings[27]
                , (TextView) bindings[30]
                , (TextView) bindings[32]
                , (TextView) bindings[29]
                , (LinearLayout) bindings[24]
                , (RecyclerView) bindings[23]
                , (RelativeLayout) bindings[7]
                , (TextView) bindings[12]
                , (TextView) bindings[3]
                , (TextView) bindings[22]
                , (TextView) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[34]
                , (TextView) bindings[10]
                , (TextView) bindings[14]
                , (TextView) bindings[8]
        );
        this.coordinatorRoot = (CoordinatorLayout) bindings[0];
        // Each view that receives data here has the tag from its layout cleared once mapping is
        // done.
        this.coordinatorRoot.setTag(null);
        this.promoRibbonLayout = (RelativeLayout) bindings[11];
        this.promoRibbonLayout.setTag(null);
        this.ratingLayout = (RelativeLayout) bindings[13];
        this.ratingLayout.setTag(null);
        this.cartLayout = (ConstraintLayout) bindings[15];
        this.cartLayout.setTag(null);
        this.counterInclude = (QuantityControlBinding) bindings[16];
        // Links the included counter binding to this one so its rebinds are driven from here.
        // executeBindings runs it explicitly at the end of each pass.
        setContainedBinding(this.counterInclude);
        this.summaryLayout = (RelativeLayout) bindings[5];
        this.summaryLayout.setTag(null);
        this.priceLayout = (RelativeLayout) bindings[9];
        this.priceLayout.setTag(null);
        this.headerLayout.setTag(null);
        this.creditBonusText.setTag(null);
        this.footerValue.setTag(null);
        this.helpText.setTag(null);
        this.warningText.setTag(null);
        this.expiryText.setTag(null);
        this.limitText.setTag(null);
        this.remainingText.setTag(null);
        this.priceText.setTag(null);
        this.totalText.setTag(null);
        // Ties this binding object to the root view.
        setRootTag(root_);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // The counter keeps its own flags, so pending work there also counts as pending work here.
        if (this.counterInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 alone is enough, because every block mask in executeBindings contains it, so
            // all views are recomputed. The included counter is invalidated as well because its
            // state is separate.
            this.dirtyFlags = 256L;
        }
        this.counterInclude.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The index is the one passed to updateLiveDataRegistration for that LiveData, and each
        // handler sets bit 1 << index. For example, index 4 (the price breakdown) sets 0x10. Keep
        // the index, the case and the bit in step.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelProductDetails((MutableLiveData<Offer>) object, fieldId);
            case 1:
                return onChangeViewModelRating((MutableLiveData<Double>) object, fieldId);
            case 2:
                return onChangeViewModelSubtitle((LiveData<String>) object, fieldId);
            case 3:
                return onChangeViewModelTitle((MutableLiveData<String>) object, fieldId);
            case 4:
                return onChangeViewModelPriceBreakdown((MutableLiveData<CreditSummary>) object, fieldId);
            case 5:
                return onChangeViewModelQuantityLimit((MutableLiveData<Integer>) object, fieldId);
            case 6:
                return onChangeViewModelQuantity((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelProductDetails(MutableLiveData<Offer> ViewModelProductDetails, int fieldId) {
        // Field id 0 means the LiveData value itself changed. Any other id is ignored and reported
        // as unhandled, so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelRating(MutableLiveData<Double> ViewModelRating, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSubtitle(LiveData<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(MutableLiveData<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPriceBreakdown(MutableLiveData<CreditSummary> ViewModelPriceBreakdown, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelQuantityLimit(MutableLiveData<Integer> ViewModelQuantityLimit, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelQuantity(MutableLiveData<Integer> ViewModelQuantity, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the counter's own LiveData observers use the same lifecycle as this
        // binding's.
        this.counterInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is accepted, and any other id returns false. A value of the
        // wrong type throws ClassCastException at the cast.
        if (com.caltanex.sixthmarketclient.BR.viewModel == variableId) {
            setViewModel((SmartVoucherViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(SmartVoucherViewModel ViewModel) {
        // Every block mask includes 0x80, so a new view model recomputes all views. It also moves
        // each of the seven LiveData registrations to the new model's objects; a null model leaves
        // every index registered to null.
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        // Notifies observers of this binding's own viewModel property before the rebind is
        // scheduled.
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives while this method runs
        // sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SmartVoucherViewModel ViewModel = this.mViewModel;
        String viewModelTitleGetValue = null;
        String viewModelSubtitleGetValue = null;
        Integer viewModelQuantityLimitGetValue = null;
        Integer viewModelQuantityGetValue = null;
        int viewModelQuantityIsAmountPayableIntegerViewModelVISIBLEViewModelGONE = 0;
        int ViewModelShippingVisibilityInt = 0;
        String viewModelRatingText = null;
        int ViewModelFooterTextVisibilityInt = 0;
        String stringValueOfViewModelPriceBreakdownGetAvailableCredits = null;
        String stringValueOfViewModelPriceBreakdownGetEarnedCredits = null;
        String stringValueOfViewModelPriceBreakdownGetExpiringCredits = null;
        String usedCreditsText = null;
        boolean viewModelPriceBreakdownGetCreditsZeroOffer = false;
        int ratingTextVisibility = 0;
        String avgRatingText = null;
        String promotionAmountText = null;
        int viewModelOfferDeliveryVISIBLEGONE = 0;

        // 0x1ff covers all nine flag bits. Each inner block runs for its own LiveData bit, or for
        // 0x80 (new view model) or 0x100 (full rebind).
        if ((dirtyFlags & 0x1ffL) != 0) {

            if ((dirtyFlags & 0x181L) != 0) {

                // With a null view model the LiveData is null, and registering null drops whatever
                // observer index 0 held.
                LiveData<Offer> viewModelProductDetails = ViewModel != null ? ViewModel.getSelectedPromotion() : null;
                updateLiveDataRegistration(0, viewModelProductDetails);

                // A null offer leaves shipping false, rating null and promotion type null. The
                // steps below turn these into hidden layouts and a zero bonus.
                Offer viewModelOffer = viewModelProductDetails != null ? viewModelProductDetails.getValue() : null;

                boolean viewModelOfferShipping = false;
                Double viewModelOfferRating = null;
                PromotionType viewModelOfferPromotionType = null;

                if (viewModelOffer != null) {
                    viewModelOfferShipping = viewModelOffer.isPhysicalDelivery();
                    viewModelOfferRating = viewModelOffer.avgRating;
                    viewModelOfferPromotionType = viewModelOffer.promotionType;
                }

                if ((dirtyFlags & 0x181L) != 0) {
                    if (viewModelOfferShipping) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                // Shipping controls both ratingLayout and priceLayout in the write-out below.
                ViewModelShippingVisibilityInt = (viewModelOfferShipping) ? View.VISIBLE : View.GONE;

                // safeUnbox maps a null rating to 0.0, so a missing rating counts as zero and
                // hides the rating text.
                double viewModelOfferRatingDouble = safeUnbox(viewModelOfferRating);
                // Formats with the default locale, so the decimal separator follows the device:
                // 4.5 becomes 4.50 or 4,50.
                avgRatingText = String.format("%.2f", viewModelOfferRating);

                // The amount is the promotion type's credit bonus ratio, or 0.0 when there is no
                // type. Zero hides the promo ribbon, and the formatted amount goes to
                // creditBonusText.
                double promotionAmount = (viewModelOfferPromotionType != null) ? viewModelOfferPromotionType.getCreditBonusRatio() : 0.0;

                boolean ratingZero = (viewModelOfferRatingDouble == 0.0);
                boolean promotionAmountZero = (promotionAmount == 0.0);

                if ((dirtyFlags & 0x181L) != 0) {
                    if (ratingZero) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x181L) != 0) {
                    if (promotionAmountZero) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }

                promotionAmountText = ViewModel != null ? ViewModel.formatPrice(promotionAmount) : null;
                // INVISIBLE rather than GONE keeps the space of the rating text in the layout when
                // the rating is zero.
                ratingTextVisibility = (ratingZero) ? View.INVISIBLE : View.VISIBLE;
                viewModelOfferDeliveryVISIBLEGONE = (promotionAmountZero) ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x182L) != 0) {

                // Index 1 and bit 0x2 belong to the value from getTotalPrice, which is shown in
                // totalText. A null value unboxes to 0.0 and is still formatted, so the view shows
                // a formatted zero rather than nothing.
                LiveData<Double> viewModelRating = ViewModel != null ? ViewModel.getTotalPrice() : null;
                updateLiveDataRegistration(1, viewModelRating);

                double viewModelRatingGetValue = safeUnbox(viewModelRating != null ? viewModelRating.getValue() : null);
                viewModelRatingText = ViewModel != null ? ViewModel.formatPrice(viewModelRatingGetValue) : null;
            }
            if ((dirtyFlags & 0x184L) != 0) {

                // Index 2 holds getPriceLabel; its value is shown unchanged in priceText.
                LiveData<String> viewModelSubtitle = ViewModel != null ? ViewModel.getPriceLabel() : null;
                updateLiveDataRegistration(2, viewModelSubtitle);

                viewModelSubtitleGetValue = viewModelSubtitle != null ? viewModelSubtitle.getValue() : null;
            }
            if ((dirtyFlags & 0x188L) != 0) {

                // Index 3 holds getTitleText; its value is shown unchanged in remainingText.
                LiveData<String> viewModelTitle = ViewModel != null ? ViewModel.getTitleText() : null;
                updateLiveDataRegistration(3, viewModelTitle);

                viewModelTitleGetValue = viewModelTitle != null ? viewModelTitle.getValue() : null;
            }
            if ((dirtyFlags & 0x190L) != 0) {

                // Index 4 holds getSelectedOption. A null summary leaves all four amounts at 0.0,
                // and the amounts are formatted only when a view model exists.
                LiveData<CreditSummary> viewModelPriceBreakdown = ViewModel != null ? ViewModel.getSelectedOption() : null;
                updateLiveDataRegistration(4, viewModelPriceBreakdown);

                CreditSummary viewModelPriceBreakdownGetValue = viewModelPriceBreakdown != null ? viewModelPriceBreakdown.getValue() : null;

                double creditsGainField = 0.0;
                double creditsExpiringField = 0.0;
                double creditsWarningField = 0.0;
                double creditsUsedField = 0.0;

                if (viewModelPriceBreakdownGetValue != null) {

                    // Credits gained go to expiryText, the total to warningText, the amount to
                    // helpText and the used credits to footerValue.
                    creditsGainField = viewModelPriceBreakdownGetValue.getCreditsGainedInUnits();

                    creditsWarningField = viewModelPriceBreakdownGetValue.getTotalInUnits();

                    creditsExpiringField = viewModelPriceBreakdownGetValue.getAmountInUnits();

                    creditsUsedField = viewModelPriceBreakdownGetValue.getCiUsedInUnits();
                }

                String stringValueOfCreditsUsedField = null;

                if (ViewModel != null) {
                    stringValueOfViewModelPriceBreakdownGetAvailableCredits = ViewModel.formatPrice(creditsGainField);

                    stringValueOfViewModelPriceBreakdownGetEarnedCredits = ViewModel.formatPrice(creditsWarningField);

                    stringValueOfViewModelPriceBreakdownGetExpiringCredits = ViewModel.formatPrice(creditsExpiringField);

                    stringValueOfCreditsUsedField = ViewModel.formatPrice(creditsUsedField);
                }

                // The amount alone decides the summary visibility. For example, an amount of 0.0
                // hides summaryLayout even when credits were used.
                if (creditsExpiringField == 0.0) {
                    viewModelPriceBreakdownGetCreditsZeroOffer = true;
                } else {
                    viewModelPriceBreakdownGetCreditsZeroOffer = false;
                }

                if ((dirtyFlags & 0x190L) != 0) {
                    if (viewModelPriceBreakdownGetCreditsZeroOffer) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }

                // Used credits are shown as a deduction: the formatted value follows a leading
                // minus sign and a space.
                usedCreditsText = "- " + stringValueOfCreditsUsedField;

                ViewModelFooterTextVisibilityInt = (viewModelPriceBreakdownGetCreditsZeroOffer) ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                // The quantity limit reaches the counter as its enabled state. It is passed as an
                // Integer that may be null.
                LiveData<Integer> viewModelQuantityLimit = ViewModel != null ? ViewModel.getQuantityLimit() : null;
                updateLiveDataRegistration(5, viewModelQuantityLimit);

                viewModelQuantityLimitGetValue = viewModelQuantityLimit != null ? viewModelQuantityLimit.getValue() : null;
            }
            if ((dirtyFlags & 0x180L) != 0) {

                // Mask 0x180 holds no LiveData bit. Payability is therefore re-checked only when
                // the view model is set or everything is invalidated, not when any of the seven
                // values change.
                boolean viewModelIsAmountPayable = VoucherValidator.isAmountPayable(ViewModel);

                if ((dirtyFlags & 0x180L) != 0) {
                    if (viewModelIsAmountPayable) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                viewModelQuantityIsAmountPayableIntegerViewModelVISIBLEViewModelGONE = (viewModelIsAmountPayable) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                // Index 6 holds getQuantity; its value becomes the counter's count.
                LiveData<Integer> viewModelQuantity = ViewModel != null ? ViewModel.getQuantity() : null;
                updateLiveDataRegistration(6, viewModelQuantity);

                viewModelQuantityGetValue = viewModelQuantity != null ? viewModelQuantity.getValue() : null;
            }
        }
        // Each write-out uses the same mask as the block that computed its values, so a view is
        // touched only when its inputs may have changed.
        if ((dirtyFlags & 0x181L) != 0) {
            this.promoRibbonLayout.setVisibility(viewModelOfferDeliveryVISIBLEGONE);
            this.ratingLayout.setVisibility(ViewModelShippingVisibilityInt);
            this.priceLayout.setVisibility(ViewModelShippingVisibilityInt);
            TextViewBindingAdapter.setText(this.creditBonusText, promotionAmountText);
            TextViewBindingAdapter.setText(this.limitText, avgRatingText);
            this.limitText.setVisibility(ratingTextVisibility);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // Runs when the limit changes, when a view model is set or on a full rebind.
            this.counterInclude.setEnabledState(viewModelQuantityLimitGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            this.counterInclude.setCount(viewModelQuantityGetValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.summaryLayout.setVisibility(ViewModelFooterTextVisibilityInt);
            TextViewBindingAdapter.setText(this.footerValue, usedCreditsText);
            TextViewBindingAdapter.setText(this.helpText, stringValueOfViewModelPriceBreakdownGetExpiringCredits);
            TextViewBindingAdapter.setText(this.warningText, stringValueOfViewModelPriceBreakdownGetEarnedCredits);
            TextViewBindingAdapter.setText(this.expiryText, stringValueOfViewModelPriceBreakdownGetAvailableCredits);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // headerLayout is shown only while VoucherValidator reports the amount as payable for
            // the current view model.
            this.headerLayout.setVisibility(viewModelQuantityIsAmountPayableIntegerViewModelVISIBLEViewModelGONE);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.remainingText, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, viewModelSubtitleGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.totalText, viewModelRatingText);
        }
        // Runs the counter's pending bindings after its enabled state and count were set above, so
        // both take effect in this same pass.
        executeBindingsOn(counterInclude);
    }
}
