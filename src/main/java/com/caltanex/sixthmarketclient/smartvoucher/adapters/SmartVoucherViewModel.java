/*
 * Runs the screen state for buying a smart voucher from one promotion. The constructor starts the
 * promotion, cart, filter and review loads, and their results are written into LiveData fields.
 * The first single card of the loaded offer becomes the selected card. checkoutMediator combines
 * promotion, cart and card into a CheckoutState once both the promotion and the cart are present.
 * Quantity changes are clamped between minQuantity and maxQuantity, which come from the selected
 * card and the buy limit. submitPurchase sends the chosen offer for pricing, and the returned
 * CreditSummary drives surcharge and, through it, updateSubmitEnabled.
 */
package com.caltanex.sixthmarketclient.smartvoucher.adapters;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.CreditSummary;
import com.caltanex.common.models.cart.Checkout;
import com.caltanex.common.models.selection.SelectableItem;
import com.caltanex.common.models.purchase.CheckoutState;
import com.caltanex.common.models.payloads.OfferSubmission;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.common.models.promotion.ProductOffer;
import com.caltanex.common.models.promotion.StorePostSummary;
import com.caltanex.common.models.promotion.VoucherDetail;
import com.caltanex.sixthmarketclient.R;

import app.dialog.LocaleUtils;
import app.dialog.PromoType;
import app.dialog.SavingGoal;
import app.dialog.SessionManager;
import app.dialog.callbacks.ListResultCallback;
import app.dialog.callbacks.ResultCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Each LiveData is updated with setValue, so every setter and callback here must run on the main
 * thread.
 */
public class SmartVoucherViewModel extends AndroidViewModel {
    private final MutableLiveData<ProductOffer> selectedCard;
    private final MutableLiveData<SavingGoal> savingPreference;
    private final MutableLiveData<Integer> quantityLimit;
    private final MutableLiveData<CreditSummary> selectedOption;
    private final MutableLiveData<Offer> selectedPromotion;
    private final MutableLiveData<Integer> quantity;
    /**
     * Holds the user's cart as returned by getMyCart, despite the field name; submitPurchase reads
     * its point and credit amounts.
     */
    private final MutableLiveData<Checkout> userCredits;
    /**
     * Emits a fresh CheckoutState on each change of promotion, cart or card, but only after the
     * promotion and the cart have both arrived.
     */
    private final MediatorLiveData<CheckoutState> checkoutMediator;
    private final CaltaNexApi apiClient;
    private final MutableLiveData<String> couponCode;
    /**
     * Read once in the constructor; every API call uses its userId.
     */
    public UserProfile userSession;
    /**
     * Created in loadPremiumFilters rather than at declaration, so it exists only after the
     * constructor has run.
     */
    private MutableLiveData<List<SelectableItem>> filterItems;
    private final MutableLiveData<List<StorePostSummary>> recommendedItems;
    private final MutableLiveData<String> titleText;
    private final MutableLiveData<String> summaryText;
    private final MutableLiveData<Boolean> submitEnabled;
    private final MutableLiveData<Double> totalPrice;
    private MutableLiveData<PromoType> sortOrder;
    /**
     * Holds the card's mandatory value while the returned summary uses fewer units than that
     * value, and holds null otherwise; a null value is what lets submit be enabled.
     */
    private final LiveData<Double> surcharge;
    /**
     * Written by updateShippingLabels before the promotion is published, so observers of
     * selectedPromotion read labels that match it.
     */
    public String activationText="";
    private final  LiveData<String> priceLabel;
    public String shippingText="";
    /**
     * Replaced by the offer's base currency symbol when the promotion loads, and used by every
     * price this class formats.
     */
    public String currencySymbol="€";
    public AmountAdapter amountAdapter;
    public  PremiumAdapter premiumAdapter;

    /**
     * Clamp bounds for increaseQuantity and decreaseQuantity; setSelectedCard and
     * onQuantityChanged overwrite them.
     */
    private int minQuantity=1;
    private int maxQuantity=1;

