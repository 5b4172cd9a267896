/*
 * Keeps the state of one checkout as LiveData and runs the calls that price and pay for an offer.
 * The constructor fills the shared paymentRequest from the session profile and starts the account
 * fetch. accountInfo must have arrived before an amount is validated or submitCardPayment runs.
 * Amount text flows through validateAmount into paymentRequest.amount and total, and submitPayment
 * or prepareCheckout send an OfferSubmission whose CreditSummary lands in balance.
 * recalculateTotals splits that summary between tickets, income and fee, while submitPurchase
 * creates the order and, on code 101, requestPurchase posts the server result to paymentResult,
 * where null means failure.
 */
package com.caltanex.sixthmarketclient.onlinepayments.checkout;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;

import com.caltanex.apilibrary.PaymentApi;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.apilibrary.TicketApi;
import com.caltanex.common.models.CreditSummary;
import com.caltanex.common.models.payloads.ItemDetails;
import com.caltanex.common.models.payloads.OfferSubmission;
import com.caltanex.common.models.payloads.PaymentRequest;
import com.caltanex.common.models.profile.CreditBalance;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.common.models.promotion.ProductOffer;
import com.caltanex.common.models.promotion.VoucherDetail;
import com.caltanex.common.models.search.SearchHit;
import com.caltanex.common.models.selection.SelectableItem;
import com.caltanex.common.models.wallet.Money;
import com.caltanex.sixthmarketclient.R;

