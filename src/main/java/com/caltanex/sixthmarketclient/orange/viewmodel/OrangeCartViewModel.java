package com.caltanex.sixthmarketclient.orange.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.z;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.caltanex.apilibrary.OrangeApi;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.apilibrary.TicketApi;
import com.caltanex.common.models.SXCOrangeModel;
import com.caltanex.common.models.offers.CardOffer;
import com.caltanex.common.models.offers.OfferList;
import com.caltanex.common.models.offers.OrangeStatus;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.common.models.wallet.Money;
import com.caltanex.sixthmarketclient.RemoteConfigRepository;
import com.caltanex.sixthmarketclient.callback.ValueResultListener;
import com.caltanex.sixthmarketclient.util.PromotionUtils;

import app.core.dialog.LocaleUtils;
import app.dialog.PlanType;
import app.core.dialog.SessionManager;
import app.core.dialog.callback.JsonCallback;
import app.core.dialog.callback.ResultCallback;
import app.payment.monei.CardData;
import app.play.services.common.tasks.CompletedTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.core.AppLogger;

import network.ApiResponse;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import reactive.flow.ResultSource;
import reactive.flow.SingleResult;
import reactive.flow.android.schedulers.UiSchedulers;
import reactive.flow.disposables.DisposableGroup;
import reactive.flow.schedulers.WorkSchedulers;

/**
 * Backs the subscription purchase screen. It loads offers from remote config and promotion
 * details, and tracks balances, the selected offer, the order status and cart payments.
 */
public class OrangeCartViewModel extends AndroidViewModel {

    public final UserProfile profile;
    private final String cartId;
    private DisposableGroup disposables = new DisposableGroup();
    private z<Offer> selectedOrange = new z<>();
    private z<Boolean> isLoading = new z<>(false);
    private z<Boolean> isProcessing = new z<>(false);
    private z<Double> walletBalance = new z<>();
    private z<Double> cardBalance = new z<>();
    private z<String> errorMessage = new z<>();
    private z<PlanType> subscriptionType = new z<>();
    private z<OrangeStatus> order = new z<>();
    private z<OfferList> orangeSubscriptions = new z<>();
    private z<List<Offer>> cards = new z<>();
    private List<Offer> items = new ArrayList<>();

    /**
     * The symbol follows the selected offer. The mapping runs only while the result is observed.
     */
    private final LiveData<String> currencySymbol = Transformations.map(selectedOrange, offer -> offer.extraInformation.baseCurrencySymbol);

    private z<String> message = new z<>();

    private CaltaNexApi apiService;
    private OrangeApi repository;

