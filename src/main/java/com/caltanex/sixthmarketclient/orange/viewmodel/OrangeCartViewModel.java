/*
 * Holds the state of a subscription purchase screen as LiveData, and runs the network calls that
 * fill it. The constructor starts a remote-config fetch and two balance fetches. It then either
 * prepurchases premium or loads the existing order, depending on the profile. Offers arrive
 * through a chain: loadSubscriptionPromotions reads the offers listed in remote config,
 * fetchPromotionDetails may attach an original price, and onOrangeCollected gathers results until
 * all are in, then publishes cards and selects the first offer. Payment requests run through
 * RxJava, and handleCartResponse may chain a card payment onto them. Their subscriptions are held
 * in disposables until onCleared.
 */
package com.caltanex.sixthmarketclient.orange.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;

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

import app.dialog.LocaleUtils;
import app.dialog.PlanType;
import app.dialog.SessionManager;
import app.dialog.callbacks.JsonCallback;
import app.dialog.callbacks.ResultCallback;
import app.payment.monei.CardData;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class OrangeCartViewModel extends AndroidViewModel {

    public final UserProfile profile;
    private final String cartId;
    /**
     * Holds both payment-request subscriptions, so onCleared can dispose them and their callbacks
     * stop once the ViewModel is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<Offer> selectedOrange = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> isProcessing = new MutableLiveData<>(false);
    private MutableLiveData<Double> walletBalance = new MutableLiveData<>();
    private MutableLiveData<Double> cardBalance = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private MutableLiveData<PlanType> subscriptionType = new MutableLiveData<>();
    private MutableLiveData<OrangeStatus> order = new MutableLiveData<>();
    private MutableLiveData<OfferList> orangeSubscriptions = new MutableLiveData<>();
    private MutableLiveData<List<Offer>> cards = new MutableLiveData<>();
    /**
     * Collects offers as their detail calls return. Each loadSubscriptionPromotions call replaces
     * it with a new list.
     */
    private List<Offer> items = new ArrayList<>();

    /**
     * Follows selectedOrange: each newly selected offer's base currency symbol flows to observers.
     */
    private final LiveData<String> currencySymbol = Transformations.map(selectedOrange, offer -> offer.extraInformation.baseCurrencySymbol);

    private MutableLiveData<String> message = new MutableLiveData<>();

    private CaltaNexApi apiService;
    private OrangeApi repository;

    public OrangeCartViewModel(Application application, CaltaNexApi apiService, OrangeApi repository, UserProfile profile, String cartId) {
        super(application);
        // Starts at zero so observers have a value before fetchCardBalance answers.
        this.walletBalance.setValue(0.0);
        this.profile = profile;
        this.cartId = cartId;
        this.apiService = apiService;
        this.repository = repository;
        fetchRemoteConfig();
        fetchCardBalance();
        fetchBalanceInfo();
        // Members without premium get a prepurchase, whose reply is posted to message. Premium
        // members load their existing order status instead.
        if (!profile.isOrangePremium()) {
            repository.prepurchaseOrangePremium(getApplication(), cartId, profile.userId, message::setValue);
        } else {
            loadOrder();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    // A cart answered with code 101 is followed by a card payment request
    private Single<Response<ResponseBody>> handleCartResponse(Context context, CardData cardData, Response response) throws IOException {
        // Only a 200 body is inspected; any other response is passed on unchanged.
        if (response.isSuccessful() && response.code() == 200) {
            // A body reads once: what passes on is a copy of the text read here.
            String text = ((ResponseBody) response.body()).string();
            response = Response.success(ResponseBody.create(text, ((ResponseBody) response.body()).contentType()));
            try {
                JSONObject res = new JSONObject(text);
                // On code 101, the result becomes a card payment request. A United States locale
                // uses Connex with the card data, and every other locale uses Stripe without it.
                if (res.has("code") && res.getInt("code") == 101) {
                    if (LocaleUtils.isUnitedStates(context)) {
                        return apiService
                                .createConnexPayment(context, profile.userId, cardData)
                                .toSingle();
                    }
                    return apiService
                            .createStripePayment(context, profile.userId);
                }
                return Single.just(response);
            } catch (JSONException e) {
                e.printStackTrace();
                return Single.just(response);
            }
        }
        return Single.just(response);
    }

    /**
     * A failed fetch leaves orangeSubscriptions as it was, which is null if nothing was ever
     * loaded. On success, the fetched values are activated and the offer list is read from a
     * locale-specific key, then parsed with Gson.
     */
    private void onRemoteConfigFetched(RemoteConfigRepository remoteConfigRepository, Task task) {
        if (task.isSuccessful()) {
            FirebaseRemoteConfig remoteConfig = remoteConfigRepository.getConfig();
            remoteConfig.activate();
            String subscriptionsJson;
            if (LocaleUtils.isUnitedStates(getApplication())) {
                subscriptionsJson = remoteConfig.getString("orange_subscriptions_us");
            } else {
                subscriptionsJson = remoteConfig.getString("orange_subscriptions");
            }
            orangeSubscriptions.setValue(new Gson().fromJson(subscriptionsJson, OfferList.class));
        }
    }

    /**
     * Note that this feeds cardBalance, from TicketApi's balance check.
     */
    private void onCardLoaded(Money money) {
        this.cardBalance.setValue(money.getAmount());
    }

    /**
     * On success, the profile is marked premium and saved to the session, then message is set. A
     * false result changes nothing.
     */
    private void onApplyResult(Boolean success) {
        if (success) {
            profile.setIsOrangePremium(true);
            SessionManager.setProfile(getApplication(), profile);
            message.setValue("");
        }
    }

    private void fetchRemoteConfig() {
        RemoteConfigRepository remoteConfigRepository = new RemoteConfigRepository();
        remoteConfigRepository.fetchConfig(task -> onRemoteConfigFetched(remoteConfigRepository, task));
    }

    // The price of the original promotion, if any, becomes the offer's original price
    private void fetchPromotionDetails(Offer offer, CardOffer cardOffer) {

        // An offer with no original promotion id goes straight on. If the detail call for the
        // original promotion fails, the offer is only logged and never collected.
        if (cardOffer.getOriginalPromotionId() != null) {
            apiService.getCommercialPromotionDetail(getApplication(),
                    profile.userId,
                    cardOffer.getShopId(),
                    cardOffer.getOriginalPromotionId(),
                    cardOffer.getPromotionType(),

                    new ResultCallback<Offer>() {
                        @Override
                        public void onError(String error) {
                            Timber.e("Error while getting commercial promotion details: %s", error);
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
     * Publishing waits until the count matches the offers configured for the current
     * subscriptionType value. So setSubscriptionType must hold the same type given to
     * loadSubscriptionPromotions, and orangeSubscriptions must be loaded. With three configured
     * offers, the third arrival sorts the list, splits it by card, marks the first entry checked
     * and selected, and posts it to cards. The split result must not be empty.
     */
    private void onOrangeCollected(Offer offer) {
        items.add(offer);
        int size = orangeSubscriptions.getValue().getOffers(subscriptionType.getValue())
                .size();
        if (items.size() >= size) {
            Collections.sort(items);

            this.items = PromotionUtils.splitPromotionsByCard(getApplication(), this.items);
            this.items.get(0).isChecked = true;
            setSelectedOrange(this.items.get(0));
            cards.setValue(items);
        }
    }

    /**
     * The card amount is given in hundredths, so 1250 becomes 12.5. An error sets the balance to
     * 0.0.
     */
    private void fetchCardBalance() {
        apiService.checkCardBalance(getApplication(), profile.userId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                JSONObject card = response.getJSONObject("card");
                int balance = card.getInt("amount");
                walletBalance.setValue(balance / 100.0);
            }

            @Override
            public void onError(JSONObject error) {
                walletBalance.setValue(0.0);
            }
        });
    }

    private void fetchBalanceInfo() {
        TicketApi.getInstance().checkBalance(SessionManager.getToken(getApplication()), profile.userId, this::onCardLoaded);
    }

    public MutableLiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public MutableLiveData<Boolean> getIsProcessing() {
        return isProcessing;
    }

    /**
     * Requires orangeSubscriptions to be loaded already, or getValue returns null. Each configured
     * offer gets its own detail request, so results can arrive in any order. An offer whose
     * request fails is only logged, so the set never completes and cards is not published.
     */
    public void loadSubscriptionPromotions(PlanType type) {
        items = new ArrayList<>();
        for (CardOffer cardOffer : orangeSubscriptions.getValue()
                .getOffers(type)) {
            apiService.getCommercialPromotionDetail(getApplication(), profile.userId, cardOffer.getShopId(),
                    cardOffer.getPromotionId(), cardOffer.getPromotionType(),
                    new ResultCallback<Offer>() {
                        @Override
                        public void onError(String error) {
                            Timber.e("Error while getting commercial promotion details: %s", error);
                        }

                        @Override
                        public void onSuccess(Offer result) {
                            fetchPromotionDetails(result, cardOffer);
                        }
                    });
        }
    }

    public void setSubscriptionType(PlanType type) {
        subscriptionType.setValue(type);
    }

    public void setSelectedOrange(Offer offer) {
        selectedOrange.setValue(offer);
    }

    public void applyPromoCode(String promoCode) {
        repository.unlockSubscription(getApplication(), promoCode, cartId, profile.userId, success -> onApplyResult(success));
    }

    public void loadOrder() {
        repository.getOrangeStatus(getApplication(), cartId, profile.userId, status -> {
            order.setValue(status);
        });
    }

    public MutableLiveData<Double> getWalletBalance() {
        return walletBalance;
    }

    public LiveData<String> getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * Stamps the session id with the user id before sending. The request runs on the io scheduler,
     * and results are delivered on the main thread. The listener hears only about a 200 response
     * with a body, which may come from the follow-up card payment. Errors are only logged and
     * never reach the listener.
     */
    public void requestOrangeCart(Context context, SXCOrangeModel purchaseOrange, CardData cardData, ValueResultListener<String> listener) {
        purchaseOrange.setSessionId(profile.userId);
        disposables.add(apiService
                .createOrangePayment(context, purchaseOrange)
                .flatMap(response -> handleCartResponse(context, cardData, response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.d("getOrangeCart Success: %s", response.code());
                            if (response.isSuccessful() && response.code() == 200) {
                                if (response.body() != null) {
                                    listener.onValueLoaded(((ResponseBody) response.body()).string());
                                }
                            }
                        },
                        throwable -> Timber.e(throwable, "getOrangeCart Error: ")));
    }

    /**
     * Sends the same payment request without the code-101 follow-up. The raw response goes to the
     * caller, and on error the caller receives null, so it must handle null.
     */
    public void requestOrangeCartResponse(Context context, SXCOrangeModel order, ValueResultListener<Response<ResponseBody>> result) {
        disposables.add(apiService
                .createOrangePayment(context, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result::onValueLoaded,
                        throwable -> {
                            result.onValueLoaded(null);
                            Timber.e(throwable, "getOrangeCart Error: ");
                        }));
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<PlanType> getSubscriptionType() {
        return subscriptionType;
    }

    public MutableLiveData<List<Offer>> getCards() {
        return cards;
    }

    public MutableLiveData<Offer> getSelectedOrange() {
        return selectedOrange;
    }

    public MutableLiveData<OrangeStatus> getOrder() {
        return order;
    }

    public MutableLiveData<OfferList> getOrangeSubscriptions() {
        return orangeSubscriptions;
    }

    public MutableLiveData<Double> getCardBalance() {
        return cardBalance;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }
}