import app.dialog.BillType;
import app.dialog.LocaleUtils;
import app.dialog.PaymentType;
import app.dialog.SavingGoal;
import app.dialog.SessionManager;
import app.dialog.callbacks.ApiCallback;
import app.dialog.callbacks.JsonCallback;
import app.dialog.callbacks.ResultCallback;
import app.dialog.callbacks.ValidationCallback;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutViewModel extends AndroidViewModel {
    /**
     * Added to the entered amount in validateAmount and to the payable total in recalculateTotals:
     * 0 for ricaricacell and 2 for every other payment type, so an amount of 50 becomes 52.
     */
    public final double feeRate;
    /**
     * Set from outside once the premium list exists; getTotalTicketValue treats null as no
     * vouchers, while prepareCheckout needs it set.
     */
    public PremiumVoucherAdapter premiumAdapter;
    /**
     * Built once and filled in steps: names and email here, amount in validateAmount, premiumData
     * in prepareCheckout, cardId in loadPromotion, and ccp and code in submitPurchase, which then
     * sends it.
     */
    public final PaymentRequest paymentRequest;
    private final String currencySymbol = "\u20AC";
    private final CaltaNexApi apiService = CaltaNexApi.getInstance();
    private final TicketApi walletService = TicketApi.getInstance();
    private final UserProfile user;
    public PaymentType paymentType;
    /**
     * Holds the subscription made by requestPurchase so onCleared can cancel a request still in
     * flight.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Filled by fetchAccount; validateAmount and submitCardPayment read its points and income
     * without a null check, while submitPayment falls back to 0.
     */
    private final MutableLiveData<CreditBalance> accountInfo;
    private final MutableLiveData<Offer> promotion;
    private final MutableLiveData<String> codeInput;
    private final MutableLiveData<String> ccpInput;
    private final MutableLiveData<String> amountInput;
    private final MutableLiveData<String> description;
    private final MutableLiveData<String> labelInput;
    private final MutableLiveData<Integer> selectedIndex;
    private MutableLiveData<String> amountLabel;
    private final MutableLiveData<Double> total;
    private final MutableLiveData<Double> balanceUsed;
    private final MutableLiveData<Double> bonusUsed;
    private final MutableLiveData<Boolean> useIncome;
    private final MutableLiveData<Boolean> useTickets;
    private final MutableLiveData<Boolean> useBundle;
    private final MutableLiveData<Double> incomeBalance;
    private final MutableLiveData<Double> ticketBalance;
    private final MutableLiveData<JSONObject> paymentResult;
    /**
     * CreditSummary returned by getOfferAmount; recalculateTotals does nothing while it is null.
     */
    private final MutableLiveData<CreditSummary> balance;
    private final MutableLiveData<SearchHit> selectedOperator;
    private final MutableLiveData<SavingGoal> savingMode;
    private MutableLiveData<List<SelectableItem>> filterOptions;
    private final MutableLiveData<List<VoucherDetail>> selectedVouchers;
    /**
     * Derived from amountInput: null for a valid amount, otherwise the message to show.
     */
    private final LiveData<String> validationMessage;

    public CheckoutViewModel(Application application, PaymentType paymentType) {
        super(application);
        user = SessionManager.getProfile(application);
        this.paymentType = paymentType;
        this.feeRate = paymentType.equals(PaymentType.ricaricacell) ? 0 : 2;
        accountInfo = new MutableLiveData<>();
        promotion = new MutableLiveData<>();
        codeInput = new MutableLiveData<>();
        ccpInput = new MutableLiveData<>();
        amountInput = new MutableLiveData<>();
        description = new MutableLiveData<>("");
        labelInput = new MutableLiveData<>("");
        selectedIndex = new MutableLiveData<>();
        amountLabel = new MutableLiveData<>();
        total = new MutableLiveData<>();
        balanceUsed = new MutableLiveData<>();
        bonusUsed = new MutableLiveData<>();
        useIncome = new MutableLiveData<>(Boolean.FALSE);
        useTickets = new MutableLiveData<>(Boolean.FALSE);
        useBundle = new MutableLiveData<>(Boolean.FALSE);

        incomeBalance = new MutableLiveData<>();
        ticketBalance = new MutableLiveData<>();
        paymentResult = new MutableLiveData<>();
        balance = new MutableLiveData<>();
        selectedOperator = new MutableLiveData<>();
        // Default that submitCardPayment and submitPayment send unless setSavingMode changes it.
        savingMode = new MutableLiveData<>(SavingGoal.MAXIMUM_SAVING);
        selectedVouchers = new MutableLiveData<>(new ArrayList<>());

        // Transformations.map calls validateAmount only while validationMessage has an active
        // observer, so validation updates paymentRequest.amount and total only then.
        validationMessage = Transformations.map(amountInput, this::validateAmount);
        paymentRequest = new PaymentRequest();
        paymentRequest.firstname = user.firstname;
        paymentRequest.lastname = user.lastname;
        paymentRequest.email = user.email;
        paymentRequest.countryUsed = "IT";
        paymentRequest.pan = "1";

        // filterOptions is only created by loadFilterOptions, so getFilterOptions and selectFilter
        // rely on this call.
        loadFilterOptions();
        fetchAccount();
    }

    /**
     * Callback of loadTicketBalance; the amount it stores is what recalculateTotals subtracts when
     * useTickets is true.
     */
    private void setTicketBalance(Money money) {
        getTicketBalance().setValue(money.getAmount());
    }

    /**
     * @param callback       Pass the calculation result
     * @param checkoutResult Result
     */
    private void onCheckoutResult(ValidationCallback<CreditSummary> callback, CreditSummary checkoutResult) {
        // setBalance uses postValue, so balance.getValue() may still hold the previous summary
        // when the callback runs; the callback gets the new summary directly.
        setBalance(checkoutResult);
        callback.onSuccess(checkoutResult);
    }

    /**
     * Processa la response ottenuta dalla richiesta di dati di pagamento al backend
     * e crea l'oggetto con il risultato
     *
     * @param response Response
     */
    private void handlePurchaseResponse(retrofit2.Response response) throws IOException {
        // Only a successful 200 with a body can carry a result. Any other response posts null.
        if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
            // string() reads the whole body and closes it, so it can be read only once; an
            // IOException here makes RxJava route to handlePurchaseError, which posts null.
            String responseContent = ((ResponseBody) response.body()).string();
            // Only a body starting with "<script>" is treated as a result and wrapped as
            // {"result": body} for the observer; any other 200 body posts null.
            if (responseContent.startsWith("<script>")) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("result", responseContent);
                    setPaymentResult(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                setPaymentResult(null);
            }
        } else {
            setPaymentResult(null);
        }
    }

    /**
     * Network or read failures end like a rejected response: they are logged, then null is posted.
     */
    private void handlePurchaseError(Throwable error) {
        timber.log.Timber.e(error, "purchase error");
        setPaymentResult(null);
    }

    /**
     * Builds one unchecked item per string of the ddPremiumFilter array, in array order, so the
     * index given to selectFilter follows that order.
     */
    private void loadFilterOptions() {
        String[] filterTitles = getApplication().getResources().getStringArray(R.array.ddPremiumFilter);
        filterOptions = new MutableLiveData<>();

        List<SelectableItem> selectableItems = new ArrayList<>();
        for (String filterTitle : filterTitles) {
            selectableItems.add(new SelectableItem(filterTitle, null, false));
        }
        filterOptions.setValue(selectableItems);
    }

    /**
     * Returns null when valid, otherwise a message, and sets total to amount plus fee: for "50"
     * with feeRate 2, paymentRequest.amount becomes 5000 and total 52. Available credit is points
     * divided by points_per_credit plus the income figure, each passed through roundToHalf before
     * they are added.
     */
    private String validateAmount(String amountString) {
        // importo diverso da 0 e totale non oltre 1000
        double amount;
        // Empty or null text counts as 0, which then fails the non-zero check; non-numeric text
        // makes parseDouble throw NumberFormatException.
        if (TextUtils.isEmpty(amountString)) {
            amount = 0.0;
        } else {
            amount = Double.parseDouble(amountString);
        }

        // Stored in cents rounded to the nearest cent, so 12.50 gives 1250. This is set even
        // when the amount is then rejected.
        paymentRequest.amount = (int) Math.round(amount * 100);

        // get the min amount for CI

        Double requestAmount = amount + feeRate;
        setTotal(requestAmount);
        // The limit applies to amount plus fee, so with feeRate 2 the highest accepted amount is
        // 998.
        boolean amountValid = !(requestAmount > 1000.0) && (amount != 0.0);
        Integer incomeBalance = accountInfo.getValue().pointsAvailable;
        // citizenIncomeAvailable is a decimal string; parseDouble throws if it is null or not a
        // number.
        double amountInCredits = Double.parseDouble(accountInfo.getValue().citizenIncomeAvailable);
        amountInCredits = LocaleUtils.roundToHalf(amountInCredits);
        int pointsPerCredit = getApplication().getResources().getInteger(R.integer.points_per_credit);
        // Dividing by a double keeps the fraction: 250 points at 100 per credit give 2.5, not 2.
        double creditFromPoints = incomeBalance / (double) pointsPerCredit;
        creditFromPoints = LocaleUtils.roundToHalf(creditFromPoints);
        double availableCreditsForUser = creditFromPoints + amountInCredits;
        int ciMandatoryPerc;
        // Any failure reading ciMandatory, such as no promotion loaded yet, returns the general
        // error before the amount itself is judged.
        try {
            ciMandatoryPerc = this.getPromotion().getValue().promotionType.ciMandatory;
        } catch (Exception e) {
            timber.log.Timber.e(e, "Error while validating amount: promotion_type.ciMandatory is null");
            return getApplication().getString(R.string.error_general);
        }
        // ciMandatory is a percentage of the total including fee: 20 on a total of 52 requires
        // 10.4 of available credit.
        double minimumCredit = requestAmount * (ciMandatoryPerc / 100.0);
        boolean creditValid = !(minimumCredit > availableCreditsForUser);

        // The amount error wins over the credit error, so a credit shortfall is reported only for
        // an accepted amount.
        if (!amountValid) {
            return getApplication().getString(R.string.label_bulletin_invalid_amount);
        } else if (!creditValid) {
            // The minimum is shown after the euro sign with two decimals in the app locale's
            // number format, so 10.4 appears with two decimal places.
            return String.format(getApplication().getString(R.string.label_bulletin_min_credits), currencySymbol, String.format(LocaleUtils.getAppLocale(), "%.2f", minimumCredit));
        } else { // valid result
            return null;
        }
    }

    private void fetchAccount() {
        // Passes user.userId for both id arguments; the result replaces accountInfo through
        // setValue.
        apiService.getCreditBalance(getApplication(), user.userId, user.userId, this.accountInfo::setValue);
    }

    public MutableLiveData<List<VoucherDetail>> getSelectedVouchers() {
        return selectedVouchers;
    }

    public MutableLiveData<Offer> getPromotion() {
        return promotion;
    }

    public MutableLiveData<JSONObject> getPaymentResult() {
        return paymentResult;
    }

    public MutableLiveData<Double> getIncomeBalance() {
        return incomeBalance;
    }

    /**
     * Reads the card amount in cents from the "card" object and stores it in units, so 1250
     * becomes 12.5; an error stores 0.0 so recalculateTotals has a number to subtract.
     */
    public void loadCardBalance() {
        apiService.checkCardBalance(getApplication(), user.userId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                JSONObject card = response.getJSONObject("card");
                double balance = card.getInt("amount");
                incomeBalance.setValue(balance / 100);
            }

            @Override
            public void onError(JSONObject error) {
                incomeBalance.setValue(0.0);
            }
        });
    }

    public MutableLiveData<Double> getTicketBalance() {
        return ticketBalance;
    }

    /**
     * Asks the wallet service using the session token; the answer arrives in setTicketBalance.
     */
    public void loadTicketBalance() {
        walletService.checkBalance(SessionManager.getSessionToken(getApplication()), user.userId, this::setTicketBalance);
    }

    /**
     * Sums sxcTicketValue in cents over the adapter's checked vouchers and returns units, so 150
     * and 250 give 4.0. Only vouchers in the adapter's displayed list are counted, so a search
     * that hides a checked voucher drops it from the sum.
     */
    public double getTotalTicketValue() {
        int voucherAmount = 0;
        if (premiumAdapter == null) return 0; // no premium step (an offer without premiums): none checked
        for (VoucherDetail voucher : premiumAdapter.getCheckedVouchers()) {
            voucherAmount += voucher.sxcTicketValue;
        }
        return voucherAmount / 100.0;
    }

    public MutableLiveData<Double> getBalanceUsed() {
        return balanceUsed;
    }

    public MutableLiveData<Double> getTotal() {
        return total;
    }

    public MutableLiveData<Boolean> getUseIncome() {
        return useIncome;
    }

    public MutableLiveData<SavingGoal> getSavingMode() {
        return savingMode;
    }

    public MutableLiveData<Boolean> getUseTickets() {
        return useTickets;
    }

    /**
     * Prices the first single card of the current promotion with the entered amount, account
     * figures, saving mode and selected vouchers, and puts the CreditSummary straight into
     * balance. Unlike submitPayment it needs promotion, amountInput and accountInfo all set.
     */
    public void submitCardPayment(Context context) {
        OfferSubmission offerSubmission = new OfferSubmission();
        ProductOffer card = promotion.getValue().extraInformation.singleCards.get(0);
        // Amount in cents rounded to the nearest cent, so "12.5" gives 1250.
        offerSubmission.setOffer(
                (int) Math.round(Double.parseDouble(amountInput.getValue()) * 100),
                card.getIsValueVariable(),
                card.getCiUsable(),
                card.getCiUsableValue(),
                card.getCiUsableType(),
                card.getChargesBuyerValue(), 1);
        // Income is a decimal string scaled to cents and truncated toward zero by the int cast, so
        // "12.5" gives 1250.
        offerSubmission.setUser(getSavingMode().getValue(),
                accountInfo.getValue().pointsAvailable,
                (int) (Float.parseFloat(accountInfo.getValue().citizenIncomeAvailable) * 100));
        offerSubmission.setPremiums(selectedVouchers.getValue());
        apiService.getOfferAmount(context, user.userId, offerSubmission, getBalance()::setValue);
    }

    /**
     * Sends the same request as submitCardPayment but tolerates missing data. Without promotion
     * details no offer is set, missing points and income count as 0, and a null saving mode skips
     * setUser. The summary reaches both balance and the callback through onCheckoutResult.
     */
    public void submitPayment(Context context, ValidationCallback<CreditSummary> callback) {
        OfferSubmission offerSubmission = new OfferSubmission();
        if (getPromotion().getValue() != null && getPromotion().getValue().extraInformation != null) {
            ProductOffer card = promotion.getValue().extraInformation.singleCards.get(0);
            offerSubmission.setOffer(
                    (int) Math.round(Double.parseDouble(amountInput.getValue()) * 100),
                    card.getIsValueVariable(),
                    card.getCiUsable(),
                    card.getCiUsableValue(),
                    card.getCiUsableType(),
                    card.getChargesBuyerValue(), 1);
        }

        int pointsAvailable = 0;
        if (accountInfo.getValue() != null && accountInfo.getValue().pointsAvailable != null) {
            pointsAvailable = accountInfo.getValue().pointsAvailable;
        }

        String incomeAvailable = "0";
        if (accountInfo.getValue() != null && accountInfo.getValue().citizenIncomeAvailable != null) {
            incomeAvailable = accountInfo.getValue().citizenIncomeAvailable;
        }

        if (getSavingMode() != null && getSavingMode().getValue() != null) {
            offerSubmission.setUser(getSavingMode().getValue(),
                    pointsAvailable,
                    (int) (Float.parseFloat(incomeAvailable) * 100));
        }
        offerSubmission.setPremiums(selectedVouchers.getValue());
        apiService.getOfferAmount(context, user.userId, offerSubmission, result -> onCheckoutResult(callback, result));
    }

    public void submitPurchase() {
        // ccp and code are copied only for the bollettino operation type; operationType is set by
        // the caller on the public paymentRequest, and other types are sent without them.
        if (paymentRequest.operationType != null && paymentRequest.operationType.equals(BillType.bollettino.getValue())) {
            paymentRequest.ccp = ccpInput.getValue();
            paymentRequest.code = codeInput.getValue();
        }
        PaymentApi.getInstance().createPaymentOrder(getApplication(), paymentType, user.userId, paymentRequest, new ApiCallback() {
            @Override
            public void onError(String errorMessage) {
                setPaymentResult(null);
            }

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // Only code 101 continues to requestPurchase; any other reply, like an error,
                // posts null.
                if (response.has("code") && response.getInt("code") == 101) {
                    requestPurchase(paymentType);
                } else {
                    setPaymentResult(null);
                }
            }
        });
    }

    /**
     * The request runs on the io scheduler and both handlers run on the main thread, where
     * setPaymentResult's setValue must be called.
     */
    public void requestPurchase(PaymentType paymentType) {
        disposables
                .add(PaymentApi.getInstance().createPaymentRequest(getApplication(), paymentType, user.userId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                        response -> handlePurchaseResponse(response),
                        error -> handlePurchaseError(error)));
    }

    /**
     * Checks only the item at index and unchecks the rest; an index outside the list leaves none
     * checked. The list is changed in place, so it is set again to notify observers.
     */
    public void selectFilter(int index) {
        for (int i = 0; i < filterOptions.getValue().size(); i++) {
            filterOptions.getValue().get(i).setChecked(i == index);
        }

        filterOptions.setValue(filterOptions.getValue());
    }

    /**
     * postValue may be called from any thread; the value, and the validation mapped from it,
     * arrive later on the main thread, so getValue right after this can still return the old
     * amount.
     */
    public void setAmount(String amount) {
        amountInput.postValue(amount);
    }

    public MutableLiveData<CreditSummary> getBalance() {
        return balance;
    }

    public void setCcp(String ccp) {
        // Like setAmount this posts, whereas setCode sets at once; submitPurchase reads both when
        // building a bollettino request.
        ccpInput.postValue(ccp);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels a purchase request still running so its handlers do not update LiveData after
        // the view model is gone.
        if (disposables.isDisposed() == false) {
            disposables.dispose();
        }
    }

    public MutableLiveData<List<SelectableItem>> getFilterOptions() {
        return filterOptions;
    }

    public void setCode(String code) {
        codeInput.setValue(code);
    }

    public void setSelectedIndex(Integer index) {
        selectedIndex.setValue(index);
    }

    public void setLabel(String label) {
        labelInput.setValue(label);
    }

    public MutableLiveData<String> getLabelInput() {
        return labelInput;
    }

    public void setBalance(CreditSummary value) {
        // Posts rather than sets, so the stored summary becomes visible only after the main thread
        // handles it.
        balance.postValue(value);
    }

    public void setOperator(SearchHit operator) {
        selectedOperator.setValue(operator);
    }

    /**
     * Needs premiumAdapter set. Copies the adapter's checked vouchers into selectedVouchers and
     * replaces paymentRequest.premiumData with one item per voucher, named by its voucherCardId.
     * It then prices the offer through submitCardPayment.
     */
    public void prepareCheckout(Context context) {
        selectedVouchers.setValue(premiumAdapter.getCheckedVouchers());
        paymentRequest.premiumData = new ArrayList<>();

        for (VoucherDetail selectedVoucher : selectedVouchers.getValue()) {
            ItemDetails premiumItem = new ItemDetails();
            premiumItem.itemName = selectedVoucher.voucherCardId;
            paymentRequest.premiumData.add(premiumItem);
        }
        submitCardPayment(context);
    }

    public MutableLiveData<String> getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description.setValue(description);
    }

    public MutableLiveData<String> getAmountInput() {
        return amountInput;
    }

    public String formatEuro(double amount) {
        return LocaleUtils.formatPrice(currencySymbol, amount);
    }

    public void setPromotion(Offer offer) {
        promotion.setValue(offer);
    }

    public LiveData<String> getValidationMessage() {
        return validationMessage;
    }

    public void setPaymentResult(JSONObject query) {
        paymentResult.setValue(query);
    }

    public void setTotal(Double value) {
        total.setValue(value);
    }

    public MutableLiveData<String> getCcpInput() {
        return ccpInput;
    }

    public MutableLiveData<String> getCodeInput() {
        return codeInput;
    }

    public MutableLiveData<String> getAmountLabel() {
        return amountLabel;
    }

    public MutableLiveData<Integer> getSelectedIndex() {
        return selectedIndex;
    }

    public MutableLiveData<Double> getBonusUsed() {
        return bonusUsed;
    }

    public void setUseTickets(Boolean value) {
        useTickets.setValue(value);
    }

    public MutableLiveData<Boolean> getUseBundle() {
        return useBundle;
    }

    public void setUseIncome(Boolean value) {
        useIncome.setValue(value);
    }

    public void setSavingMode(SavingGoal value) {
        savingMode.setValue(value);
    }

    /**
     * Example with tickets and income both on and fee 2: summary 100, tickets 30 and income 20
     * leave 70 after tickets and 50 after income, giving balanceUsed 30, bonusUsed 20 and total
     * 52. If tickets reach 120, the remainder is clamped to 0, so balanceUsed is the whole 100,
     * bonusUsed is 0 and total is just the fee, 2.
     */
    public void recalculateTotals() {
        // Both flags start FALSE. A true flag needs its matching balance loaded, and balance must
        // always be set.
        // Straight from the top-up form (no premium step) the switches report before it arrives.
        if (balance.getValue() == null) return;
        double createdAmount = useIncome.getValue() ? incomeBalance.getValue() : 0;
        double ticketCurrentAmount = useTickets.getValue() ? ticketBalance.getValue() : 0;
        double accountCurrentAmount = balance.getValue().getAmountInUnits();

        ticketCurrentAmount = accountCurrentAmount - ticketCurrentAmount;
        ticketCurrentAmount = ticketCurrentAmount < 0 ? 0 : ticketCurrentAmount;

        double totalAmount = ticketCurrentAmount - createdAmount;
        totalAmount = totalAmount < 0 ? 0 : totalAmount;
        if (ticketCurrentAmount != 0) {
            balanceUsed.setValue(accountCurrentAmount - ticketCurrentAmount);
        } else {
            balanceUsed.setValue(accountCurrentAmount);
        }
        bonusUsed.setValue(ticketCurrentAmount - totalAmount);
        total.setValue(totalAmount + feeRate);
    }

    public void loadPromotion() {
        // Needs paymentRequest.offerId set by the caller first; on error nothing changes, so
        // promotion keeps its previous value.
        apiService.getCommercialPromotionDetail(getApplication(), user.userId, 50916, paymentRequest.offerId, null, new ResultCallback<Offer>() {
            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onSuccess(Offer result) {
                // An offer limited to members, or to premium members, is kept only for users who
                // are one; otherwise promotion is set to null. A kept offer has its bundle order
                // shuffled on every load, and its first single card supplies
                // paymentRequest.cardId.
                if ((!result.isMemberOffer() || user.isMember()) && (!result.isPremiumMemberOffer() || user.isPremiumMember())) {
                    Collections.shuffle(result.extraInformation.bundle);
                    setPromotion(result);
                    paymentRequest.cardId = result.extraInformation.singleCards.get(0).getCardId();
                } else {
                    setPromotion(null);
                }
            }
        });
    }

    public MutableLiveData<SearchHit> getSelectedOperator() {
        return selectedOperator;
    }
}
