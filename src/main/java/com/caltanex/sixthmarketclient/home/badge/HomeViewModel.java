/*
 * Backs the home screen. It reads the stored user, access token and device id, starts requests for
 * wallet, settings, badges, promotions, offers, vouchers, savings, notification counts and the
 * profile, and publishes each answer on its own LiveData for the UI to observe. loadHomeData
 * starts most requests side by side, and the wallet answer, through onWalletLoaded, starts the
 * requests that come after it. Requests wrapped in RxJava Singles run on the io scheduler and are
 * held in one CompositeDisposable that onCleared disposes. The user field supplies the user id for
 * most requests and is replaced when loadViewMultiProfile succeeds.
 */
package com.caltanex.sixthmarketclient.home.badge;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdRequest;
import com.caltanex.apilibrary.ApiUrls;
import com.caltanex.apilibrary.NotificationApi;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.apilibrary.TicketApi;
import com.caltanex.apilibrary.WalletApi;
import com.caltanex.common.models.IncomeUsage;
import com.caltanex.common.models.MonthlyCiUsage;
import com.caltanex.common.models.ShopSummary;
import com.caltanex.common.models.payments.HistoryItem;
import com.caltanex.common.models.wallet3.Voucher;
import com.caltanex.common.models.profile.CreditSummary;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.wallet.Money;
import com.caltanex.common.models.wallet2.CardContainer;
import com.caltanex.common.models.wallet2.PromotionDetails;
import com.caltanex.common.models.wallet2.VoucherStatus;
import com.caltanex.sixthmarketclient.helpers.KFileUtils;

