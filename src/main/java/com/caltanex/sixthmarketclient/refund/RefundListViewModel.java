/*
 * Loads the user's refundable transactions for a list screen and publishes them, or the failure,
 * through LiveData. The constructor obtains a PayRepository for the stored country code, user id
 * and access token. loadRefunds fetches the account state on an IO thread, maps the response into
 * list models using the wallet's currency symbol, and posts the result to refunds or the Throwable
 * to error. Subscriptions are kept in one CompositeDisposable that is disposed when the view model
 * is cleared.
 */
package com.caltanex.sixthmarketclient.refund;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.caltanex.apilibrary.mapping.HistoryMapper;
import com.caltanex.common.models.profile.CreditSummary;
import com.caltanex.common.models.profile.UserProfile;

import app.dialog.AppUtils;
import app.dialog.PreferencesStore;
import app.model.RefundListModel;
import app.refund.model.RefundableTransactionResponse;
import app.repository.PayRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import java.util.List;

public final class RefundListViewModel extends AndroidViewModel {
    public static final Companion Companion = new Companion();
    private final MutableLiveData<Throwable> error = new MutableLiveData<>();
    private PayRepository api;
    private final MutableLiveData<List<RefundListModel>> refunds = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public RefundListViewModel(Application application) {
        super(application);
        // Needs a stored profile, because userId is read from it directly.
        UserProfile profile = PreferencesStore.getProfile(application);
        String accessToken = PreferencesStore.getAccessToken(application);
        String countryCode = AppUtils.getCountryCode(application);
        PayRepository.Companion payRepository = PayRepository.Companion;
        String userId = profile.userId;
        this.api = payRepository.getOrCreate(countryCode, userId, accessToken);
    }

    private static final List<RefundListModel> mapRefunds(CreditSummary wallet, RefundableTransactionResponse response) {
        String currencySymbol = wallet.currencySymbol;
        return HistoryMapper.toHistoryList(response, currencySymbol);
    }

    private final void onRefundsLoaded(List<RefundListModel> list) {
        // Uses postValue rather than setValue because the subscription has no observeOn, so this
        // runs on the IO thread.
        this.refunds.postValue(list);
    }

    private final void onLoadError(Throwable th) {
        this.error.postValue(th);
        Timber.d(th);
    }

    @Override
    protected void onCleared() {
        this.disposables.dispose();
    }

    public final MutableLiveData<Throwable> getError() {
        return this.error;
    }

    public final MutableLiveData<List<RefundListModel>> getRefunds() {
        return this.refunds;
    }

    public final void loadRefunds() {
        // The wallet is read on the calling thread before the request starts and is captured by
        // the mapping step. Each call adds another subscription, so overlapping calls can post
        // their results in either order.
        CreditSummary wallet = PreferencesStore.getExtraProfile(getApplication());
        this.disposables.add(this.api.fetchAccountState().subscribeOn(Schedulers.io()).map(response -> mapRefunds(wallet, response)).subscribe(this::onRefundsLoaded, this::onLoadError));
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
