/*
 * Sends refund requests for a single transaction and reports the outcome through LiveData. The
 * constructor obtains a PayRepository for the stored country code, user id and access token.
 * checkRefund and requestRefund each record a weak reference to the given activity in UiHelper and
 * then start a request on an IO thread: checkRefund calls the repository's requestRefund with the
 * id and "0", and requestRefund calls fetchTransaction. Both post TRUE to success only when the
 * response code is 101 and FALSE otherwise, and errors go to error. addRefund keeps the selected
 * model in refundModel.
 */
package com.caltanex.sixthmarketclient.refund;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.util.UiHelper;

import app.dialog.AppUtils;
import app.dialog.PreferencesStore;
import app.model.RefundListModel;
import app.refund.model.AcceptRefundResponse;
import app.repository.PayRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public final class RefundViewModel extends AndroidViewModel {
    private final MutableLiveData<Throwable> error = new MutableLiveData<>();
    private PayRepository api;
    private final MutableLiveData<RefundListModel> refundModel = new MutableLiveData<>();
    private final MutableLiveData<Boolean> success = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public RefundViewModel(Application application) {
        super(application);
        UserProfile profile = PreferencesStore.getProfile(application);
        String accessToken = PreferencesStore.getAccessToken(application);
        String countryCode = AppUtils.getCountryCode(application);
        PayRepository.Companion payRepository = PayRepository.Companion;
        String userId = profile.userId;
        this.api = payRepository.getOrCreate(countryCode, userId, accessToken);
    }

    public final void checkRefund(AppCompatActivity activity, int id) {
        // The WeakReference does not keep the activity from being garbage-collected through this
        // handle.
        UiHelper.Companion.setActivityReference(new WeakReference<>(activity));
        // No observeOn is applied, so the result handlers run on the IO thread and must use
        // postValue.
        this.disposables.add(this.api.requestRefund(id, "0").subscribeOn(Schedulers.io()).subscribe(this::onCheckResult, this::onCheckError));
    }

    private final void onCheckError(Throwable th) {
        this.error.postValue(th);
        Timber.d(th);
    }

    // A response code of 101 means the request succeeded.
    private final void onCheckResult(AcceptRefundResponse acceptRefundResponse) {
        Integer code = acceptRefundResponse.getCode();
        this.success.postValue(Boolean.valueOf(code != null && 101 == code.intValue()));
    }

    private final void onRefundResult(AcceptRefundResponse acceptRefundResponse) {
        Integer code = acceptRefundResponse.getCode();
        // A null code counts as failure: for example, code 101 gives TRUE, while 200 or null give
        // FALSE.
        if (code == null || 101 != code.intValue()) {
            this.success.postValue(Boolean.FALSE);
        } else {
            this.success.postValue(Boolean.TRUE);
        }
    }

    private final void onRefundError(Throwable th) {
        this.error.postValue(th);
        Timber.d(th);
    }

    @Override
    protected void onCleared() {
        // Disposing stops pending requests from delivering into the LiveData fields after the view
        // model is cleared.
        this.disposables.dispose();
    }

    public final MutableLiveData<Throwable> getError() {
        return this.error;
    }

    public final MutableLiveData<RefundListModel> getRefundModel() {
        return this.refundModel;
    }

    public final MutableLiveData<Boolean> getSuccess() {
        return this.success;
    }

    public final void addRefund(RefundListModel refundListModel) {
        // setValue updates synchronously and, under LiveData's rules, must be called on the main
        // thread.
        this.refundModel.setValue(refundListModel);
    }

    public final void requestRefund(AppCompatActivity appCompatActivity, int id) {
        UiHelper.Companion.setActivityReference(new WeakReference<>(appCompatActivity));
        this.disposables.add(this.api.fetchTransaction(id).subscribeOn(Schedulers.io()).subscribe(this::onRefundResult, this::onRefundError));
    }
}