import app.dialog.LocaleUtils;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.ListResultCallback;
import app.dialog.callbacks.ResultCallback;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.rxkotlin.SubscribersKt;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeViewModel extends AndroidViewModel {

    private final MutableLiveData<String> profileImageThumb = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * Calling getApplication() in a field initializer works because the AndroidViewModel
     * constructor has already stored the application by the time field initializers run.
     */
    private final WalletApi homeApi = WalletApi.getInstance(ApiUrls.getInstance(getApplication()));
    private final TicketApi dataApi = TicketApi.getInstance();
    /**
     * Empty until onWalletLoaded copies the symbol from the loaded wallet.
     */
    private String currencySymbol = "";
    public final MutableLiveData<Boolean> profileLoaded = new MutableLiveData<>();
    public final MutableLiveData<Boolean> profileError = new MutableLiveData<>();
    public final MutableLiveData<Integer> notificationCount = new MutableLiveData<>();
    /**
     * Filled by BadgeListConsumer through postValue.
     */
    public final MutableLiveData<List<BadgeInfo>> badges = new MutableLiveData<>();
    /**
     * Holds every Rx subscription made in this class so that onCleared can dispose them together;
     * a subscription added after that is disposed at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Loaded from PreferencesStore at construction and replaced when loadViewMultiProfile
     * succeeds. Requests read user.userId when they run, so it must be non-null before any of them
     * starts.
     */
    private UserProfile user;
    private String accessToken;
    private String deviceId;
    private final MutableLiveData<VoucherStatus> userSettings;
    private final MutableLiveData<CreditSummary> wallet;
    private final MutableLiveData<String> citizenIncome;
    private final MutableLiveData<ArrayList<PromotionDetails>> premiums;
    private final MutableLiveData<ArrayList<MonthlyCiUsage>> userSavings;
    private final MutableLiveData<Integer> badgeCount;
    private final MutableLiveData<ArrayList<Voucher>> offerCards;
    private final MutableLiveData<AdRequest> adRequest;
    private final MutableLiveData<ArrayList<ShopSummary>> topSellingVouchers;
    private final MutableLiveData<IncomeUsage> loyaltyStatus;
    private final MutableLiveData<Money> promotionInfo;

    /**
     * Reads the stored user, access token and device id once. accessToken and deviceId are never
     * reloaded, so a later change in PreferencesStore is not seen by this instance.
     */
    public HomeViewModel(Application application) {
        super(application);
        user = PreferencesStore.getUser(getApplication());
        accessToken = PreferencesStore.getAccessToken(getApplication());
        deviceId = LocaleUtils.getDeviceId(getApplication());
        userSettings = new MutableLiveData<>();
        wallet = new MutableLiveData<>();
        citizenIncome = new MutableLiveData<>();
        premiums = new MutableLiveData<>();
        userSavings = new MutableLiveData<>();
        badgeCount = new MutableLiveData<>();
        offerCards = new MutableLiveData<>();
        adRequest = new MutableLiveData<>();
        topSellingVouchers = new MutableLiveData<>();
        loyaltyStatus = new MutableLiveData<>();
        promotionInfo = new MutableLiveData<>();
    }

    public final MutableLiveData<String> getProfileImageThumb() {
        return this.profileImageThumb;
    }

    public final MutableLiveData<ArrayList<ShopSummary>> getTopSellingVouchers() {
        return this.topSellingVouchers;
    }

    public final LiveData<String> getCitizenIncome() {
        return this.citizenIncome;
    }

    public final String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public final MutableLiveData<ArrayList<Voucher>> getOfferCards() {
        return this.offerCards;
    }

    public final MutableLiveData<VoucherStatus> getUserSettings() {
        return this.userSettings;
    }

    public final MutableLiveData<ArrayList<MonthlyCiUsage>> getUserSavings() {
        return this.userSavings;
    }

    public final MutableLiveData<Integer> getBadgeCount() {
        return this.badgeCount;
    }

    public final MutableLiveData<Money> getPromotionInfo() {
        return this.promotionInfo;
    }

    public final MutableLiveData<ArrayList<PromotionDetails>> getPremiums() {
        return this.premiums;
    }

    public final MutableLiveData<IncomeUsage> getLoyaltyStatus() {
        return this.loyaltyStatus;
    }

    public final MutableLiveData<CreditSummary> getWallet() {
        return this.wallet;
    }

    /**
     * setValue must be called on the main thread; LiveData rejects other threads.
     */
    public final void setProfileImageThumb(String profileImageThumb) {
        this.profileImageThumb.setValue(profileImageThumb);
    }

    /**
     * Handles the wallet answer from fetchWallet. It stores the wallet's currency symbol and
     * value, then starts the four requests that come after the wallet: loyalty status, citizen
     * income, premiums and savings. Those four run only from here, so no wallet answer means none
     * of them runs.
     */
    public final void onWalletLoaded(CreditSummary wallet) {
        this.currencySymbol = wallet.currencySymbol;
        this.wallet.setValue(wallet);
        subscribeLoyaltyStatus();
        loadCitizenIncome();

        final String userId = user.userId;
        final String userCountry = user.country;

        loadPremiums(userId, userCountry);
        loadUserSavings();
    }

    /**
     * Passes userId as both user arguments of getCitizenWalletIncome; the answer goes through
     * handleWalletUpdate to onWalletLoaded.
     */
    public final void fetchWallet() {
        final String userId = user.userId;
        homeApi.getCitizenWalletIncome(this.accessToken, userId, userId, wallet -> handleWalletUpdate((HomeViewModel) this, (CreditSummary) wallet));
    }

    private static void handleWalletUpdate(HomeViewModel viewModel, CreditSummary wallet) {
        viewModel.onWalletLoaded(wallet);
    }

    /**
     * Queries with the profile passed in, not the user field; the answer lands in userSettings.
     */
    public final void subscribeUserSettings(UserProfile user) {
        homeApi.getTachimeterStatus(this.accessToken, user.userId, status -> handleUserSettingsUpdate((HomeViewModel) this, (VoucherStatus) status));
    }

    private static void handleUserSettingsUpdate(HomeViewModel viewModel, VoucherStatus status) {
        viewModel.userSettings.setValue(status);
    }

    /**
     * Disposing stops pending Rx results from reaching this view model after it is cleared.
     * Requests made with plain callbacks, such as fetchWallet, are not held in disposables.
     */
    @Override
    protected void onCleared() {
        this.disposables.dispose();
    }

    /**
     * Starts seven loads through Single.zip and logs whether all of them reported TRUE. Each task
     * only fires its request and reports TRUE at once, so a TRUE result means every request was
     * started, not answered; the data arrives later on each request's own LiveData. An exception
     * thrown inside a task, for example from a null user, becomes the zip's error and goes to
     * LoadHomeErrorHandler.
     */
    public final void loadHomeData(Context context) {
        Single<Boolean> task1Single = Single.create(emitter -> emitSubscribeUserSettings(this, emitter));
        Single<Boolean> task2Single = Single.create(emitter -> emitFetchWallet(this, emitter));
        Single<Boolean> task3Single = Single.create(emitter -> emitLoadBadgeCount(this, emitter));
        Single<Boolean> task4Single = Single.create(emitter -> emitLoadPromotions(this, emitter));
        Single<Boolean> task5Single = Single.create(emitter -> emitLoadOfferCards(this, emitter));
        Single<Boolean> task6Single = Single.create(emitter -> emitLoadTopSellingVouchers(this, emitter));
        Single<Boolean> task7Single = Single.create(emitter -> emitLoadAdRequest(context, this, emitter));

        CompositeDisposable compositeDisposable = this.disposables;
        Single<Boolean> loadObserver = Single.zip(task1Single, task2Single, task3Single, task4Single, task5Single, task6Single, task7Single,
                (t1, t2, t3, t4, t5, t6, t7) -> allTrue(t1, t2, t3, t4, t5, t6, t7));
        // subscribeOn runs the task bodies on an io thread, so emitLoadAdRequest posts its value
        // instead of setting it.
        Single<Boolean> scheduledObserver = loadObserver.subscribeOn(Schedulers.io());

        // subscribeBy takes the error handler first and the success handler second.
        compositeDisposable.add(SubscribersKt.subscribeBy(scheduledObserver, LoadHomeErrorHandler.INSTANCE, LoadHomeResultHandler.INSTANCE));
    }

    /**
     * Empties the picture directory through KFileUtils on an io thread and only logs the outcome;
     * no LiveData changes.
     */
    public final void clearPictureCache(File dir) {
        CompositeDisposable compositeDisposable = this.disposables;
        Single<Boolean> cleanDirSingle = KFileUtils.Companion.cleanPictureDir(dir).subscribeOn(Schedulers.io());
        compositeDisposable.add(SubscribersKt.subscribeBy(cleanDirSingle, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable error) {
                Timber.e("Error while deleting files in dir:" + dir.getPath());
                return Unit.INSTANCE;
            }
        }, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean succeeded) {
                if (succeeded.booleanValue()) {
                    Timber.e("Deleted all files in dir:" + dir.getPath());
                } else {
                    Timber.d("Unable to delete all files in dir:" + dir.getPath());
                }
                return Unit.INSTANCE;
            }
        }));
    }

    /**
     * Each emit helper below starts one request and reports TRUE at once, without waiting for that
     * request's answer.
     */
    private static void emitSubscribeUserSettings(HomeViewModel viewModel, SingleEmitter<Boolean> emitter) {
        viewModel.subscribeUserSettings(viewModel.user);
        emitter.onSuccess(Boolean.TRUE);
    }

    private static void emitFetchWallet(HomeViewModel viewModel, SingleEmitter<Boolean> emitter) {
        viewModel.fetchWallet();
        emitter.onSuccess(Boolean.TRUE);
    }

    private static void emitLoadBadgeCount(HomeViewModel viewModel, SingleEmitter<Boolean> emitter) {
        // For the US locale the badge count request is skipped, yet the task still reports TRUE so
        // the zip can finish.
        if (!LocaleUtils.isUsLocale(viewModel.getApplication())) {
            viewModel.loadBadgeCountFromApi();
        }
        emitter.onSuccess(Boolean.TRUE);
    }

    private static void emitLoadPromotions(HomeViewModel viewModel, SingleEmitter<Boolean> emitter) {
        // Same locale rule as emitLoadBadgeCount, applied to promotions.
        if (!LocaleUtils.isUsLocale(viewModel.getApplication())) {
            viewModel.loadPromotionsFromApi();
        }
        emitter.onSuccess(Boolean.TRUE);
    }

    private static void emitLoadOfferCards(HomeViewModel viewModel, SingleEmitter<Boolean> emitter) {
        viewModel.loadOfferCardsFromApi();
        emitter.onSuccess(Boolean.TRUE);
    }

    private static void emitLoadTopSellingVouchers(HomeViewModel viewModel, SingleEmitter<Boolean> emitter) {
        UserProfile user = viewModel.user;
        // user is read when the task runs, so a profile already replaced by loadViewMultiProfile
        // is used.
        viewModel.loadTopSellingVouchers(user.userId, user.country);
        emitter.onSuccess(Boolean.TRUE);
    }

    private static void emitLoadAdRequest(Context context, HomeViewModel viewModel, SingleEmitter<Boolean> emitter) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // A request built with no options set; posted because this runs on the io thread.
        viewModel.adRequest.postValue(builder.build());
        emitter.onSuccess(Boolean.TRUE);
    }

    /**
     * Flags arrive in the order the tasks were passed to zip. Returns TRUE only when all seven are
     * TRUE, so six TRUE and one FALSE give FALSE, which LoadHomeResultHandler logs as an error.
     */
    private static Boolean allTrue(Boolean profileSettingsLoaded, Boolean walletLoaded, Boolean tachimeterStatusLoaded, Boolean promotionsLoaded, Boolean offerCardsLoaded, Boolean topSellingVouchersLoaded, Boolean adRequestLoaded) {
        if (profileSettingsLoaded.booleanValue() && walletLoaded.booleanValue() && tachimeterStatusLoaded.booleanValue() && promotionsLoaded.booleanValue() && offerCardsLoaded.booleanValue() && topSellingVouchersLoaded.booleanValue() && adRequestLoaded.booleanValue()) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public final void loadOfferCardsFromApi() {
        // On error only a log line is written, and offerCards keeps its previous value.
        homeApi.getPurchaseOfferWallet(this.accessToken, this.deviceId, this.user.userId, 0, 3, new ListResultCallback<Voucher>() {
            @Override
            public void onError(String errorMessage) {
                Timber.e("Error while purchaseOfferWallet: " + errorMessage);
            }

            @Override
            public void onSuccess(ArrayList<Voucher> cards) {
                // setValue here requires this callback to arrive on the main thread.
                HomeViewModel.this.getOfferCards().setValue(cards);
            }
        });
    }

    /**
     * Wraps the callback-based getBadges in a Single that yields the answer's "data" array.
     * BadgeListConsumer turns that array into the badges list, and errors go to
     * LoadBadgesErrorHandler. If the API never calls back, the Single never finishes and nothing
     * is posted.
     */
    public final void loadBadges(Context context, CaltaNexApi api) {
        HomeViewModel viewModel = this;
        Single<JSONArray> jsonObjectSingle = Single.create(emitter -> api.getBadges(context, viewModel.user.userId, object -> emitBadgeData(emitter, object)));

        CompositeDisposable compositeDisposable = this.disposables;
        Single<JSONArray> scheduledObserver = jsonObjectSingle.subscribeOn(Schedulers.io());
        compositeDisposable.add(SubscribersKt.subscribeBy(scheduledObserver, LoadBadgesErrorHandler.INSTANCE, new BadgeListConsumer(context, this)));
    }

    private static void emitBadgeData(SingleEmitter<JSONArray> emitter, JSONObject object) {
        try {
            // A missing or non-array "data" field raises JSONException, which is passed to the
            // emitter as an error.
            emitter.onSuccess(object.getJSONArray("data"));
        } catch (JSONException e) {
            emitter.onError(e);
        }
    }

    /**
     * Emits TRUE as soon as the API calls back and ignores the callback's payload, so
     * BadgeUpdateResultHandler logs success for every answer. BadgeUpdateErrorHandler sees only
     * exceptions thrown inside the create block.
     */
    public final void updateBadge(String badgeId, CaltaNexApi api) {
        HomeViewModel viewModel = this;
        Single<Boolean> badgeUpdateSingle = Single.create(emitter -> api.updateBadge(viewModel.getApplication(), viewModel.user.userId, badgeId, object -> emitter.onSuccess(Boolean.TRUE)));

        CompositeDisposable compositeDisposable = this.disposables;
        Single<Boolean> scheduledObserver = badgeUpdateSingle.subscribeOn(Schedulers.io());
        compositeDisposable.add(SubscribersKt.subscribeBy(scheduledObserver, BadgeUpdateErrorHandler.INSTANCE, BadgeUpdateResultHandler.INSTANCE));
    }

    /**
     * Requests four notification counts, for groups, social, shop and offers, and posts their sum
     * on notificationCount. zip waits for all four answers, so one that never arrives holds back
     * the total, and an exception in any request goes to NotificationCountErrorHandler instead.
     * Example: answers 2, 0, 5 and 1 post 8.
     */
    public final void loadGroupNotificationCount() {
        NotificationApi notificationApi = NotificationApi.getInstance();
        HomeViewModel viewModel = this;
        Single<Integer> groupNotificationsSingleOne = Single.create(emitter -> notificationApi.getGroupNotificationCount(viewModel.getApplication(), viewModel.user.userId, count -> emitter.onSuccess(count)));
        Single<Integer> groupNotificationsSingleTwo = Single.create(emitter -> notificationApi.getSocialNotificationCount(viewModel.getApplication(), viewModel.user.userId, count -> emitter.onSuccess(count)));
        Single<Integer> groupNotificationsSingleThree = Single.create(emitter -> notificationApi.getShopNotificationCount(viewModel.getApplication(), viewModel.user.userId, count -> emitter.onSuccess(count)));
        Single<Integer> groupNotificationsSingleFour = Single.create(emitter -> notificationApi.getOfferNotificationCount(viewModel.getApplication(), viewModel.user.userId, count -> emitter.onSuccess(count)));

        CompositeDisposable compositeDisposable = this.disposables;
        Single<Integer> totalObserver = Single.zip(groupNotificationsSingleOne, groupNotificationsSingleTwo, groupNotificationsSingleThree, groupNotificationsSingleFour,
                (count1, count2, count3, count4) -> sumNotificationCounts(count1, count2, count3, count4));
        Single<Integer> scheduledObserver = totalObserver.subscribeOn(Schedulers.io());
        compositeDisposable.add(SubscribersKt.subscribeBy(scheduledObserver, NotificationCountErrorHandler.INSTANCE, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                // postValue is used because this chain has no observeOn and its callback thread is
                // not fixed.
                HomeViewModel.this.notificationCount.postValue(integer);
                return Unit.INSTANCE;
            }
        }));
    }

    /**
     * Plain int addition, so a sum past Integer.MAX_VALUE wraps to a negative number.
     */
    private static Integer sumNotificationCounts(Integer count1, Integer count2, Integer count3, Integer count4) {
        return count1.intValue() + count2.intValue() + count3.intValue() + count4.intValue();
    }

    /**
     * Posts the "in" amount of a history record whose type is "citizen income". An empty history
     * posts "0"; a non-empty history with no such record posts nothing, so citizenIncome keeps its
     * previous value. Example: records of types "purchase" then "citizen income" post the second
     * record's amount.
     */
    private final void loadCitizenIncome() {
        this.homeApi.getWalletCitizenHistory(this.accessToken, this.user.userId, 1, 0, new ListResultCallback<HistoryItem>() {
            @Override
            public void onError(String errorMessage) {
                Timber.e("Error while getWalletCitizenHistory: " + errorMessage);
            }

            @Override
            public void onSuccess(ArrayList<HistoryItem> historyList) {
                if (historyList.size() != 0) {
                    Iterator<HistoryItem> it = historyList.iterator();
                    while (it.hasNext()) {
                        HistoryItem item = it.next();
                        if ("citizen income".equals(item.record.type)) {
                            // Only the first citizen income record is shown.
                            citizenIncome.postValue(item.recordDetail.in);
                            return;
                        }
                    }
                } else {
                    citizenIncome.postValue("0");
                }
            }
        });
    }

    /**
     * Run only from onWalletLoaded, with the user id and country read when the wallet arrived.
     */
    private final void loadPremiums(String user_id, String country) {
        this.homeApi.getExtraProfitCps(this.accessToken, user_id, country, new ListResultCallback<PromotionDetails>() {
            @Override
            public void onError(String errorMessage) {
                Timber.e("Error while extraProfitCps: " + errorMessage);
            }

            @Override
            public void onSuccess(ArrayList<PromotionDetails> premiums) {
                getPremiums().setValue(premiums);
            }
        });
    }

    /**
     * Public, and run at startup by emitLoadTopSellingVouchers; errors only log and leave
     * topSellingVouchers unchanged.
     */
    public final void loadTopSellingVouchers(String user_id, String country) {
        this.homeApi.getTopSellingVouchers(this.accessToken, user_id, country, new ListResultCallback<ShopSummary>() {
            @Override
            public void onError(String errorMessage) {
                Timber.e("Error while getTopSellingVouchers: " + errorMessage);
            }

            @Override
            public void onSuccess(ArrayList<ShopSummary> objects) {
                getTopSellingVouchers().setValue(objects);
            }
        });
    }

    /**
     * Run only from onWalletLoaded; the answer lands in loyaltyStatus.
     */
    private final void subscribeLoyaltyStatus() {
        this.homeApi.getPendingCi(this.accessToken, this.user.userId, status -> handleLoyaltyStatus((HomeViewModel) this, (IncomeUsage) status));
    }

    private static void handleLoyaltyStatus(HomeViewModel viewModel, IncomeUsage status) {
        viewModel.loyaltyStatus.setValue(status);
    }

    /**
     * The value stored in badgeCount is the count of the card inside the getCitizenIncome answer.
     */
    public final void loadBadgeCountFromApi() {
        this.homeApi.getCitizenIncome(this.accessToken, this.user.userId, card -> handleBadgeCount((HomeViewModel) this, (CardContainer) card));
    }

    private static void handleBadgeCount(HomeViewModel viewModel, CardContainer card) {
        viewModel.badgeCount.setValue(card.getCard().getCount());
    }

    private final void loadUserSavings() {
        this.homeApi.getUserSavings(this.accessToken, this.user.userId, new ListResultCallback<MonthlyCiUsage>() {
            @Override
            public void onError(String errorMessage) {
                Timber.e("Error while getUserSaving: " + errorMessage);
            }

            @Override
            public void onSuccess(ArrayList<MonthlyCiUsage> objects) {
                getUserSavings().setValue(objects);
            }
        });
    }

    /**
     * The only request here sent through dataApi rather than homeApi.
     */
    public final void loadPromotionsFromApi() {
        this.dataApi.getPromotionInfo(this.accessToken, this.user.userId, money -> handlePromotionInfo(this, money));
    }

    private static void handlePromotionInfo(HomeViewModel viewModel, Money value) {
        viewModel.promotionInfo.setValue(value);
    }

    /**
     * Wraps viewMultiProfiles in a Single. An API error becomes an IOException and a null profile
     * a NullPointerException. A non-null profile is saved through PreferencesStore.setProfile
     * before it is emitted, so the stored profile is already current when a subscriber receives
     * it. Nothing runs until the Single is subscribed.
     */
    private final Single<UserProfile> createViewMultiProfileSingle(CaltaNexApi api) {

        Single<UserProfile> single = Single.create(emitter -> {
            api.viewMultiProfiles(getApplication(), user.userId, new ResultCallback<UserProfile>() {
                @Override
                public void onError(String errorMessage) {
                    emitter.onError(new IOException("Api viewMultiProfile returned error: " + errorMessage));
                }

                @Override
                public void onSuccess(UserProfile profile) {
                    if (profile == null) {
                        emitter.onError(new NullPointerException("Api viewMultiProfile returned a null profile."));
                    } else {
                        PreferencesStore.setProfile(getApplication(), profile);
                        emitter.onSuccess(profile);
                    }
                }

            });
        });
        return single;
    }

    /**
     * On success it replaces the user field, so requests that read it afterwards use the new
     * profile, and then posts TRUE on profileLoaded. Any error, including the IOException or
     * NullPointerException from the Single, posts TRUE on profileError. No observeOn is used, so
     * both flags go out through postValue.
     */
    public final void loadViewMultiProfile(final CaltaNexApi api) {
        CompositeDisposable compositeDisposable = this.disposables;
        Single<UserProfile> singleObserver = createViewMultiProfileSingle(api).subscribeOn(Schedulers.io());

        compositeDisposable.add(SubscribersKt.subscribeBy(singleObserver, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable error) {
                profileError.postValue(Boolean.TRUE);
                Timber.e(error, "Error while getting ViewMultiProfile.");
                return Unit.INSTANCE;
            }
        }, new Function1<UserProfile, Unit>() {
            @Override
            public Unit invoke(UserProfile profile) {
                user = profile;
                profileLoaded.postValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
        }));
    }

    /**
     * Unlike loadViewMultiProfile, it leaves the user field and profileLoaded untouched and passes
     * the profile to listener; observeOn moves that call to the main thread. Errors set
     * profileError as in loadViewMultiProfile.
     */
    public final void loadViewMultiProfileWithListener(CaltaNexApi api, final Function1<? super UserProfile, Unit> listener) {
        CompositeDisposable compositeDisposable = this.disposables;
        Single<UserProfile> singleObserver = createViewMultiProfileSingle(api).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        compositeDisposable.add(SubscribersKt.subscribeBy(singleObserver, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable error) {
                profileError.postValue(Boolean.TRUE);
                Timber.e(error, "Error while getting ViewMultiProfile.");
                return Unit.INSTANCE;
            }
        }, new Function1<UserProfile, Unit>() {
            @Override
            public Unit invoke(UserProfile profile) {
                listener.invoke(profile);
                return Unit.INSTANCE;
            }
        }));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
