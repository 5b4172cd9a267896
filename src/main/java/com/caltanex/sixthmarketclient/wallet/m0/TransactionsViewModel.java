/*
 * Fetches pages of vouchers for a user from CaltaNexApi and exposes the list, an error flag and a
 * loading flag as LiveData for a screen to observe. loadTransactions wraps the callback-based
 * purchaseOfferWallet call in an RxJava Single and runs it on the io scheduler. It maps the JSON
 * to a voucher list with ProfileMapper.parseCards, then posts either that list or the error flag.
 * Subscriptions are gathered in one CompositeDisposable, which is cleared when the ViewModel is
 * cleared.
 */
package com.caltanex.sixthmarketclient.wallet.m0;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.apilibrary.mapping.ProfileMapper;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.wallet3.Voucher;

import app.dialog.callbacks.ApiCallback;
import app.locale.Resource;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionsViewModel extends AndroidViewModel {
    /**
     * Holds Resource(true) once finishLoading has run; nothing here sets it back.
     */
    private final MutableLiveData<Resource<Boolean>> loadingState = new MutableLiveData<>();
    private final MutableLiveData<List<Voucher>> transactions = new MutableLiveData<>();
    /**
     * Set to Resource(true) when the request or the mapping fails; a later success does not reset
     * it.
     */
    private final MutableLiveData<Resource<Boolean>> errorState = new MutableLiveData<>();
    public final MutableLiveData<Integer> pageNumber = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final CaltaNexApi apiClient = CaltaNexApi.getInstance();

    public TransactionsViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    /**
     * Fetches one page of transaction vouchers from the API.
     */
    private Single<JSONObject> fetchPage(Context context, UserProfile user, int page, int size) {
        // Single.create adapts the one-shot callback: onError becomes a JSONException carrying the
        // message, onSuccess emits the response, and either one ends the Single.
        return Single.create(emitter -> apiClient.purchaseOfferWallet(context, user.userId, page, size, new ApiCallback() {
            @Override
            public void onError(String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                emitter.onError(new JSONException(errorMessage));
            }

            @Override
            public void onSuccess(JSONObject response) {
                Intrinsics.checkNotNullParameter(response, "response");
                emitter.onSuccess(response);
            }
        }));
    }


    @Override
    protected void onCleared() {
        // Disposes pending subscriptions, so results that arrive later are not posted into this
        // model.
        disposables.clear();
    }

    public final MutableLiveData<List<Voucher>> getTransactions() {
        return transactions;
    }

    public final MutableLiveData<Resource<Boolean>> getErrorState() {
        return errorState;
    }

    public final MutableLiveData<Resource<Boolean>> getLoadingState() {
        return loadingState;
    }

    /**
     * Loads a page of transactions and updates {@link #getTransactions()} on success.
     */
    public final void loadTransactions(Context context, UserProfile user, int page, int size) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(user, "user");
        // Each call adds its own subscription, and each successful page replaces the posted list
        // rather than adding to it; e.g. loading page 2 after page 1 leaves only page 2's
        // vouchers.
        disposables.add(fetchPage(context, user, page, size)
                .subscribeOn(Schedulers.io())
                .map(json -> ProfileMapper.parseCards(json))
                .subscribe(transactions::postValue, throwable -> {
                    // postValue is used because this runs on an io thread, where LiveData does not
                    // allow setValue.
                    errorState.postValue(new Resource<>(true));
                    Timber.e(throwable);
                }));
    }

    public final void finishLoading() {
        // setValue, unlike the postValue calls above, must be called on the main thread.
        loadingState.setValue(new Resource<>(true));
    }
}
