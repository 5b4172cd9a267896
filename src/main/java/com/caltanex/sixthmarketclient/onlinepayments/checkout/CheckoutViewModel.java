package com.caltanex.sixthmarketclient.onlinepayments.checkout;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.z;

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

import f.c.v.a;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutViewModel extends AndroidViewModel {
    public final double feeRate;
    public PremiumVoucherAdapter premiumAdapter;
    public final PaymentRequest paymentRequest;
    private final String currencySymbol = "\u20AC";
    private final CaltaNexApi apiService = CaltaNexApi.getInstance();
    private final TicketApi walletService = TicketApi.getInstance();
    private final UserProfile user;
    public PaymentType paymentType;
    private a disposables = new a();
    private final z<CreditBalance> accountInfo;
    private final z<Offer> promotion;
    private final z<String> codeInput;
    private final z<String> ccpInput;
    private final z<String> amountInput;
    private final z<String> description;
    private final z<String> labelInput;
    private final z<Integer> selectedIndex;
    private z<String> amountLabel;
    private final z<Double> total;
    private final z<Double> balanceUsed;
    private final z<Double> bonusUsed;
    private final z<Boolean> useIncome;
    private final z<Boolean> useTickets;
    private final z<Boolean> useBundle;
    private final z<Double> incomeBalance;
    private final z<Double> ticketBalance;
    private final z<JSONObject> paymentResult;
    private final z<CreditSummary> balance;
    private final z<SearchHit> selectedOperator;
    private final z<SavingGoal> savingMode;
    private z<List<SelectableItem>> filterOptions;
    private final z<List<VoucherDetail>> selectedVouchers;
    private final LiveData<String> validationMessage;

    public CheckoutViewModel(Application application, PaymentType paymentType) {
        super(application);
        user = SessionManager.getProfile(application);
        this.paymentType = paymentType;
        // Flat fee added to every total: 0 for ricaricacell and 2 for any other type, so an amount
        // of 10 becomes 12.
        this.feeRate = paymentType.equals(PaymentType.ricaricacell) ? 0 : 2;
        accountInfo = new z<>();
        promotion = new z<>();
        codeInput = new z<>();
        ccpInput = new z<>();
        amountInput = new z<>();
        description = new z<>("");
        labelInput = new z<>("");
        selectedIndex = new z<>();
        amountLabel = new z<>();
        total = new z<>();
        balanceUsed = new z<>();
        bonusUsed = new z<>();
        useIncome = new z<>(Boolean.FALSE);
        useTickets = new z<>(Boolean.FALSE);
        useBundle = new z<>(Boolean.FALSE);

        incomeBalance = new z<>();
        ticketBalance = new z<>();
        paymentResult = new z<>();
        balance = new z<>();
        selectedOperator = new z<>();
        savingMode = new z<>(SavingGoal.MAXIMUM_SAVING);
        selectedVouchers = new z<>(new ArrayList<>());

        // The message is recomputed from each amount value, and null means valid. validateAmount
        // reads account info and the promotion, so both must be loaded before an amount is
        // entered.
        validationMessage = Transformations.a(amountInput, this::validateAmount);
        paymentRequest = new PaymentRequest();
        paymentRequest.firstname = user.firstname;
        paymentRequest.lastname = user.lastname;
        paymentRequest.email = user.email;
        paymentRequest.countryUsed = "IT";
        paymentRequest.pan = "1";

        loadFilterOptions();
        // Account info arrives asynchronously. Until it does, validateAmount has no credit data to
        // check against.
        fetchAccount();
    }

    private void setTicketBalance(Money money) {
        getTicketBalance().o(money.getAmount());
    }

    /**
     * @param callback       Pass the calculation result
     * @param checkoutResult Result
     */
    private void onCheckoutResult(ValidationCallback<CreditSummary> callback, CreditSummary checkoutResult) {
        setBalance(checkoutResult);
        callback.onSuccess(checkoutResult);
    }

    /**
     * Processa la response ottenuta dalla richiesta di dati di pagamento al backend
     * e crea l'oggetto con il risultato
     *
     * @param response Response
     */
    private void handlePurchaseResponse(l.t response) throws IOException {
        // Only a successful 200 with a body changes the result. Any other response leaves
        // paymentResult as it was.
        if (response.f() && response.b() == 200 && response.a() != null) {
            String responseContent = ((ResponseBody) response.a()).string();
            // A body starting with <script> is passed on wrapped as {"result": body}. Any other
            // body counts as failure and posts null.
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
        }
    }

    /**
     * Any error on the request also posts null, the same as a rejected response.
     */
    private void handlePurchaseError(Throwable error) {
        m.a.a.b(error, "purchase error");
        setPaymentResult(null);
    }

    /**
     * Builds one unchecked option per entry of the filter array, in array order, so option indices
     * match selectFilter.
     */
    private void loadFilterOptions() {
        String[] filterTitles = g().getResources().getStringArray(R.array.ddPremiumFilter);
        filterOptions = new z<>();

        List<SelectableItem> selectableItems = new ArrayList<>();
        for (String filterTitle : filterTitles) {
            selectableItems.add(new SelectableItem(filterTitle, null, false));
        }
        filterOptions.o(selectableItems);
    }

    /**
     * Checks run in this order: missing promotion, then the amount range, then the credit
     * shortfall. Only the first failure is reported.
     */
    private String validateAmount(String amountString) {
        // importo diverso da 0 e totale non oltre 1000
        double amount;
        // Empty input counts as 0 and is rejected as an invalid amount. Non-numeric text makes
        // parseDouble throw.
        if (TextUtils.isEmpty(amountString)) {
            amount = 0.0;
        } else {
            amount = Double.parseDouble(amountString);
        }

        // Stored in cents with fractions of a cent dropped, so 12.50 gives 1250. This is set even
        // when the amount is then rejected.
        paymentRequest.amount = (int) (amount * 100);

        // get the min amount for CI

        Double requestAmount = amount + feeRate;
        setTotal(requestAmount);
        // Valid only when the fee-inclusive total is at most 1000 and the amount is not 0. For
        // example, 999 + 2 = 1001 fails.
        boolean amountValid = !(requestAmount > 1000.0) && (amount != 0.0);
        Integer incomeBalance = accountInfo.e().pointsAvailable;
        double amountInCredits = Double.parseDouble(accountInfo.e().citizenIncomeAvailable);
        amountInCredits = LocaleUtils.roundToHalf(amountInCredits);
        // Points are converted to credits and added to the available income credits. Each part is
        // rounded by roundToHalf before summing.
        int pointsPerCredit = g().getResources().getInteger(R.integer.points_per_credit);
        double creditFromPoints = incomeBalance / pointsPerCredit;
        creditFromPoints = LocaleUtils.roundToHalf(creditFromPoints);
        double availableCreditsForUser = creditFromPoints + amountInCredits;
        int ciMandatoryPerc;
        // A missing promotion or ciMandatory returns the general error before the amount is
        // checked, so this message takes precedence over the others.
        try {
            ciMandatoryPerc = this.getPromotion().e().promotionType.ciMandatory;
        } catch (Exception e) {
            m.a.a.e(e, "Error while validating amount: promotion_type.ciMandatory is null");
            return g().getString(R.string.error_general);
        }
        // This is the share of the total that credits must cover. A total of 52 at 20% needs
        // 10.40, which must not exceed the available credits.
        double minimumCredit = requestAmount * (ciMandatoryPerc / 100.0);
        boolean creditValid = !(minimumCredit > availableCreditsForUser);

        if (!amountValid) {
            return g().getString(R.string.label_bulletin_invalid_amount);
        } else if (!creditValid) {
            return String.format(g().getString(R.string.label_bulletin_min_credits), currencySymbol, String.format(LocaleUtils.getAppLocale(), "%.2f", minimumCredit));
        } else { // valid result
            return null;
        }
    }

    private void fetchAccount() {
        apiService.getCreditBalance(g(), user.userId, user.userId, this.accountInfo::o);
    }

    public z<List<VoucherDetail>> getSelectedVouchers() {
        return selectedVouchers;
    }

    public z<Offer> getPromotion() {
        return promotion;
    }

    public z<JSONObject> getPaymentResult() {
        return paymentResult;
    }

    public z<Double> getIncomeBalance() {
        return incomeBalance;
    }

    public void loadCardBalance() {
        apiService.checkCardBalance(g(), user.userId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                JSONObject card = response.getJSONObject("card");
                // The amount comes in cents, so 1250 shows as 12.5. On error the balance is set to
                // 0 rather than left empty.
                double balance = card.getInt("amount");
                incomeBalance.o(balance / 100);
            }

            @Override
            public void onError(JSONObject error) {
                incomeBalance.o(0.0);
            }
        });
    }

    public z<Double> getTicketBalance() {
        return ticketBalance;
    }

    public void loadTicketBalance() {
        walletService.checkBalance(SessionManager.getSessionToken(g()), user.userId, this::setTicketBalance);
    }

    /**
     * Sums sxcTicketValue in cents over the checked vouchers the adapter currently shows, so 250 +
     * 500 gives 7.5. premiumAdapter must be set first.
     */
    public double getTotalTicketValue() {
        int voucherAmount = 0;
        for (VoucherDetail voucher : premiumAdapter.getCheckedVouchers()) {
            voucherAmount += voucher.sxcTicketValue;
        }
        return voucherAmount / 100.0;
    }

    public z<Double> getBalanceUsed() {
        return balanceUsed;
    }

    public z<Double> getTotal() {
        return total;
    }

    public z<Boolean> getUseIncome() {
        return useIncome;
    }

    public z<SavingGoal> getSavingMode() {
        return savingMode;
    }

    public z<Boolean> getUseTickets() {
        return useTickets;
    }

    /**
     * Unlike submitPayment, this assumes the promotion, its first single card, account info and a
     * numeric amount are all present. The result goes only to balance.
     */
    public void submitCardPayment(Context context) {
        OfferSubmission offerSubmission = new OfferSubmission();
        ProductOffer card = promotion.e().extraInformation.singleCards.get(0);
        // Amount in cents with the fraction dropped, so "12.5" gives 1250.
        offerSubmission.setOffer(
                (int) (Double.parseDouble(amountInput.e()) * 100),
                card.getIsValueVariable(),
                card.getCiUsable(),
                card.getCiUsableValue(),
                card.getCiUsableType(),
                card.getChargesBuyerValue(), 1);
        offerSubmission.setUser(getSavingMode().e(),
                accountInfo.e().pointsAvailable,
                (int) (Float.parseFloat(accountInfo.e().citizenIncomeAvailable) * 100));
        offerSubmission.setPremiums(selectedVouchers.e());
        apiService.getOfferAmount(context, user.userId, offerSubmission, getBalance()::o);
    }

    /**
     * Tolerant variant. It skips the offer part without promotion details, falls back to 0 points
     * and "0" income, and skips the user part without a saving mode.
     */
    public void submitPayment(Context context, ValidationCallback<CreditSummary> callback) {
        OfferSubmission offerSubmission = new OfferSubmission();
        if (getPromotion().e() != null && getPromotion().e().extraInformation != null) {
            ProductOffer card = promotion.e().extraInformation.singleCards.get(0);
            offerSubmission.setOffer(
                    (int) (Double.parseDouble(amountInput.e()) * 100),
                    card.getIsValueVariable(),
                    card.getCiUsable(),
                    card.getCiUsableValue(),
                    card.getCiUsableType(),
                    card.getChargesBuyerValue(), 1);
        }

        int pointsAvailable = 0;
        if (accountInfo.e() != null && accountInfo.e().pointsAvailable != null) {
            pointsAvailable = accountInfo.e().pointsAvailable;
        }

        String incomeAvailable = "0";
        if (accountInfo.e() != null && accountInfo.e().citizenIncomeAvailable != null) {
            incomeAvailable = accountInfo.e().citizenIncomeAvailable;
        }

        if (getSavingMode() != null && getSavingMode().e() != null) {
            offerSubmission.setUser(getSavingMode().e(),
                    pointsAvailable,
                    (int) (Float.parseFloat(incomeAvailable) * 100));
        }
        offerSubmission.setPremiums(selectedVouchers.e());
        // onCheckoutResult stores the balance before the callback runs.
        apiService.getOfferAmount(context, user.userId, offerSubmission, result -> onCheckoutResult(callback, result));
    }

    /**
     * Two-step flow: create the order, and only when the reply has code 101 request the purchase.
     * Any other reply, or an error, posts null as the result.
     */
    public void submitPurchase() {
        // ccp and code are only sent for bollettino payments, and are otherwise left unchanged.
        if (paymentRequest.operationType != null && paymentRequest.operationType.equals(BillType.bollettino.getValue())) {
            paymentRequest.ccp = ccpInput.e();
            paymentRequest.code = codeInput.e();
        }
        PaymentApi.getInstance().createPaymentOrder(g(), paymentType, user.userId, paymentRequest, new ApiCallback() {
            @Override
            public void onError(String errorMessage) {
                setPaymentResult(null);
            }

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                if (response.has("code") && response.getInt("code") == 101) {
                    requestPurchase(paymentType);
                } else {
                    setPaymentResult(null);
                }
            }
        });
    }

    public void requestPurchase(PaymentType paymentType) {
        // Kept in disposables so that onCleared ends a request that is still running.
        disposables
                .b(PaymentApi.getInstance().createPaymentRequest(g(), paymentType, user.userId)
                        .r(f.c.c0.a.b())
                        .o(f.c.u.b.a.c()).p(
                        response -> handlePurchaseResponse(response),
                        error -> handlePurchaseError(error)));
    }

    /**
     * Single choice: only the given index is checked. An index out of range unchecks every option.
     */
    public void selectFilter(int index) {
        for (int i = 0; i < filterOptions.e().size(); i++) {
            filterOptions.e().get(i).setChecked(i == index);
        }

        // The same list is set again so observers see the changed flags.
        filterOptions.o(filterOptions.e());
    }

    public void setAmount(String amount) {
        amountInput.l(amount);
    }

    public z<CreditSummary> getBalance() {
        return balance;
    }

    public void setCcp(String ccp) {
        ccpInput.l(ccp);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposables.f() == false) {
            disposables.dispose();
        }
    }

    public z<List<SelectableItem>> getFilterOptions() {
        return filterOptions;
    }

    public void setCode(String code) {
        codeInput.o(code);
    }

    public void setSelectedIndex(Integer index) {
        selectedIndex.o(index);
    }

    public void setLabel(String label) {
        labelInput.o(label);
    }

    public z<String> getLabelInput() {
        return labelInput;
    }

    public void setBalance(CreditSummary value) {
        balance.l(value);
    }

    public void setOperator(SearchHit operator) {
        selectedOperator.o(operator);
    }

    /**
     * Takes the adapter's checked vouchers at this moment. premiumData is rebuilt from scratch
     * with one item per voucherCardId, so earlier selections do not linger. The offer is then
     * priced.
     */
    public void prepareCheckout(Context context) {
        selectedVouchers.o(premiumAdapter.getCheckedVouchers());
        paymentRequest.premiumData = new ArrayList<>();

        for (VoucherDetail selectedVoucher : selectedVouchers.e()) {
            ItemDetails premiumItem = new ItemDetails();
            premiumItem.itemName = selectedVoucher.voucherCardId;
            paymentRequest.premiumData.add(premiumItem);
        }
        submitCardPayment(context);
    }

    public z<String> getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description.o(description);
    }

    public z<String> getAmountInput() {
        return amountInput;
    }

    public String formatEuro(double amount) {
        return LocaleUtils.formatPrice(currencySymbol, amount);
    }

    public void setPromotion(Offer offer) {
        promotion.o(offer);
    }

    public LiveData<String> getValidationMessage() {
        return validationMessage;
    }

    public void setPaymentResult(JSONObject query) {
        paymentResult.o(query);
    }

    public void setTotal(Double value) {
        total.o(value);
    }

    public z<String> getCcpInput() {
        return ccpInput;
    }

    public z<String> getCodeInput() {
        return codeInput;
    }

    public z<String> getAmountLabel() {
        return amountLabel;
    }

    public z<Integer> getSelectedIndex() {
        return selectedIndex;
    }

    public z<Double> getBonusUsed() {
        return bonusUsed;
    }

    public void setUseTickets(Boolean value) {
        useTickets.o(value);
    }

    public z<Boolean> getUseBundle() {
        return useBundle;
    }

    public void setUseIncome(Boolean value) {
        useIncome.o(value);
    }

    public void setSavingMode(SavingGoal value) {
        savingMode.o(value);
    }

    /**
     * Spends tickets first, then income, against the account amount, then adds the fee. Example:
     * amount 30, tickets 10, income 5 and fee 2 give balanceUsed 10, bonusUsed 5 and total 17.
     */
    public void recalculateTotals() {
        // Both flags start FALSE. A true flag needs its matching balance loaded, and balance must
        // always be set.
        double createdAmount = useIncome.e() ? incomeBalance.e() : 0;
        double ticketCurrentAmount = useTickets.e() ? ticketBalance.e() : 0;
        double accountCurrentAmount = balance.e().getAmountInUnits();

        ticketCurrentAmount = accountCurrentAmount - ticketCurrentAmount;
        // Clamped at 0 when the tickets exceed the amount.
        ticketCurrentAmount = ticketCurrentAmount < 0 ? 0 : ticketCurrentAmount;

        double totalAmount = ticketCurrentAmount - createdAmount;
        totalAmount = totalAmount < 0 ? 0 : totalAmount;
        // When the tickets cover everything, balanceUsed is the full amount.
        if (ticketCurrentAmount != 0) {
            balanceUsed.o(accountCurrentAmount - ticketCurrentAmount);
        } else {
            balanceUsed.o(accountCurrentAmount);
        }
        bonusUsed.o(ticketCurrentAmount - totalAmount);
        total.o(totalAmount + feeRate);
    }

    public void loadPromotion() {
        apiService.getCommercialPromotionDetail(g(), user.userId, 50916, paymentRequest.offerId, null, new ResultCallback<Offer>() {
            // Errors are ignored, so the previous promotion stays in place.
            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onSuccess(Offer result) {
                // Member-only and premium-only offers are kept only for users holding that
                // membership. Otherwise the promotion is cleared to null.
                if ((!result.isMemberOffer() || user.isMember()) && (!result.isPremiumMemberOffer() || user.isPremiumMember())) {
                    // Bundle order is randomized on every load.
                    Collections.shuffle(result.extraInformation.bundle);
                    setPromotion(result);
                    // Requires at least one single card. Its id becomes the card being paid for.
                    paymentRequest.cardId = result.extraInformation.singleCards.get(0).getCardId();
                } else {
                    setPromotion(null);
                }
            }
        });
    }

    public z<SearchHit> getSelectedOperator() {
        return selectedOperator;
    }
}