    SmartVoucherViewModel(Application application, int promotionId, int availabilityId){
        super(application);
        apiClient= CaltaNexApi.getInstance();
        selectedPromotion=new MutableLiveData<>();
        userSession = SessionManager.getProfile(application);
        checkoutMediator = new MediatorLiveData<>();
        quantity=new MutableLiveData<>();
        selectedCard=new MutableLiveData<>();
        userCredits=new MutableLiveData<>();
        couponCode=new MutableLiveData<>("");

        selectedOption = new MutableLiveData<>();
        sortOrder=new MutableLiveData<>(PromoType.date);
        savingPreference = new MutableLiveData<>(SavingGoal.MAXIMUM_SAVING);
        quantityLimit = new MutableLiveData<>(999);
        recommendedItems=new MutableLiveData<>();
        totalPrice=new MutableLiveData<>();
        summaryText=new MutableLiveData<>();
        titleText=new MutableLiveData<>();
        submitEnabled=new MutableLiveData<>(false);

        // inizializzare checkoutMediator

        checkoutMediator.addSource(this.selectedPromotion, promotion -> updateCheckout(promotion));
        checkoutMediator.addSource(this.userCredits, credits -> updateCheckout(credits));
        checkoutMediator.addSource(this.selectedCard, card -> updateCheckout(card));
        // Like surcharge, this mapping only runs while something observes the result; an
        // unobserved getValue() stays null.
        priceLabel=Transformations.map(this.selectedPromotion, this::buildActivationLabel);
        surcharge=Transformations.map(this.selectedOption, this::computeMinimumPrice);

        // Load promotion by ID
        loadPromotion(promotionId, availabilityId);

        loadUserCredits();
        loadPremiumFilters();
        loadRecommendedItems(promotionId, availabilityId);
    }

    public LiveData<Double> getSurcharge(){return surcharge;}

    public MutableLiveData<CreditSummary> getSelectedOption(){return selectedOption;}

    private void loadUserCredits() {
        apiClient.getMyCart(this.getApplication(), userSession.userId,cart->this.userCredits.setValue(cart));
    }


    /**
     * Receives the buy limit from fetchMaxQuantity. A limit of 0 also forces quantity and
     * minQuantity to 0, so the clamping keeps the quantity at 0. Example: card maximum 5 and limit
     * 3 give maxQuantity 3. Requires a selected card.
     */
    private void onQuantityChanged(Integer qty) {
        setQuantityLimit(qty);

        if(qty==0) {
            setQuantity(qty);
            minQuantity = qty;
        }
        this.maxQuantity = Math.min(selectedCard.getValue().getBuyQuantityMaximumLimit(), qty);
    }

    public MutableLiveData<String> getCouponCode(){return couponCode;}

    private String buildActivationLabel(Offer promotion){
        return String.format("%s %s", promotion.extraInformation.activationTime, getApplication().getString(R.string.label_working_days));
    }

    /**
     * Example: 2 units used against a mandatory value of 5 gives 5.0; 5 units used gives null.
     */
    private Double computeMinimumPrice(CreditSummary option){
        return (option.getCiUsedInUnits() < selectedCard.getValue().getCiMandatoryValue() )?
                Double.valueOf(selectedCard.getValue().getCiMandatoryValue()) :
                null;
    }

    private void setSelectedOption(CreditSummary creditSummary) {
        this.selectedOption.setValue(creditSummary);
    }

