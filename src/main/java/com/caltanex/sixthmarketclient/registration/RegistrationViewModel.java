/*
 * Holds the state of a multi-step registration flow and publishes it to UI observers through
 * LiveData. Step points come from remote config: the fetch runs first, and only if it succeeds is
 * the points list read on the io scheduler and posted. Coupon checks wrap the callback-based
 * promo-code API in an RxJava Single. Profile pictures upload through a UserMediaRepository that
 * is created on first use. All subscriptions share one CompositeDisposable, which onCleared
 * disposes, and RegistrationData must be set through initRegData or setRegData before getRegData
 * or updateName are called, or they throw.
 */
package com.caltanex.sixthmarketclient.registration;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.sixthmarketclient.RemoteConfigRepository;

import app.avatar.UploadAvatarResponse;
import app.dialog.AppUtils;
import app.dialog.callbacks.ValidationCallback;
import app.locale.Resource;
import app.repository.UserMediaRepository;
import com.google.android.gms.tasks.Task;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

import java.io.File;
import java.util.List;

public final class RegistrationViewModel extends AndroidViewModel {

    private final MutableLiveData<Integer> pointsLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<StepPoints>> stepPointsLiveData = new MutableLiveData<>();
    /**
     * Gets Resource(true) when the remote config fetch, the step points read or a coupon check
     * fails; nothing in this class posts false.
     */
    private final MutableLiveData<Resource<Boolean>> errorLiveData = new MutableLiveData<>();
    /**
     * Set to true when validateCoupon starts and back to false by whichever coupon handler runs.
     */
    private final MutableLiveData<Resource<Boolean>> loadingLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> couponValidLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<View>> viewLiveData = new MutableLiveData<>();
    private final CaltaNexApi apiRepository = CaltaNexApi.getInstance();
    private final RemoteConfigRepository remoteConfig = new RemoteConfigRepository();
    /**
     * Holds every subscription made here, so that onCleared can cancel pending uploads, reads and
     * coupon checks in one call.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Null until the first uploadProfilePicture call, which builds it from that call's locale,
     * userId and token; later calls reuse it even if they pass a different userId or token.
     */
    private UserMediaRepository mRepository;

    /**
     * Pairs a view point with a progress value; two instances are equal when both ints match.
     */
    public static final class StepPoints {
        private final int viewPoint;
        private final int progress;

        public StepPoints(int viewPoint, int progress) {
            this.viewPoint = viewPoint;
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }

        public int getViewPoint() {
            return viewPoint;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof StepPoints)) return false;

            StepPoints that = (StepPoints) o;

