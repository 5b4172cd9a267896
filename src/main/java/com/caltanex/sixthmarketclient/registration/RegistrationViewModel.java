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
import d.core.app.callback.ValidationCallback;
import app.locale.Resource;
import app.repository.UserMediaRepository;
import d.g.b.c.h.Task;

import f.c.o;
import f.c.p;

import h.e0.d.Intrinsics;
import m.a.Timber;

import java.io.File;
import java.util.List;

/**
 * Holds the registration form, step points from remote config and coupon state; every Rx
 * subscription goes into one container that onCleared disposes.
 */
public final class RegistrationViewModel extends AndroidViewModel {

    private final MutableLiveData<Integer> pointsLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<StepPoints>> stepPointsLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> errorLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> loadingLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> couponValidLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<View>> viewLiveData = new MutableLiveData<>();
    private final CaltaNexApi apiRepository = CaltaNexApi.getInstance();
    private final RemoteConfigRepository remoteConfig = new RemoteConfigRepository();
    private final f.c.v.a disposables = new f.c.v.a();
    private UserMediaRepository mRepository;

    /**
     * Value type: equals and hashCode use both fields, so two instances with the same viewPoint
     * and progress are interchangeable.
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
            // Example: viewPoint 2 and progress 5 give 31 * 2 + 5 = 67.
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

    private o<Boolean> validateCouponObservable(String coupon, String localeIso) {
        return o.c(emitter -> emitCouponValidation(this, coupon, localeIso, emitter));
    }

    private static void emitCouponValidation(RegistrationViewModel this$0, String coupon, String localeIso, p emitter) {
        Intrinsics.f(this$0, "this$0");
        Intrinsics.f(coupon, "$coupon");
        Intrinsics.f(localeIso, "$localeIso");
        Intrinsics.f(emitter, "emitter");
        ValidationCallback<Boolean> callback = b -> emitCouponResult(emitter, b);
        this$0.apiRepository.checkPromoCode(this$0.getApplication(), coupon, localeIso, callback);
    }

    private static void emitCouponResult(p emitter, Boolean b) {
        Intrinsics.f(emitter, "$emitter");
        emitter.a(b);
    }

    private static void onProfileImageUploaded(UploadAvatarResponse response) {
        final Integer code = response.getCode();
        // Only code 101 counts as success; a null code or any other value is logged as failure.
        // The result is only logged, never published to LiveData.
        if (code == null || 101 != code) {
            Timber.a("Profile image upload failed!");
        } else {
            Timber.a("Profile image successfully uploaded.");
        }
    }

    private static void onProfileImageUploadError(Throwable throwable) {
        Timber.d(throwable);
    }

    private static void onCouponValidated(RegistrationViewModel this$0, Boolean b) {
        Intrinsics.f(this$0, "this$0");
        // Loading is cleared on both the success path and the error path, so the indicator never
        // stays on after a check.
        this$0.couponValidLiveData.l(b);
        this$0.loadingLiveData.o(new Resource<>(false));
    }

    private static void onCouponValidationError(RegistrationViewModel this$0, Throwable t) {
        Intrinsics.f(this$0, "this$0");
        this$0.loadingLiveData.o(new Resource<>(false));
        this$0.errorLiveData.l(new Resource<>(true));
        Timber.d(t);
    }

    private static void onRemoteConfigFetched(RegistrationViewModel this$0, Task taskResult) {
        Intrinsics.f(this$0, "this$0");
        Intrinsics.f(taskResult, "taskResult");
        // On success the step points load on a separate subscription; a failure on either the
        // fetch or that load sets the same error flag.
        if (taskResult.p()) {
            this$0.disposables.b(this$0.remoteConfig.getStepPoints()
                .r(f.c.c0.a.b())
                .p(list -> onStepPointsLoaded(this$0, list),
                    t -> onStepPointsError(this$0, t)));
        } else {
            this$0.errorLiveData.o(new Resource<>(true));
            Timber.e(taskResult.k(), "Error while getting string from Firebase.");
        }
    }

    private static void onStepPointsLoaded(RegistrationViewModel this$0, List points) {
        Intrinsics.f(this$0, "this$0");
        this$0.stepPointsLiveData.l(points);
    }

    private static void onStepPointsError(RegistrationViewModel this$0, Throwable t) {
        Intrinsics.f(this$0, "this$0");
        this$0.errorLiveData.o(new Resource<>(true));
        Timber.d(t);
    }

    public final static class RegistrationData {
        private String email;
        private String phone;
        private String gender;
        private String referralCode;
        private String coupon;
        private String firstName;
        private String password;
        private String lastName;
        private String address;
        private Integer countryId;
        private File profilePicture;
        private String dateOfBirth;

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

        public final String getReferralCode() {
            return referralCode;
        }

        public final void setReferralCode(String referralCode) {
            this.referralCode = referralCode;
        }

        public final String getCoupon() {
            return coupon;
        }

        public final void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public final String getFirstName() {
            return firstName;
        }

        public final void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public final String getPassword() {
            return password;
        }

        public final void setPassword(String password) {
            this.password = password;
        }

        public final String getLastName() {
            return lastName;
        }

        public final void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public final String getAddress() {
            return address;
        }

        public final void setAddress(String address) {
            this.address = address;
        }

        public final File getProfilePicture() {
            return profilePicture;
        }

        public final void setProfilePicture(File file) {
            this.profilePicture = file;
        }

        public final String getDateOfBirth() {
            return dateOfBirth;
        }


        public final Integer getCountryId() {
            return countryId;
        }

        public final void setCountryId(Integer countryId) {
            this.countryId = countryId;
        }

    }

    /**
     * Null until initRegData or setRegData runs; getRegData never returns null and fails with an
     * exception instead.
     */
    public RegistrationData regData;