    /**
     * Derives both labels from the offer's activationTime string, with "0" meaning free shipping
     * or immediate activation. For a non-physical offer, "3" gives label_activation, 3 and
     * label_working_days in the app locale, while non-numeric text becomes label_activation_on
     * plus the raw text. Premium and bundle rules then adjust the labels.
     */
    private void updateShippingLabels(Offer pr){
        if (pr.isPhysicalDelivery()) {
            this.activationText = pr.extraInformation.activationTime.equals("0")?
                    getApplication().getString(R.string.label_free_shipping):
                   String.format("%s %s",getApplication().getString(R.string.label_working_days) ,pr.extraInformation.activationTime);
        } else {
            if (pr.extraInformation.activationTime.equals("0")) {
                this.activationText = getApplication().getString(R.string.label_immediate_activation);
            } else {
                try {
                    int days = Integer.parseInt(pr.extraInformation.activationTime);
                    this.activationText = String.format(LocaleUtils.getAppLocale(), "%s %d %s", getApplication().getString(R.string.label_activation), days, getApplication().getString(R.string.label_working_days));
                } catch (NumberFormatException e) {
                    this.activationText=String.format(LocaleUtils.getAppLocale(), "%s %s", getApplication().getString(R.string.label_activation_on), pr.extraInformation.activationTime);
                }
            }
        }
        // shippingText starts as a copy of the base label; the branches below may change either
        // text separately.
        this.shippingText=activationText;
        if(userSession.isOrangePremium()) {
            // Delivery is physical inside this branch, so both ternaries pick the free-shipping
            // strings.
            if (pr.isPhysicalDelivery() && pr.bypassesPremiumFreeShipping()) {
                this.activationText = getApplication().getString(pr.isPhysicalDelivery() ? R.string.label_free_shipping : R.string.label_immediate_activation);
                this.shippingText = getApplication().getString(pr.isPhysicalDelivery() ? R.string.label_free_shipping_available : R.string.label_immediate_availability_option);
            } else {
                if(pr.bypassesPremiumInstantActivation()){
                    if(pr.bypassesPremiumInstantActivation())
                        ;
                }else {
                    this.shippingText = getApplication().getString(pr.isPhysicalDelivery() ? R.string.label_free_shipping : R.string.label_immediate_activation);
                    this.activationText = this.shippingText;
                }
            }
        }else{
            // A non-premium user sees the "available" wording only when the offer has a premium
            // bundle that is not mandatory; activationText keeps its computed value.
            if(pr.hasPremiumBundle() && !pr.promotionType.isMandatoryPremium){
                this.shippingText = getApplication().getString(pr.isPhysicalDelivery() ? R.string.label_free_shipping_available : R.string.label_immediate_availability_option);
            }
        }
    }

    private void loadPremiumFilters() {
        String[] filters = getApplication().getResources().getStringArray(R.array.ddPremiumFilter);
        this.filterItems =new MutableLiveData<>();
        List<SelectableItem> filterItems = new ArrayList<>();
        // Builds one unchecked item per entry of the string array, in array order.
        for(String filter: filters) {
            filterItems.add(new SelectableItem(filter, null, false));
        }
        this.filterItems.setValue(filterItems);
    }

    private void setQuantityLimit(Integer qtyLimit) {
        this.quantityLimit.setValue(qtyLimit);
    }

    private void setSummaryText(String formattedShipping) {
        summaryText.setValue(formattedShipping);
    }

    /**
     * Ignores its argument and rebuilds the state from the current field values. The state holds
     * whatever card was selected at that moment.
     */
    private void updateCheckout(Object entry) {
        if(this.selectedPromotion.getValue() == null || this.userCredits.getValue() == null || this.selectedCard == null) return;
        CheckoutState state = new CheckoutState();
        state.promotion = this.selectedPromotion.getValue();
        state.cart = this.userCredits.getValue();
        state.cardSelected = this.selectedCard.getValue();
        checkoutMediator.setValue(state);
    }


    private void loadPromotion(int promoID, int availabilityId){
        apiClient.getCommercialPromotionDetail(this.getApplication(), userSession.userId, promoID, availabilityId, null, new ResultCallback<Offer>() {
            @Override
            public void onError(String message) {
                setTitleText(message);
            }
            @Override
            public void onSuccess(Offer pr) {
                // Shuffles the offer's bundle list in place before the offer is stored.
                Collections.shuffle(pr.extraInformation.bundle);
                amountAdapter = new AmountAdapter(pr.extraInformation.singleCards,pr.extraInformation.baseCurrencySymbol);
                // Requires singleCards to be non-empty, because get(0) throws on an empty list.
                // The card is set before the promotion, so the promotion's update is the one that
                // can complete the checkout state.
                setSelectedCard(pr.extraInformation.singleCards.get(0));

                currencySymbol=pr.extraInformation.baseCurrencySymbol;
                updateShippingLabels(pr);

                setSelectedPromotion(pr);
            }
        });
    }

