/*
 * Holds the checkout screen's state for one signed-in user: the cart as LiveData, billing
 * addresses for a spinner adapter, and flags for loading, submitting, accepted terms and errors.
 * The constructor reads the user and access token from the session, builds the payment repository
 * and starts loading the addresses. Each payment starter reads the cart's totalToPay and returns
 * early when it is missing or zero. Otherwise it subscribes an Rx Single whose paired error and
 * result handlers publish a URL to a LiveData, pass one to a listener, or set hasError. Every Rx
 * subscription goes into one CompositeDisposable that onCleared disposes, and the cart itself is
 * fetched lazily on the first getCart call unless setCart supplied one.
 */
package com.caltanex.sixthmarketclient.cart.ui;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.caltanex.apilibrary.BankInfo;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.cart.Checkout;
import com.caltanex.common.models.t.Address;
import com.caltanex.common.models.t.AddressBook;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.SxcApplication;
import com.caltanex.sixthmarketclient.callback.ValueResultListener;
import com.caltanex.sixthmarketclient.util.ExtensionsKt;
import com.caltanex.sixthmarketclient.util.SocialResponseUtils;

import app.dialog.ApiResponse;
import app.dialog.LocaleUtils;
import app.dialog.SessionManager;
import app.dialog.callbacks.ResultCallback;
import app.payment.monei.CardData;
import app.payment.monei.MoneiCreateResponse;
import app.repository.PayRepository;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.rxkotlin.SubscribersKt;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