    public final RegistrationData getRegData() {
        RegistrationData data = regData;
        if (data != null)
            return data;
        else {
            Intrinsics.r("regData");
            throw null;
        }
    }

    public final void setRegData(RegistrationData data) {
        Intrinsics.f(data, "<set-?>");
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
        viewLiveData.o(new Resource<>(v));
    }

    /**
     * Uploads the profile picture, creating the repository on first use.
     */
    public final void uploadProfilePicture(@NonNull File picFile,
                                           @NonNull String userId,
                                           @NonNull String accessToken) {
        Intrinsics.f(picFile, "picFile");
        Intrinsics.f(userId, "userId");
        Intrinsics.f(accessToken, "accessToken");

        // Created once from the first call's locale, userId and accessToken; later calls reuse it
        // even when they pass a different user or token.
        if (mRepository == null) {
            mRepository = UserMediaRepository.provider.getOrCreate(AppUtils.getUserLocale(getApplication()), userId, accessToken);
        }

        disposables.b(mRepository.uploadPic(picFile)
            .r(f.c.c0.a.b())
            .p(response -> onProfileImageUploaded(response),
                t -> onProfileImageUploadError(t)));
    }

    /**
     * Cancels the observables.
     */
    @Override
    protected void onCleared() {
        // Disposing here stops pending uploads, coupon checks and step-point loads from calling
        // back into a cleared view model.
        disposables.dispose();
    }

    public final void updateName(String firstName, String lastName) {
        Intrinsics.f(firstName, "firstName");
        Intrinsics.f(lastName, "lastName");
        // Requires initRegData to have run first; otherwise getRegData throws.
        RegistrationData data = getRegData();
        data.setFirstName(firstName);
        data.setLastName(lastName);
    }

    /**
     * Validates the coupon and publishes the result.
     */
    public final void validateCoupon(@NonNull Context context, @NonNull String coupon) {
        Intrinsics.f(context, "context");
        Intrinsics.f(coupon, "coupon");

        // Loading is set before subscribing, so it is already on if the result arrives quickly.
        loadingLiveData.o(new Resource<>(true));

        // The coupon check uses the language ISO code, while the upload repository uses the user
        // locale.
        disposables.b(validateCouponObservable(coupon, AppUtils.getLanguageIso(context))
            .r(f.c.c0.a.b())
            .p(
                b -> onCouponValidated(this, b),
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
    public final void initRegData(String firstName,
                                  String lastName,
                                  String gender,
                                  String address,
                                  int countryId,
                                  String referralCode,
                                  String coupon) {

        // Only the first call initializes; later calls are ignored even with different values, so
        // names change later only through updateName. countryId is boxed into an Integer.
        if (regData == null) {
            RegistrationData rd = new RegistrationData();
            rd.setFirstName(firstName);
            rd.setLastName(lastName);
            rd.setGender(gender);
            rd.setAddress(address);
            rd.setCountryId(countryId);
            rd.setReferralCode(referralCode);
            rd.setCoupon(coupon);
            setRegData(rd);
        }
    }

    public final void loadStepPoints() {
        // Each call fetches the config again and, on success, adds another step-points
        // subscription to the container.
        remoteConfig.fetchConfig(task -> onRemoteConfigFetched(this, task));
    }

}