            if (viewPoint != that.viewPoint) return false;
            return progress == that.progress;
        }

        @Override
        public int hashCode() {
            int result = viewPoint;
            // Example: viewPoint 2 and progress 50 give 31 * 2 + 50 = 112.
            result = 31 * result + progress;
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return "StepPoints(viewPoint=" + viewPoint + ", progress=" + progress + ")";
        }
    }

    public RegistrationViewModel(Application app) {
        super(app);
    }

    /**
     * checkPromoCode runs only when the Single is subscribed, so it runs on the scheduler given to
     * subscribeOn, not on the caller's thread.
     */
    private Single<Boolean> validateCouponObservable(String coupon, String localeIso) {
        return Single.create(emitter -> emitCouponValidation(this, coupon, localeIso, emitter));
    }

    private static void emitCouponValidation(RegistrationViewModel viewModel, String coupon, String localeIso, SingleEmitter<Boolean> emitter) {
        Intrinsics.checkNotNullParameter(coupon, "$coupon");
        Intrinsics.checkNotNullParameter(localeIso, "$localeIso");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // The API's verdict becomes the Single's one success value; if checkPromoCode throws
        // instead, Single.create routes the exception to onError, which reaches
        // onCouponValidationError.
        ValidationCallback<Boolean> callback = isValid -> emitCouponResult(emitter, isValid);
        viewModel.apiRepository.checkPromoCode(viewModel.getApplication(), coupon, localeIso, callback);
    }

    private static void emitCouponResult(SingleEmitter<Boolean> emitter, Boolean isValid) {
        Intrinsics.checkNotNullParameter(emitter, "$emitter");
        // Under RxJava 2, a null isValid is delivered as a NullPointerException error rather than
        // as a value.
        emitter.onSuccess(isValid);
    }

    private static void onProfileImageUploaded(UploadAvatarResponse response) {
        final Integer code = response.getCode();
        // Only code 101 counts as success; a null or any other code logs a failure, and in neither
        // case is anything published to observers.
        if (code == null || 101 != code) {
            Timber.d("Profile image upload failed!");
        } else {
            Timber.d("Profile image successfully uploaded.");
        }
    }

    private static void onProfileImageUploadError(Throwable throwable) {
        Timber.e(throwable);
    }

    private static void onCouponValidated(RegistrationViewModel viewModel, Boolean isValid) {
        // Publishes the verdict first, then clears the loading flag raised by validateCoupon.
        viewModel.couponValidLiveData.postValue(isValid);
        viewModel.loadingLiveData.setValue(new Resource<>(false));
    }

    private static void onCouponValidationError(RegistrationViewModel viewModel, Throwable t) {
        // On failure the previous coupon verdict is left as it was; only loading and error change.
        viewModel.loadingLiveData.postValue(new Resource<>(false));
        viewModel.errorLiveData.postValue(new Resource<>(true));
        Timber.e(t);
    }

    private static void onRemoteConfigFetched(RegistrationViewModel viewModel, Task taskResult) {
        Intrinsics.checkNotNullParameter(taskResult, "taskResult");
        // Points are read only after a successful fetch; a failed fetch flags the error and logs
        // the task's exception instead.
        if (taskResult.isSuccessful()) {
            viewModel.disposables.add(viewModel.remoteConfig.getRegistrationPoints()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(list -> onStepPointsLoaded(viewModel, list),
                    t -> onStepPointsError(viewModel, t)));
        } else {
            viewModel.errorLiveData.setValue(new Resource<>(true));
            Timber.e(taskResult.getException(), "Error while getting string from Firebase.");
        }
    }

    private static void onStepPointsLoaded(RegistrationViewModel viewModel, List points) {
        // postValue is used because this runs on the io thread; if several posts arrive before the
        // main thread runs, observers see only the last one.
        viewModel.stepPointsLiveData.postValue(points);
    }

    private static void onStepPointsError(RegistrationViewModel viewModel, Throwable t) {
        viewModel.errorLiveData.postValue(new Resource<>(true));
        Timber.e(t);
    }

    /**
     * Mutable holder for the values collected across the registration steps; every field starts as
     * null, and no setter validates its input.
     */
    public final static class RegistrationData {
        private String email;
        private String phone;
        private String gender;
        private String facebookId;
        private String promotionalCode;
        private String firstname;
        private String password;
        private String lastname;
        private String facebookAccessToken;
        private Integer id;
        private File file;
        private String birthDate;
        private String country;

        public final String getEmail() {
            return email;
        }

        public final void setEmail(String email) {
            this.email = email;
        }

        public final String getPhone() {
            return phone;
        }

        public final void setPhone(String phone) {
            this.phone = phone;
        }

        public final String getGender() {
            return gender;
        }

        public final void setGender(String gender) {
            this.gender = gender;
        }

        public final String getFacebookId() {
            return facebookId;
        }

        public final void setFacebookId(String facebookId) {
            this.facebookId = facebookId;
        }

        public final String getPromotionalCode() {
            return promotionalCode;
        }

        public final void setPromotionalCode(String promotionalCode) {
            this.promotionalCode = promotionalCode;
        }

        public final String getFirstname() {
            return firstname;
        }

        public final void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public final String getPassword() {
            return password;
        }

        public final void setPassword(String password) {
            this.password = password;
        }

        public final String getLastname() {
            return lastname;
        }

        public final void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public final String getFacebookAccessToken() {
            return facebookAccessToken;
        }

        public final void setFacebookAccessToken(String facebookAccessToken) {
            this.facebookAccessToken = facebookAccessToken;
        }

        public final File getFile() {
            return file;
        }

        /**
         * The setter name differs from the getter name: what is set here is what getFile returns.
         */
        public final void setProfilePic(File file) {
            this.file = file;
        }

        public final String getCountry() {
            return country;
        }

        public final void setCountry(String country) {
            this.country = country;
        }

        public final void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public final String getBirthDate() {
            return birthDate;
        }


        public final Integer getId() {
            return id;
        }

        public final void setId(Integer id) {
            this.id = id;
        }

    }

    /**
     * Stays null until initRegData or setRegData runs.
     */
    public RegistrationData regData;

    public final RegistrationData getRegData() {
        RegistrationData data = regData;
        if (data != null)
            return data;
        else {
            // Behaves like a Kotlin lateinit read: this call throws
            // UninitializedPropertyAccessException, so the throw null below never runs and only
            // satisfies the compiler.
            Intrinsics.throwUninitializedPropertyAccessException("regData");
            throw null;
        }
    }

    public final void setRegData(RegistrationData data) {
        // Rejects null, so this setter cannot reset regData back to null.
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        regData = data;
    }

    public final MutableLiveData<List<StepPoints>> getStepPointsLiveData() {
        return stepPointsLiveData;
    }

    public final MutableLiveData<Resource<Boolean>> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * Publishes the given view.
     */
    public final void postView(@NonNull View v) {
        // Uses setValue, so this must be called on the main thread.
        viewLiveData.setValue(new Resource<>(v));
    }

    /**
     * Uploads the profile picture, creating the repository on first use.
     */
    public final void uploadProfilePicture(@NonNull File picFile,
                                           @NonNull String userId,
                                           @NonNull String accessToken) {
        Intrinsics.checkNotNullParameter(picFile, "picFile");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");

        if (mRepository == null) {
            mRepository = UserMediaRepository.Provider.getOrCreate(AppUtils.getUserLocale(getApplication()), userId, accessToken);
        }

        // The upload runs on the io scheduler, and its result is only logged.
        disposables.add(mRepository.uploadPic(picFile)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(response -> onProfileImageUploaded(response),
                t -> onProfileImageUploadError(t)));
    }

    /**
     * Cancels the observables.
     */
    @Override
    protected void onCleared() {
        // Disposing the composite cancels all pending work; anything added to it afterwards is
        // disposed at once.
        disposables.dispose();
    }

    public final void updateName(String firstName, String lastName) {
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        // Throws if neither initRegData nor setRegData has run yet.
        RegistrationData data = getRegData();
        data.setFirstname(firstName);
        data.setLastname(lastName);
    }

    /**
     * Validates the coupon and publishes the result.
     */
    public final void validateCoupon(@NonNull Context context, @NonNull String coupon) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(coupon, "coupon");

        // Loading is raised before the subscription so the UI shows progress for the whole check.
        loadingLiveData.setValue(new Resource<>(true));

        // The language ISO code comes from the context passed in, not from the Application.
        disposables.add(validateCouponObservable(coupon, AppUtils.getLanguageIso(context))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(
                isValid -> onCouponValidated(this, isValid),
                t -> onCouponValidationError(this, t)));
    }

    public final MutableLiveData<Integer> getPointsLiveData() {
        return pointsLiveData;
    }

    public final MutableLiveData<Resource<Boolean>> getErrorLiveData() {
        return errorLiveData;
    }

    public final MutableLiveData<Resource<View>> getViewLiveData() {
        return viewLiveData;
    }

    public final MutableLiveData<Boolean> getCouponValidLiveData() {
        return couponValidLiveData;
    }


    /**
     * Initializes the registration data holder.
     */
    public final void initRegData(String firstname,
                                  String lastname,
                                  String email,
                                  String password,
                                  int id,
                                  String facebookAccessToken,
                                  String facebookId) {

        // Only the first call initializes; later calls are ignored even with different values, so
        // names change later only through updateName. id is boxed into an Integer.
        if (regData == null) {
            RegistrationData rd = new RegistrationData();
            rd.setFirstname(firstname);
            rd.setLastname(lastname);
            rd.setEmail(email);
            rd.setPassword(password);
            rd.setId(id);
            rd.setFacebookAccessToken(facebookAccessToken);
            rd.setFacebookId(facebookId);
            setRegData(rd);
        }
    }

    public final void loadStepPoints() {
        // The fetch reports back with a Task; onRemoteConfigFetched checks it and then starts the
        // points read.
        remoteConfig.fetchConfig(task -> onRemoteConfigFetched(this, task));
    }

}
