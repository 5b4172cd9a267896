/*
 * Loads a user profile for a user id and publishes it to observers. loadProfile calls ProfileApi
 * with the stored access token on the io scheduler and maps the response through ProfileMapper.
 * The result goes to one of two Kotlin Function1 handlers: success saves the profile to
 * PreferencesStore, the field and profileLiveData, while failure logs and posts true to
 * errorLiveData. There is no observeOn, so the handlers run off the main thread, which is why they
 * use postValue. onCleared disposes the shared CompositeDisposable holding every subscription.
 */
package com.caltanex.sixthmarketclient.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.caltanex.apilibrary.ApiUrls;
import com.caltanex.apilibrary.mapping.ProfileMapper;
import com.caltanex.common.models.profile.UserProfile;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.rxkotlin.SubscribersKt;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import app.api.ProfileApi;
import app.network.ServiceFactory;
import app.avatar.profile.MultiprofileRequest;
import app.avatar.profile.MultiprofileResponse;
import app.avatar.profile.ProfileRequest;
import app.dialog.PreferencesStore;

import timber.log.Timber;

public final class ProfileViewModel extends AndroidViewModel {

  public static final Companion companion = new Companion(null);
  private final CompositeDisposable disposables = new CompositeDisposable();
  private ProfileApi service;

  private final MutableLiveData<UserProfile> profileLiveData = new MutableLiveData<>();
  private final MutableLiveData<Boolean> errorLiveData = new MutableLiveData<>();

  private UserProfile profile;

  public ProfileViewModel(@NonNull Application application) {
    super(application);
    // The API service is built once per ViewModel from the application's base URL.
    service = ServiceFactory.INSTANCE.createService(ProfileApi.class, ApiUrls.BASE_URL
        (getApplication()));
  }

  // Stores the most recently loaded profile.
  public static final void setProfile(ProfileViewModel viewModel, UserProfile profile) {
    viewModel.profile = profile;
  }

  @Override
  protected void onCleared() {
    // Disposing cancels pending requests, so no handler posts to LiveData after the ViewModel is
    // cleared.
    disposables.dispose();
  }

  public final MutableLiveData<Boolean> getErrorLiveData() {
    return errorLiveData;
  }

  public final MutableLiveData<UserProfile> getProfileLiveData() {
    return profileLiveData;
  }

  public final void loadProfile(String userId) {
    MultiprofileRequest request = new MultiprofileRequest(new ProfileRequest(4, userId));

    // The access token is read at call time. Each call adds a new subscription without cancelling
    // earlier ones, so overlapping calls each post their own result.
    disposables.add(
        SubscribersKt.subscribeBy(
            service.viewMultiProfiles(PreferencesStore.getAccessToken(getApplication()), userId, request)
                .subscribeOn(Schedulers.io())
                .map(ProfileViewModel::toProfile),
            new ProfileErrorHandler(),
            new ProfileSuccessHandler()
        )
    );
  }

  private static final UserProfile toProfile(MultiprofileResponse response) {
    return ProfileMapper.toUserProfile(response);
  }

  /**
   * Adapts subscribeBy's Kotlin onError parameter; invoke casts the argument and returns Unit as
   * Function1 requires.
   */
  private final class ProfileErrorHandler extends Lambda implements Function1 {
    ProfileErrorHandler() {
      super(1);
    }

    @Override
    public Object invoke(Object error) {
      onError((Throwable) error);
      return Unit.INSTANCE;
    }

    public final void onError(Throwable error) {
      errorLiveData.postValue(true);
      Timber.e(error, "Error while getting ViewMultiProfile.");
    }
  }

  private final class ProfileSuccessHandler extends Lambda implements Function1 {
    ProfileSuccessHandler() {
      super(1);
    }

    @Override
    public Object invoke(Object profile) {
      onSuccess((UserProfile) profile);
      return Unit.INSTANCE;
    }

    /**
     * Persists first, then updates the field, then notifies observers, so observers reacting to
     * the post see the stored profile.
     */
    public final void onSuccess(UserProfile profile) {
      PreferencesStore.setProfile(getApplication(), profile);
      setProfile(ProfileViewModel.this, profile);
      profileLiveData.postValue(profile);
    }
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