    private void loadRecommendedItems(int promoID, int availabilityId){
        // Requests the first 100 reviews, starting at offset 0; errors are ignored and the list
        // keeps its previous value.
        apiClient.listCustomerReviews(getApplication(), userSession.userId, promoID, availabilityId, 0, 100, new ListResultCallback<StorePostSummary>() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onSuccess(ArrayList<StorePostSummary> recommendedItems) {
                SmartVoucherViewModel.this.recommendedItems.setValue(recommendedItems);
            }
        });
    }

    public MutableLiveData<List<StorePostSummary>> getRecommendedItems() {
        return recommendedItems;
    }

    public LiveData<String> getPriceLabel(){
        return priceLabel;
    }


    /**
     * Sums the checked vouchers' integer values and divides by 100. Example: 250 and 125 give
     * 3.75. Returns 0.0 without a premium adapter.
     */
    public double getSxcTicketTotal() {
        int total = 0;

        if(premiumAdapter != null) {
            Collection<VoucherDetail> vouchers = premiumAdapter.getCheckedVouchers();

            for (VoucherDetail voucherDetail : vouchers)
                total += voucherDetail.sxcTicketValue;
        }

        return ((double) total) / 100.0;
    }

    public MutableLiveData<Double> getTotalPrice(){
        return totalPrice;
    }

    public MutableLiveData<SavingGoal> getSavingPreference() {
        return savingPreference;
    }

    /**
     * Requires quantity to hold a value, because unboxing null throws. Example: min 1, max 3 and
     * quantity 3 try 4, clamp to 3, and emit nothing because the value is unchanged.
     */
    public void increaseQuantity(){
        int newQty = quantity.getValue() + 1;

        if(newQty > this.maxQuantity) {
            newQty = maxQuantity;
        } else if(newQty < this.minQuantity) {
            newQty = minQuantity;
        }

        if(newQty != quantity.getValue())
            setQuantity(newQty);
    }

    /**
     * Example: a promotion type minimum of 2 with one checked voucher gives false. A missing
     * adapter or promotion also gives false.
     */
    public boolean hasEnoughCards () {
        return (this.premiumAdapter != null) && (this.selectedPromotion.getValue() != null) &&
                (this.premiumAdapter.getCheckedVouchers().size() >= this.selectedPromotion.getValue().promotionType.getMinimumVouchers());
    }

    /**
     * The result comes from a locale check in LocaleUtils, not from any network state.
     */
    public Boolean checkConnectivity(){
        return LocaleUtils.isUsLocale(getApplication());
    }

    /**
     * Does nothing until a card is selected. The result arrives asynchronously in selectedOption,
     * which feeds surcharge.
     */
    public void submitPurchase(Context context){
        ProductOffer card = selectedCard.getValue();

        if(card == null) return;

        OfferSubmission offerSubmission = new OfferSubmission();
        // The card amount is multiplied by 100 and truncated to int; for example, 12.5 becomes
        // 1250.
        offerSubmission.setOffer((int) (card.getCardAmount()*100), card.getIsValueVariable(), card.getCiUsable(),
                card.getCiUsableValue(), card.getCiUsableType(), card.getChargesBuyerValue(), this.quantity.getValue());

        if (this.userCredits.getValue() != null) {
            Checkout cart = this.userCredits.getValue();
            int ptAmount = cart.userPtAmount;
            int ciAmount = cart.userCiAmount;
            // A positive welcome-credit balance on a cart that allows it replaces the cart
            // amounts: points go to 0 and credits become the balance.
            if (userSession.current_user_welcome_credits_balance>0 && cart.isUsersWelcomeCreditBuyable) {
                ptAmount = 0;
                ciAmount = userSession.current_user_welcome_credits_balance;
            }
            offerSubmission.setUser(savingPreference.getValue(), ptAmount, ciAmount);
        }

        if(premiumAdapter!=null) {
            offerSubmission.setPremiums(premiumAdapter.getCheckedVouchers());
        }

       apiClient.getOfferAmount(context, userSession.userId, offerSubmission, creditSummary -> setSelectedOption(creditSummary));
    }

    /**
     * Only the item at index ends up checked; an out-of-range index unchecks all of them. The list
     * is set again because changing items in place does not notify observers.
     */
    public void selectFilter(int index) {
        for(int a=0; a<filterItems.getValue().size(); a++){
            filterItems.getValue().get(a).setChecked(a==index);
        }

        filterItems.setValue(filterItems.getValue());
    }

    public MutableLiveData<PromoType> getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(PromoType sortOrder) {
        this.sortOrder.setValue(sortOrder);
    }

    public MutableLiveData<Integer> getQuantityLimit(){
        return quantityLimit;
    }

    public MutableLiveData<Boolean> getSubmitEnabled(){
        return submitEnabled;
    }

    public MutableLiveData<ProductOffer> getSelectedCard() {
        return selectedCard;
    }

    public void setSelectedCard(ProductOffer card) {
       // Bounds come from the card, capped by quantityLimit, which starts at 999 until a buy limit
       // arrives. Example: a card maximum of 10 gives maxQuantity 10. The current quantity is not
       // re-clamped here.
       this.minQuantity=card.getBuyQuantityMinimumLimit();
        this.maxQuantity = Math.min(card.getBuyQuantityMaximumLimit(), quantityLimit.getValue());
        selectedCard.setValue(card);
    }

    public MediatorLiveData<CheckoutState> getCheckoutMediator() {
        return checkoutMediator;
    }

    public MutableLiveData<String> getTitleText() {
        return titleText;
    }

    public MutableLiveData<List<SelectableItem>> getFilterItems(){
        return  filterItems;
    }

    public  MutableLiveData<String> getSummaryText(){return summaryText;}

    public void setTitleText(String titleText) {
        this.titleText.setValue(titleText);
    }

    public void setCouponCode(String text) {
        this.couponCode.setValue(text);
    }

    public void refreshShippingText() {
        // Needs promotion, card and quantity; if any is missing, the summary is left as it was.
        if ((this.selectedPromotion.getValue() == null || this.getSelectedCard().getValue() == null || this.getQuantity().getValue() == null)) return;
        // Shipping is free only if the promotion does not bypass premium behaviour, and then
        // either for a premium user without the free-shipping bypass or when quantity reaches the
        // card's shipping quantity. Example: a non-premium user with shipping quantity 5 and
        // quantity 5 gets free shipping.
        boolean shippingFree = !this.selectedPromotion.getValue().bypassesPremiumBehaviour() &&
                ((userSession.isOrangePremium() && ! this.selectedPromotion.getValue().bypassesPremiumFreeShipping()) ||
                (this.getQuantity().getValue() >= this.getSelectedCard().getValue().getShippingQuantity()));
        setSummaryText(shippingFree ? getApplication().getString(R.string.label_free_shipping) : LocaleUtils.formatPrice(currencySymbol,this.getSelectedCard().getValue().getShippingCost()));
    }

    public MutableLiveData<Integer> getQuantity(){
        return quantity;
    }

    public void setSelectedPromotion(Offer pr) {
        this.selectedPromotion.setValue(pr);
    }

    public MutableLiveData<Offer> getSelectedPromotion() {
        return selectedPromotion;
    }


    public void updateTotalPrice() {
        // Uses the card stored in the last checkout state and is 0.0 before any state exists.
        // Example: 2.5 × 3 gives 7.5. Requires quantity to be set.
        this.totalPrice.setValue(checkoutMediator.getValue() == null ? 0.0 : this.checkoutMediator.getValue().cardSelected.getSxcTicketValue() * this.quantity.getValue());
    }

    public void setQuantity(Integer quantity) {
        this.quantity.setValue(quantity);
    }

    public void fetchMaxQuantity(int smartVoucherId) {
        // Asynchronous; the returned limit goes to onQuantityChanged.
        apiClient.checkBuyLimit(getApplication(), userSession.userId, smartVoucherId, this::onQuantityChanged);
    }

    public void setSavingPreference(SavingGoal savingGoal) {
        this.savingPreference.setValue(savingGoal);
    }

    public void updateSubmitEnabled() {
        // Reads surcharge's current value, which is only kept current while surcharge is observed.
        submitEnabled.setValue(surcharge.getValue() == null && quantityLimit.getValue() > 0 && hasEnoughCards());
    }

    /**
     * Same clamping as increaseQuantity. Example: min 1 and quantity 1 try 0, clamp back to 1, and
     * emit nothing.
     */
    public void decreaseQuantity(){
        int newQty = quantity.getValue() - 1;

        if(newQty > this.maxQuantity) {
            newQty = maxQuantity;
        } else if(newQty < this.minQuantity) {
            newQty = minQuantity;
        }

        if(newQty != quantity.getValue())
            setQuantity(newQty);
    }

    public String formatPrice(double value){
        return LocaleUtils.formatPrice(currencySymbol,value);
    }
}