    public OrangeCartViewModel(Application application, CaltaNexApi apiService, OrangeApi repository, UserProfile profile, String cartId) {
        super(application);
        // The wallet balance starts at 0.0, so observers see a number before the balance call
        // answers.
        this.walletBalance.o(0.0);
        this.profile = profile;
        this.cartId = cartId;
        this.apiService = apiService;
        this.repository = repository;
        // These calls answer asynchronously, each into its own field, in no fixed order.
        fetchRemoteConfig();
        fetchCardBalance();
        fetchBalanceInfo();
        // Non-premium users get a pre-purchase whose result goes to message. Premium users load
        // the order status instead.
        if (!profile.isOrangePremium()) {
            repository.prepurchaseOrangePremium(getApplication(), cartId, profile.userId, message::o);
        } else {
            loadOrder();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing drops pending cart requests, so their subscribers don't run after the model is
        // cleared.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    // A cart answered with code 101 is followed by a card payment request
    private ResultSource handleCartResponse(Context context, CardData cardData, ApiResponse response) throws IOException {
        // Only a 200 response whose JSON body has code 101 goes on to a payment. Connex with the
        // card data is used in the United States, and Stripe elsewhere. Any other response,
        // including one with malformed JSON, passes on unchanged.
        if (response.isSuccessful() && response.code() == 200) {
            try {
                JSONObject res = new JSONObject(((ResponseBody) response.body()).string());
                if (res.has("code") && res.getInt("code") == 101) {
                    if (LocaleUtils.isUnitedStates(context)) {
                        return apiService
                                .createConnexPayment(context, profile.userId, cardData)
                                .toSingle();
                    }
                    return apiService
                            .createStripePayment(context, profile.userId);
                }
                return SingleResult.just(response);
            } catch (JSONException e) {
                e.printStackTrace();
                return SingleResult.just(response);
            }
        }
        return SingleResult.just(response);
    }

    private void onRemoteConfigFetched(RemoteConfigRepository remoteConfigRepository, CompletedTask task) {
        if (task.isSuccessful()) {
            FirebaseRemoteConfig remoteConfig = remoteConfigRepository.getRemoteConfig();
            remoteConfig.a();
            String subscriptionsJson;
            // United States users read their own config key, so offers and prices can differ by
            // region.
            if (LocaleUtils.isUnitedStates(getApplication())) {
                subscriptionsJson = remoteConfig.getString("orange_subscriptions_us");
            } else {
                subscriptionsJson = remoteConfig.getString("orange_subscriptions");
            }
            orangeSubscriptions.o(new Gson().fromJson(subscriptionsJson, OfferList.class));
        }
    }

    private void onCardLoaded(Money money) {
        this.cardBalance.o(money.getAmount());
    }

    private void onApplyResult(Boolean success) {
        // Saving the updated profile keeps the session's premium flag in step with this model.
        if (success) {
            profile.setIsOrangePremium(true);
            SessionManager.setProfile(getApplication(), profile);
            message.o("");
        }
    }

    private void fetchRemoteConfig() {
        RemoteConfigRepository remoteConfigRepository = new RemoteConfigRepository();
        remoteConfigRepository.fetch(task -> onRemoteConfigFetched(remoteConfigRepository, task));
    }

    // The price of the original promotion, if any, becomes the offer's original price
    private void fetchPromotionDetails(Offer offer, CardOffer cardOffer) {

        // Without an original promotion the offer is collected at once. Otherwise it is collected
        // only when the details arrive. An error is only logged, so that offer is never collected.
        if (cardOffer.getOriginalPromotionId() != null) {
            apiService.getCommercialPromotionDetail(getApplication(),
                    profile.userId,
                    cardOffer.getShopId(),
                    cardOffer.getOriginalPromotionId(),
                    cardOffer.getPromotionType(),

                    new ResultCallback<Offer>() {
                        @Override
                        public void onError(String error) {
                            AppLogger.logError("Error while getting commercial promotion details: %s", error);
                        }

                        @Override
                        public void onSuccess(Offer result) {
                            offer.originalPrice = result.price;
                            onOrangeCollected(offer);
                        }
                    });
        } else {
            onOrangeCollected(offer);
        }
    }

    /**
     * Detail callbacks arrive in any order. Offers pile up until their count reaches the number
     * configured for the current subscription type. This needs orangeSubscriptions and
     * subscriptionType to hold values.
     */
    private void onOrangeCollected(Offer offer) {
        items.add(offer);
        int size = orangeSubscriptions.getValue().getOffers(subscriptionType.getValue())
                .size();
        // Uses >= rather than ==, so extra late arrivals still republish the list.
        if (items.size() >= size) {
            // Sorting uses Offer's natural order before splitting. The first resulting item
            // becomes the checked and selected offer.
            Collections.sort(items);

            this.items = PromotionUtils.splitPromotionsByCard(getApplication(), this.items);
            this.items.get(0).isChecked = true;
            setSelectedOrange(this.items.get(0));
            cards.o(items);
        }
    }

    private void fetchCardBalance() {
        apiService.checkCardBalance(getApplication(), profile.userId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // The amount is in cents, so 1250 becomes 12.5. An error sets the balance to 0.0.
                JSONObject card = response.getJSONObject("card");
                int balance = card.getInt("amount");
                walletBalance.o(balance / 100.0);
            }

            @Override
            public void onError(JSONObject error) {
                walletBalance.o(0.0);
            }
        });
    }