import timber.log.Timber;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CartViewModel extends AndroidViewModel {
    public static final Companion Companion = new Companion(null);
    private final String accessToken;
    /**
     * Derived from cart through isAmazonPayHidden: true when totalToPay is 0 or the cart's
     * isAmazonPayBuyable is false, so a total of 1250 with isAmazonPayBuyable true maps to false.
     * Transformations.map computes it only while it has an observer.
     */
    private final LiveData<Boolean> amazonPayBuyable;
    private final MutableLiveData<Boolean> amazonPayHidden;
    /**
     * Filled by onAddressesLoaded with company addresses first and private ones after them; the
     * same list is handed to the adapter when it is built.
     */
    public final List<Address> addressList;
    private final BillingAddressAdapter addressAdapter;
    private final CaltaNexApi cartApi;
    private final MutableLiveData<Checkout> cart;
    private final MutableLiveData<String> cardPaymentUrl;
    /**
     * Currency symbol used by formatAmount and getTotalLabel; it starts as the euro sign until
     * setCurrency replaces it.
     */
    private String currency;
    private final MutableLiveData<Boolean> hasError;
    /**
     * Collects every Rx subscription started here so that onCleared can dispose of them together;
     * once disposed, their handlers are not called.
     */
    private final CompositeDisposable disposables;
    public final MutableLiveData<Boolean> isSubmitting;
    private final MutableLiveData<Boolean> isLoading;
    private String pendingCode;
    private final MutableLiveData<String> paymentRedirectUrl;
    private final MutableLiveData<String> payHubUrl;
    private final MutableLiveData<String> paymentStatus;
    private final PayRepository repository;
    private final MutableLiveData<Integer> totalAmount;
    private final MutableLiveData<Boolean> termsAccepted;
    private final UserProfile user;

    public CartViewModel(final Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.cart = new MutableLiveData<>();
        this.isLoading = new MutableLiveData<>();
        this.amazonPayHidden = new MutableLiveData<>();
        // Terms and submitting start as false so observers see a defined value before any user
        // action; the other LiveData fields start with no value.
        this.termsAccepted = new MutableLiveData<>(false);
        this.totalAmount = new MutableLiveData<>();
        this.paymentRedirectUrl = new MutableLiveData<>();
        this.payHubUrl = new MutableLiveData<>();
        this.cardPaymentUrl = new MutableLiveData<>();
        this.paymentStatus = new MutableLiveData<>();
        this.hasError = new MutableLiveData<>();
        this.cartApi = CaltaNexApi.getInstance();
        this.currency = "€";
        this.disposables = new CompositeDisposable();
        this.isSubmitting = new MutableLiveData<>(false);
        this.addressList = new ArrayList();

        // The session user and token are required: the Kotlin null checks below throw if either is
        // absent, so the view model cannot be built without a signed-in session.
        UserProfile user = SessionManager.getUser(application);
        Intrinsics.checkNotNullExpressionValue(user, "getUser(application)");
        this.user = user;
        String accessToken = SessionManager.getAccessToken(application);
        Intrinsics.checkNotNullExpressionValue(accessToken, "getAccessToken(application)");
        this.accessToken = accessToken;

        // One repository per locale, user id and token; every payment and lookup request below
        // goes through it.
        repository = PayRepository.Companion.getOrCreate(
                LocaleUtils.getUserLocale(application),
                user.userId,
                accessToken
        );
        // Built over the address list before any address has arrived; onAddressesLoaded appends to
        // that list and then calls notifyDataSetChanged.
        BillingAddressAdapter addressAdapter = new BillingAddressAdapter(application, addressList);
        addressAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        this.addressAdapter = addressAdapter;


        this.amazonPayBuyable = Transformations.map(cart, cartDetails -> isAmazonPayHidden(cartDetails));

        // Called last, after addressAdapter is assigned, because the load's callback calls
        // notifyDataSetChanged on it.
        loadAddresses();
    }

    /**
     * Callback of getAllInvoiceAddress. Each call appends and clears nothing, so a second
     * loadAddresses lists the addresses twice. A null company list throws before anything is
     * added; a null private list throws after the company addresses were added.
     */
    private static final void onAddressesLoaded(CartViewModel viewModel, AddressBook addresses) {
        Intrinsics.checkNotNullParameter(addresses, "addresses");
        List<Address> companyAddresses = addresses.getCompanyAddress();
        Intrinsics.checkNotNullExpressionValue(companyAddresses, "addresses.companyAddress");
        viewModel.addressList.addAll(companyAddresses);
        List<Address> privateAddresses = addresses.getPrivateData();
        Intrinsics.checkNotNullExpressionValue(privateAddresses, "addresses.privateData");
        viewModel.addressList.addAll(privateAddresses);
        viewModel.addressAdapter.notifyDataSetChanged();
    }

    // Amazon Pay is not offered for free carts or carts it cannot pay for.
    private static final Boolean isAmazonPayHidden(Checkout cartDetails) {
        Intrinsics.checkNotNullParameter(cartDetails, "cartDetails");
        return cartDetails.totalToPay == 0 || !cartDetails.isAmazonPayBuyable;
    }

    public final UserProfile getUser() { return user; }

    // CheckoutActivity reads the signed-in user under this name
    public final UserProfile getCurrentUser() { return user; }

    // The checkout layout enables the balance and ticket choices from this mapping of the cart
    public final LiveData<Boolean> isCheckoutEnabled() { return amazonPayBuyable; }

    /**
     * Asks the repository for the bank institutions of the user's country and passes their JSON
     * array text to the listener. The listener is called only when the envelope has code 101,
     * message SUCCESS and a data object whose own data array is non-empty. An empty array ends
     * silently, while the other failures set hasError.
     */
    public final void fetchYapilyInstitutions(@NotNull final Function1<? super String, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        CompositeDisposable  disposables = this.disposables;
        PayRepository repository = this.repository;
        String country = user.country;
        Intrinsics.checkNotNullExpressionValue(country, "user.country");
        // Unlike the payment starters, this chain observes on the main thread, so both handlers
        // run there.
        Single<Response<ResponseBody>> single = repository.fetchInstitutions(country)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(single, "repository.getYapilyInst…dSchedulers.mainThread())");

        // A Kotlin function object of arity 1, the form subscribeBy takes for its onError
        // argument.
        class YapilyInstitutionsErrorHandler extends Lambda implements Function1 {
            YapilyInstitutionsErrorHandler() {
                super(1);
            }

            public final void handle(@NotNull Throwable it) {
                Intrinsics.checkNotNullParameter(it, "it");
                hasError.postValue(true);
                Timber.e(it, "getYapilyInstructions: Error");
            }

            @Override
            public Object invoke(final Object o) {
                handle((Throwable) o);
                return Unit.INSTANCE;
            }
        }

        class YapilyInstitutionsResultHandler extends Lambda implements Function1 {
            YapilyInstitutionsResultHandler() {
                super(1);
            }

            /**
             * A non-2xx response posts hasError at once, while a 2xx code other than 200 falls
             * through to the final hasError. A null body or null text returns with neither a
             * listener call nor an error.
             */
            public final void handle(final Response<ResponseBody> response) throws IOException {
                if (!response.isSuccessful()) {
                    hasError.postValue(true);
                    return;
                }
                if (response.code() == 200) {
                    ResponseBody body = response.body();

                    if (body == null) return;

                    // string() consumes the body stream. A read failure throws IOException, which
                    // invoke rethrows unchecked because Function1.invoke cannot declare it.
                    String responseText = body.string();

                    if (responseText == null) return;

                    Function1<? super String, Unit> listener1 = listener;
                    final CartViewModel viewModel = CartViewModel.this;

                    try {
                        JSONObject root = new JSONObject(responseText);
                        SocialResponseUtils util = SocialResponseUtils.instance;
                        // All three envelope checks must pass before data is read; if any one
                        // fails, hasError is posted and the handler returns.
                        if (util.hasCodeField(root, 101)
                                && util.hasMessageEquals(root, "SUCCESS")
                                && util.hasDataField(root)) {

                            JSONObject data = root.getJSONObject("data");

                            if (data.has("data")) {
                                JSONArray array = data.getJSONArray("data");

                                if (array.length() > 0) {
                                    // Passes the array's JSON text rather than a parsed array, so
                                    // the listener parses it itself; an array of two institutions
                                    // arrives as one string.
                                    final String institutionsJson = data.getString("data");
                                    Intrinsics.checkNotNullExpressionValue(institutionsJson, "data.getString(\"data\")");
                                    listener1.invoke(institutionsJson);
                                }
                            }

                            return;

                        } else {
                            viewModel.getHasError().postValue(true);
                        }

                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for a 2xx code other than 200, or after a JSONException, including
                // data.data not being an array, has been printed.
                hasError.postValue(true);
            }

            @Override
            public Object invoke(final Object o) {
                try {
                    handle((Response<ResponseBody>) o);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                return Unit.INSTANCE;
            }
        }

        // subscribeBy takes onError first and onSuccess second; the returned Disposable is kept so
        // that onCleared can stop it.
        disposables.add(SubscribersKt.subscribeBy(single,
                new YapilyInstitutionsErrorHandler(), new YapilyInstitutionsResultHandler()));
    }

    /**
     * Creates a MONEI payment for the current cart and posts a web URL for it to
     * paymentRedirectUrl. With no cart or a zero total it returns without a request, an error or
     * any LiveData change.
     */
    public final void startMoneiPayment(@NotNull final WeakReference<FragmentActivity> weakActivity) {
        Intrinsics.checkNotNullParameter(weakActivity, "weakActivity");

        final String deviceId = LocaleUtils.getDeviceId(getApplication());

        // The total is read once here; the redirect URL later uses this captured value even if the
        // cart changes while the request runs.
        final Integer amount = cart.getValue() == null ? null : cart.getValue().totalToPay;

        if (amount == null || amount == 0) return;

        CompositeDisposable disposables = this.disposables;

        PayRepository repository = this.repository;

        Intrinsics.checkNotNullExpressionValue(deviceId, "deviceId");

        // withLoading ties the request to the given activity. No observeOn follows, so the
        // handlers update LiveData with postValue, which works from any thread.
        Single<MoneiCreateResponse> single =
                ExtensionsKt.withLoading(repository.requestMoneiPayment(deviceId), weakActivity)
                        .subscribeOn(Schedulers.io());

        Intrinsics.checkNotNullExpressionValue(single, "repository.getMoneiCreat…scribeOn(Schedulers.io())");

        class MoneiCreateErrorHandler extends Lambda implements Function1 {
            MoneiCreateErrorHandler() {
                super(1);
            }

            public final void handle(@NotNull Throwable it) {
                Intrinsics.checkNotNullParameter(it, "it");
                hasError.postValue(true);
                Timber.e(it, "Error while loading MONEI create.");
            }

            @Override
            public Object invoke(final Object o) {
                handle((Throwable) o);
                return Unit.INSTANCE;
            }
        }


        class MoneiCreateResultHandler extends Lambda implements Function1 {
            MoneiCreateResultHandler() {
                super(1);
            }

            /**
             * An absent data object or an empty id posts hasError instead of a URL.
             */
            public final void handle(@NotNull MoneiCreateResponse response) {
                String paymentId = null;

                if (response.getData() != null) {
                    paymentId = response.getData().getId();
                }

                if (!TextUtils.isEmpty(paymentId)) {

                    final Uri.Builder builder = Uri.parse("https://prod.example/").buildUpon();

                    final CartViewModel viewModel = CartViewModel.this;

                    final Integer total = amount;

                    // The URL gets the path monei-payment-mobile and the query id, session_id (the
                    // user id), access_token and total; for id abc and total 1250 it ends in
                    // monei-payment-mobile?id=abc&session_id=<userId>&access_token=<token>&total=1250.
                    builder.appendPath("monei-payment-mobile");

                    builder.appendQueryParameter("id", paymentId);
                    builder.appendQueryParameter("session_id", viewModel.getUser().userId);
                    builder.appendQueryParameter("access_token", viewModel.getAccessToken());
                    builder.appendQueryParameter("total", total.toString());

                    final Uri redirectUrl = builder.build();

                    CartViewModel.this.getPaymentRedirectUrl().postValue(redirectUrl.toString());

                } else {
                    hasError.postValue(true);
                }
            }

            @Override
            public Object invoke(final Object o) {
                handle((MoneiCreateResponse) o);
                return Unit.INSTANCE;
            }
        }

        disposables.add(SubscribersKt.subscribeBy(single,
                new MoneiCreateErrorHandler(),
                new MoneiCreateResultHandler()
        ));
    }

    /**
     * Creates a PayHub payment and posts the whole response body, read as text, to payHubUrl. It
     * uses the same missing-or-zero total guard as startMoneiPayment.
     */
    public final void startPayHubPayment(@NotNull final WeakReference<FragmentActivity> weakActivity) {
        Intrinsics.checkNotNullParameter(weakActivity, "weakActivity");

        final String deviceId = LocaleUtils.getDeviceId(getApplication());

        final Integer amount = cart.getValue() == null ? null : cart.getValue().totalToPay;

        if (amount == null || amount == 0) return;

        CompositeDisposable disposables = this.disposables;

        PayRepository repository = this.repository;

        Intrinsics.checkNotNullExpressionValue(deviceId, "deviceId");

        Single<Response<ResponseBody>> single = ExtensionsKt
                .withLoading(repository.requestPayhubPayment(deviceId), weakActivity)
                .subscribeOn(Schedulers.io());

        Intrinsics.checkNotNullExpressionValue(single, "repository.getPayHubCrea…scribeOn(Schedulers.io())");

        class PayHubCreateErrorHandler extends Lambda implements Function1 {
            PayHubCreateErrorHandler() {
                super(1);
            }

            public final void handle(@NotNull Throwable it) {
                Intrinsics.checkNotNullParameter(it, "it");
                hasError.postValue(true);
                Timber.e(it, "Error while loading PayHub create.");
            }

            @Override
            public Object invoke(final Object o) {
                handle((Throwable) o);
                return Unit.INSTANCE;
            }
        }

        class PayHubCreateResultHandler extends Lambda implements Function1 {
            PayHubCreateResultHandler() {
                super(1);
            }

            public final void handle(final Response<ResponseBody> response) throws IOException {
                // Only code 200 counts: any other code, including other 2xx codes, posts hasError,
                // while a null body returns silently.
                if (response.isSuccessful() && response.code() == 200) {
                    ResponseBody body = response.body();

                    if (body == null) return;

                    // The body text is used as the URL exactly as received, with no parsing or
                    // checks.
                    String url = body.string();

                    if (url == null) return;

                    final CartViewModel viewModel = CartViewModel.this;

                    viewModel.getPayHubUrl().postValue(url);

                } else {
                    CartViewModel.this.getHasError().postValue(true);
                }
            }

            @Override
            public Object invoke(final Object o) {
                try {
                    handle((Response<ResponseBody>) o);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                return Unit.INSTANCE;
            }
        }

        disposables.add(SubscribersKt.subscribeBy(single,
                new PayHubCreateErrorHandler(), new PayHubCreateResultHandler()));
    }

    /**
     * Requests the user's invoice addresses asynchronously; onAddressesLoaded appends the result.
     */
    public final void loadAddresses() {
        cartApi.getAllInvoiceAddress(getApplication(), user.userId, addresses -> onAddressesLoaded(this, addresses));
    }

    /**
     * Sends the current cart flags to the backend and replaces cart with the returned Checkout; it
     * does nothing when no cart is loaded. isSubmitting is true while the request runs and false
     * after either outcome. The listener hears only error messages, and only non-null ones.
     */
    public final void submitCart(@NotNull final ValueResultListener<String> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        if (this.cart.getValue() != null) {
            this.isSubmitting.postValue(true);
            this.cartApi.updateCart(getApplication(),
                    this.getAmazonPayHidden().getValue() == Boolean.TRUE ? true : false,
                    this.getLoading().getValue() == Boolean.TRUE ? true : false,
                    this.getUser().userId,
                    new ResultCallback<ApiResponse<Checkout>>() {
                        @Override
                        public void onError(@Nullable final String errorMessage) {
                            CartViewModel.this.isSubmitting.postValue(false);
                            String value = errorMessage;
                            if (value != null) listener.onValueLoaded(value);
                        }

                        @Override
                        public void onSuccess(@Nullable final ApiResponse<Checkout> response) {
                            CartViewModel.this.isSubmitting.postValue(false);
                            // A response without data leaves cart unchanged.
                            if (response != null && response.data != null) {
                                Checkout c = response.data;
                                CartViewModel.this.getCart().postValue(c);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Uses setValue, so it must run on the main thread. A cart set before the first getCart also
     * stops the lazy backend load.
     */
    public final void setCart(@NotNull final Checkout cart) {
        Intrinsics.checkNotNullParameter(cart, "cart");
        this.cart.setValue(cart);
    }

    public final void setCurrency(@NotNull final String string) {
        Intrinsics.checkNotNullParameter(string, "<set-?>");
        this.currency = string;
    }

    public final void setPendingCode(final String code) {
        this.pendingCode = code;
    }

    /**
     * These setters use setValue and so need the main thread, unlike the request handlers, which
     * use postValue.
     */
    public final void setSubmitting(final boolean b) {
        this.isSubmitting.setValue(b);
    }

    public final void setLoading(final boolean b) {
        this.isLoading.setValue(b);
    }

    public final void setTermsAccepted(final boolean b) {
        this.termsAccepted.setValue(b);
    }

    public final void setAmazonPayHidden(final boolean b) {
        this.amazonPayHidden.setValue(b);
    }

    /**
     * Requests a Stripe payment page and hands its URL to the listener, with the same total guard
     * as the other starters. The response envelope is checked as in fetchYapilyInstitutions; a
     * data object without paymentUrl ends with neither a listener call nor hasError.
     */
    public final void startStripePayment(@NotNull final WeakReference<FragmentActivity> weakActivity,
                                         @NotNull final ValueResultListener<String> listener) {

        Intrinsics.checkNotNullParameter(weakActivity, "weakActivity");
        Intrinsics.checkNotNullParameter(listener, "listener");

        final String deviceId = LocaleUtils.getDeviceId(getApplication());

        final Integer amount = (cart.getValue() == null) ? null : cart.getValue().totalToPay;

        if (amount == null || amount == 0) return;

        CompositeDisposable disposables = this.disposables;

        PayRepository repository = this.repository;

        Intrinsics.checkNotNullExpressionValue(deviceId, "deviceId");

        Single<Response<ResponseBody>> single = ExtensionsKt
                .withLoading(repository.requestStripePayment(deviceId), weakActivity)
                .subscribeOn(Schedulers.io());

        Intrinsics.checkNotNullExpressionValue(single, "repository.getStripePayC…scribeOn(Schedulers.io())");

        class StripeErrorHandler extends Lambda implements Function1 {
            StripeErrorHandler() {
                super(1);
            }

            public final void handle(@NotNull Throwable it) {
                Intrinsics.checkNotNullParameter(it, "it");
                hasError.postValue(true);
                Timber.e(it, "Error while loading PayHub create.");
            }

            @Override
            public Object invoke(final Object o) {
                handle((Throwable) o);
                return Unit.INSTANCE;
            }
        }

        class StripeResultHandler extends Lambda implements Function1 {
            StripeResultHandler() {
                super(1);
            }

            public final void handle(final Response<ResponseBody> response) throws IOException {
                if (!response.isSuccessful()) {
                    hasError.postValue(true);
                    return;
                }
                if (response.code() == 200) {
                    ResponseBody body = response.body();

                    if (body == null) return;

                    String responseText = body.string();

                    if (responseText == null) return;
                    ValueResultListener<String> listener1 = listener;
                    final CartViewModel viewModel = CartViewModel.this;

                    try {
                        JSONObject responseJson = new JSONObject(responseText);
                        SocialResponseUtils util = SocialResponseUtils.instance;
                        if (util.hasCodeField(responseJson, 101)
                                && util.hasMessageEquals(responseJson, "SUCCESS")
                                && util.hasDataField(responseJson)) {

                            JSONObject data = responseJson.getJSONObject("data");

                            if (data.has("paymentUrl")) {
                                String url = data.getString("paymentUrl");
                                Intrinsics.checkNotNullExpressionValue(url, "paymentUrl");
                                listener1.onValueLoaded(url);

                            }

                            return;

                        } else {
                            viewModel.getHasError().postValue(true);
                        }

                        return;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                hasError.postValue(true);
            }

            @Override
            public Object invoke(final Object o) {
                try {
                    handle((Response<ResponseBody>) o);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                return Unit.INSTANCE;
            }
        }

        disposables.add(SubscribersKt.subscribeBy(single,
                new StripeErrorHandler(), new StripeResultHandler()));
    }

    /**
     * Starts a Yapily bank payment for the chosen bank in the user's country and gives the
     * returned paymentUrl to the listener. The guard, envelope checks and outcomes are the same as
     * in startStripePayment.
     */
    public final void startYapilyPayment(@NotNull final WeakReference<FragmentActivity> weakActivity,
                                         @NotNull final BankInfo bank,
                                         @NotNull final ValueResultListener<String> listener) {

        Intrinsics.checkNotNullParameter(weakActivity, "weakActivity");
        Intrinsics.checkNotNullParameter(bank, "bank");
        Intrinsics.checkNotNullParameter(listener, "listener");

        final String deviceId = LocaleUtils.getDeviceId(getApplication());

        final Integer amount = (cart.getValue() == null) ? null : cart.getValue().totalToPay;

        if (amount == null || amount == 0) return;

        CompositeDisposable disposables = this.disposables;

        PayRepository repository = this.repository;

        Intrinsics.checkNotNullExpressionValue(deviceId, "deviceId");

        Single<Response<ResponseBody>> single = ExtensionsKt
                .withLoading(
                        repository.requestYapilyPayment(deviceId, user.country, bank),
                        weakActivity)
                .subscribeOn(Schedulers.io());

        Intrinsics.checkNotNullExpressionValue(single, "repository.getYapilyCrea…scribeOn(Schedulers.io())");

        class YapilyCreateErrorHandler extends Lambda implements Function1 {
            YapilyCreateErrorHandler() {
                super(1);
            }

            public final void handle(@NotNull Throwable it) {
                Intrinsics.checkNotNullParameter(it, "it");
                hasError.postValue(true);
                Timber.e(it, "Error while loading PayPal create.");
            }

            @Override
            public Object invoke(final Object o) {
                handle((Throwable) o);

                return Unit.INSTANCE;
            }
        }

        class YapilyCreateResultHandler extends Lambda implements Function1 {
            YapilyCreateResultHandler() {
                super(1);
            }

            public final void handle(final Response<ResponseBody> response) throws IOException {
                if (!response.isSuccessful()) {
                    hasError.postValue(true);
                    return;
                }
                if (response.code() == 200) {
                    ResponseBody body = response.body();

                    if (body == null) return;

                    String responseText = body.string();

                    if (responseText == null) return;
                    ValueResultListener<String> listener1 = listener;
                    final CartViewModel viewModel = CartViewModel.this;

                    try {
                        JSONObject responseJson = new JSONObject(responseText);
                        SocialResponseUtils util = SocialResponseUtils.instance;
                        if (util.hasCodeField(responseJson, 101)
                                && util.hasMessageEquals(responseJson, "SUCCESS")
                                && util.hasDataField(responseJson)) {

                            JSONObject data = responseJson.getJSONObject("data");

                            if (data.has("paymentUrl")) {
                                String url = data.getString("paymentUrl");
                                Intrinsics.checkNotNullExpressionValue(url, "paymentUrl");
                                listener1.onValueLoaded(url);

                            }
                            return;

                        } else {
                            viewModel.getHasError().postValue(true);
                        }
                        return;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                hasError.postValue(true);
            }

            @Override
            public Object invoke(final Object o) {
                try {
                    handle((Response<ResponseBody>) o);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                return Unit.INSTANCE;
            }
        }

        disposables.add(SubscribersKt.subscribeBy(single,
                new YapilyCreateErrorHandler(), new YapilyCreateResultHandler()));
    }

    @Override
    protected void onCleared() {
        // A disposed CompositeDisposable disposes of anything added to it later, so requests
        // started after this point never reach their handlers.
        this.disposables.dispose();
    }

    /**
     * Submits card details for a payment and posts the response body text to cardPaymentUrl,
     * following the same 200-only rule as startPayHubPayment.
     */
    public final void startConnexPayment(@NotNull final CardData cardData,
                                         @NotNull final WeakReference<FragmentActivity> weakActivity) {

        Intrinsics.checkNotNullParameter(cardData, "cardData");
        Intrinsics.checkNotNullParameter(weakActivity, "weakActivity");

        final String deviceId = LocaleUtils.getDeviceId(getApplication());

        final Integer amount = (cart.getValue() == null) ? null : cart.getValue().totalToPay;

        if (amount == null || amount == 0) return;

        CompositeDisposable disposables = this.disposables;

        PayRepository repository = this.repository;

        Intrinsics.checkNotNullExpressionValue(deviceId, "deviceId");

        Single<Response<ResponseBody>> single = ExtensionsKt
                .withLoading(repository.submitCardPayment(deviceId, cardData),
                        weakActivity)
                .subscribeOn(Schedulers.io());

        Intrinsics.checkNotNullExpressionValue(single, "repository.getConnexPay(…scribeOn(Schedulers.io())");

        class ConnexErrorHandler extends Lambda implements Function1 {
            ConnexErrorHandler() {
                super(1);
            }

            public final void handle(@NotNull Throwable it) {
                Intrinsics.checkNotNullParameter(it, "it");
                hasError.postValue(true);
                Timber.e(it, "Error while loading connexpay create.");
            }

            @Override
            public Object invoke(final Object o) {
                handle((Throwable) o);

                return Unit.INSTANCE;
            }
        }

        class ConnexResultHandler extends Lambda implements Function1 {
            ConnexResultHandler() {
                super(1);
            }

            public final void handle(final Response<ResponseBody> response) throws IOException {
                if (response.isSuccessful() && response.code() == 200) {
                    ResponseBody body = response.body();

                    if (body == null) return;

                    String callbackUrl = body.string();

                    if (callbackUrl == null) return;

                    final CartViewModel viewModel = CartViewModel.this;

                    viewModel.getCardPaymentUrl().postValue(callbackUrl);

                } else {
                    CartViewModel.this.getHasError().postValue(true);
                }
            }

            @Override
            public Object invoke(final Object o) {
                try {
                    handle((Response<ResponseBody>) o);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                return Unit.INSTANCE;
            }
        }

        disposables.add(SubscribersKt.subscribeBy(single,
                new ConnexErrorHandler(), new ConnexResultHandler()));
    }

    /**
     * The amount is in hundredths: 1250 becomes 12.5 before LocaleUtils formats it with the
     * current currency symbol.
     */
    public final String formatAmount(final int amount) {
        return LocaleUtils.formatAmount(currency, (double) amount / 100);
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final BillingAddressAdapter getAddressAdapter() {
        return addressAdapter;
    }

    public final MutableLiveData<Checkout> getCart() {
        // The cart screens (no EXTRA_CART given) load the user's cart from the backend on first use.
        if (!cartLoaded && cart.getValue() == null) refreshCart();
        return cart;
    }

    public final MutableLiveData<String> getCardPaymentUrl() {
        return cardPaymentUrl;
    }

    public final String getCurrency() {
        return currency;
    }

    public final MutableLiveData<Boolean> getHasError() {
        return hasError;
    }

    public final MutableLiveData<Integer> getTotalAmount() {
        return totalAmount;
    }

    public final String getPendingCode() {
        return pendingCode;
    }

    public final MutableLiveData<String> getPaymentRedirectUrl() {
        return paymentRedirectUrl;
    }

    public final MutableLiveData<String> getPaymentStatus() {
        return paymentStatus;
    }

    public final MutableLiveData<String> getPayHubUrl() {
        return payHubUrl;
    }

    /**
     * Looks up the device's public IP through the repository. The listener gets the address text
     * on success or null on a transport error, and is not called for an unsuccessful HTTP
     * response.
     */
    public final void fetchPublicIp(@NotNull final Function1<? super String, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        CompositeDisposable disposables = this.disposables;

        // Observed on the main thread, so the listener runs there.
        Single<Response<ResponseBody>> single = repository.fetchPublicIp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Intrinsics.checkNotNullExpressionValue(single, "repository.getPublicIp()…dSchedulers.mainThread())");

        disposables.add(SubscribersKt.subscribeBy(single,
                new PublicIpErrorHandler(listener), new PublicIpResultHandler(listener)));
    }

    /**
     * Builds a label from the cart's shipping value. It is null when there is no cart or no
     * shipping, the free label when shipping is 0.0, and otherwise the shipping formatted with the
     * currency. Unlike formatAmount, nothing is divided by 100, so 4.5 is formatted as 4.5.
     */
    public final String getTotalLabel() {
        String durationLabel = null;
        // Goes through getCart, so calling this before any cart is loaded also starts the lazy
        // backend load.
        final Checkout cart = this.getCart().getValue();

        if (cart != null) {

            final Number shipping = cart.getShipping();

            if (shipping != null) {
                final double shippingAmount = shipping.doubleValue();

                boolean isFree = shippingAmount == 0.0d;

                if (isFree) {
                    durationLabel = ((SxcApplication) getApplication())
                            .getString(R.string.label_free);
                } else {
                    durationLabel = LocaleUtils
                            .formatAmount(this.getCurrency(), shippingAmount);
                }
            }
        }
        return durationLabel;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return isLoading;
    }

    public final MutableLiveData<Boolean> getTermsAccepted() {
        return termsAccepted;
    }

    public final MutableLiveData<Boolean> getAmazonPayHidden() {
        return amazonPayHidden;
    }

    // The cart screen's state: flag asks the cart
    // screen to show its progress; checkoutResult tells that a checkout has completed.
    public final MutableLiveData<Boolean> flag = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> checkoutResult = new MutableLiveData<>(false);
    /**
     * Set by refreshCart before its request, so getCart starts at most one lazy load even when
     * called again while that load is running; an explicit refreshCart still reloads.
     */
    private boolean cartLoaded;

    /**
     * Loads the cart again from the backend; a transport failure (null cart) keeps the one shown.
     */
    public final void refreshCart() {
        cartLoaded = true;
        cartApi.getMyCart(getApplication(), user.userId, loaded -> {
            // setValue requires this callback to run on the main thread.
            if (loaded != null) cart.setValue(loaded);
        });
    }

    /**
     * Sets the quantity of the cart item at the given position; the backend answers with the new
     * cart. The listener gets null on success, or the failure's message.
     */
    public final void updateQuantity(String userId, int position, int quantity,
                                     app.core.listener.ResultCallback<String> errorListener) {
        // An absent cart or a position outside 0..size-1 sends null to the listener without a
        // request; with 3 items, position 3 is refused.
        Checkout current = cart.getValue();
        if (current == null || position < 0 || position >= current.cart.size()) {
            errorListener.onResult(null);
            return;
        }
        com.caltanex.common.models.cart.CartItem item = current.cart.get(position);
        // The quantity is written into the current cart's item before the request, and an error
        // does not undo that change here.
        item.setQuantity(quantity);
        cartApi.updateCartElement(getApplication(), item.itemId, item, userId, new ResultCallback<Checkout>() {
            @Override
            public void onSuccess(Checkout result) {
                // On success, the whole cart is replaced by the returned Checkout.
                cart.setValue(result);
                errorListener.onResult(null);
            }

            @Override
            public void onError(String errorMessage) {
                errorListener.onResult(errorMessage);
            }
        });
    }

    /**
     * A holder with no members; the marker constructor lets the static field create it.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