    private void fetchBalanceInfo() {
        TicketApi.getInstance().checkBalance(SessionManager.getToken(getApplication()), profile.userId, this::onCardLoaded);
    }

    public z<Boolean> getIsLoading() {
        return isLoading;
    }

    public z<Boolean> getIsProcessing() {
        return isProcessing;
    }

    public void loadSubscriptionPromotions(PlanType type) {
        // A fresh list drops offers from an earlier plan type. Completion is counted against
        // subscriptionType, so type should equal that value.
        items = new ArrayList<>();
        for (CardOffer cardOffer : orangeSubscriptions.getValue()
                .getOffers(type)) {
            apiService.getCommercialPromotionDetail(getApplication(), profile.userId, cardOffer.getShopId(),
                    cardOffer.getPromotionId(), cardOffer.getPromotionType(),
                    new ResultCallback<Offer>() {
                        @Override
                        public void onError(String error) {
                            AppLogger.logError("Error while getting commercial promotion details: %s", error);
                        }

                        @Override
                        public void onSuccess(Offer result) {
                            fetchPromotionDetails(result, cardOffer);
                        }
                    });
        }
    }

    public void setSubscriptionType(PlanType type) {
        subscriptionType.o(type);
    }

    public void setSelectedOrange(Offer offer) {
        selectedOrange.o(offer);
    }

    public void applyPromoCode(String promoCode) {
        repository.unlockSubscription(getApplication(), promoCode, cartId, profile.userId, success -> onApplyResult(success));
    }

    public void loadOrder() {
        repository.getOrangeStatus(getApplication(), cartId, profile.userId, status -> {
            order.o(status);
        });
    }

    public z<Double> getWalletBalance() {
        return walletBalance;
    }

    public LiveData<String> getCurrencySymbol() {
        return currencySymbol;
    }

    public void requestOrangeCart(Context context, SXCOrangeModel purchaseOrange, CardData cardData, ValueResultListener<String> listener) {
        // The user id is sent as the session id.
        purchaseOrange.setSessionId(profile.userId);
        // The chain is: the cart request, then the optional card payment, with work on io and
        // results on the main thread. Only a 200 response with a body reaches the listener. Errors
        // are only logged and the listener is not called.
        disposables.add(apiService
                .createOrangePayment(context, purchaseOrange)
                .flatMap(response -> handleCartResponse(context, cardData, response))
                .subscribeOn(WorkSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                        response -> {
                            AppLogger.logDebug("getOrangeCart Success: %s", response.code());
                            if (response.isSuccessful() && response.code() == 200) {
                                if (response.body() != null) {
                                    listener.onValueLoaded(((ResponseBody) response.body()).string());
                                }
                            }
                        },
                        throwable -> AppLogger.logException(throwable, "getOrangeCart Error: ")));
    }

    /**
     * Unlike requestOrangeCart, there is no follow-up payment. On error the listener receives
     * null.
     */
    public void requestOrangeCartResponse(Context context, SXCOrangeModel order, ValueResultListener<ApiResponse<ResponseBody>> result) {
        disposables.add(apiService
                .createOrangePayment(context, order)
                .subscribeOn(WorkSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                        result::onValueLoaded,
                        throwable -> {
                            result.onValueLoaded(null);
                            AppLogger.logException(throwable, "getOrangeCart Error: ");
                        }));
    }

    public z<String> getErrorMessage() {
        return errorMessage;
    }

    public z<PlanType> getSubscriptionType() {
        return subscriptionType;
    }

    public z<List<Offer>> getCards() {
        return cards;
    }

    public z<Offer> getSelectedOrange() {
        return selectedOrange;
    }

    public z<OrangeStatus> getOrder() {
        return order;
    }

    public z<OfferList> getOrangeSubscriptions() {
        return orangeSubscriptions;
    }

    public z<Double> getCardBalance() {
        return cardBalance;
    }

    public z<String> getMessage() {
        return message;
    }
}
