/*
 * Drives the login screen. The Facebook, Amazon and register buttons first resolve the device's
 * country through CaltaNexApi and geoHelper, store a UserProfile holding only that country, then
 * start their own flow. Facebook results come back through callbackManager in onActivityResult,
 * get a Graph profile request and go to the backend in requestFacebookProfile. Amazon results come
 * back through the listener on authManager and go token, then profile, then loginWithAmazonToken.
 * Both branch on backend codes into consents plus signup, or a device-status switch that ends in
 * loginWithBackendToken, SMS verification or a dialog. On create and resume, checkConsentsThen may
 * reload a stored session's profile through the ViewModel, which onProfileLoaded checks against
 * the current region before opening MainActivity.
 */
package com.caltanex.sixthmarketclient.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.LoginUser;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.auth.Session;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.RemoteConfigRepository;
import com.caltanex.sixthmarketclient.SmsVerificationHelper;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.cardentry.AvailabilityDialogFragment;
import com.caltanex.sixthmarketclient.registration.PreRegistrationActivity;
import com.caltanex.sixthmarketclient.registration.SignupActivity;
import com.caltanex.sixthmarketclient.util.UiHelper;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import d.a.a.a.a.AuthError;
import d.a.a.a.a.l.Listener;
import d.a.a.a.a.l.c.AuthCancellation;
import d.a.a.a.a.l.c.AuthorizationManager;
import d.a.a.a.a.l.c.AuthorizeListener;
import d.a.a.a.a.l.c.AuthorizeRequest;
import d.a.a.a.a.l.c.AuthorizeResult;
import d.a.a.a.a.l.c.ProfileScope;
import d.a.a.a.a.l.c.Scope;
import d.a.a.a.a.l.c.User;
import d.a.a.a.a.l.d.RequestContext;

import app.core.listener.ResultCallback;
import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.SessionManager;
import app.dialog.ShareChannel;
import app.dialog.callbacks.ApiCallback;
import app.core.common.network.TypedApiCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginChooserActivity extends MediaPickerActivity {
  public static final Companion companion = new Companion(null);

  /**
   * Receives the Facebook login result; onActivityResult must forward the login request code to it
   * or the callback registered in initFacebookCallbacks never fires.
   */
  private final CallbackManager callbackManager = CallbackManager.Factory.create();
  private final CaltaNexApi apiService = CaltaNexApi.getInstance();
  private final RemoteConfigRepository geoHelper = new RemoteConfigRepository();
  /**
   * Set when the Facebook or Amazon flow leaves for the provider; while either flag is true
   * checkConsentsThen returns at once, so resuming from the provider screen does not start the
   * stored-session check.
   */
  private boolean facebookLoginPending;
  private boolean amazonLoginPending;
  /**
   * Created in initAmazonAuthManager during onCreate; authorizeAmazon builds its request from it,
   * so it must exist before the Amazon button can act.
   */
  private RequestContext authManager;
  /**
   * Written by fetchAmazonAuthorization and read by loginWithAmazonToken, which also hands it to
   * the consents dialog; null means no token was obtained.
   */
  private String amazonToken;
  /**
   * Guards checkConsentsThen against running again while its authentication is in progress.
   */
  private boolean isBusy;
  /**
   * Read from SessionManager in onCreate and replaced by onProfileLoaded; completeLogin and
   * checkConsentsThen branch on whether it is null.
   */
  private UserProfile profile;
  private ProfileViewModel viewModel;
  /**
   * Backing map for findViewCached, keyed by view id.
   */
  public Map<Integer, View> viewCache14 = new LinkedHashMap<Integer, View>();

  /**
   * Starts Amazon authorization for two profile scopes; the outcome arrives in the listener
   * registered on authManager, not here.
   */
  private final void authorizeAmazon() {
    try {
      AuthorizationManager.authorize(
          new AuthorizeRequest.Builder(authManager)
              .addScopes(ProfileScope.b(), ProfileScope.a())
              .build());
    } catch (IllegalArgumentException e) {
      // An IllegalArgumentException from building or sending the request is shown on a snackbar
      // anchored to the register button, and the spinner that loginWithAmazon showed is hidden.
      DialogHelper.showSnackbar((Button) findViewCached(ViewIds.registerButton), e.getMessage());
      ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
    }
  }

  /**
   * Back button path: opens the main screen as a guest and closes this one.
   */
  private final void leaveActivity() {
    UiHelper.Companion.openMainAsGuest(this);
    finish();
  }

  /**
   * Country gate: a null country code stops silently, while a null or empty result from
   * checkCountry shows the availability dialog in mode 0 instead of starting Amazon login.
   */
  private final void loginWithAmazon() {
    CaltaNexApi.getInstance()
        .getCountryCodeOrDefault(
            this,
            null,
            new ResultCallback<String>() {
              @Override
              public void onResult(String countryCode) {
                if (countryCode != null)
                  geoHelper.checkCountry(
                      countryCode,
                      country -> {
                        if (country == null || !(country.length() != 0)) {
                          AvailabilityDialogFragment fragment =
                              AvailabilityDialogFragment.Companion.newInstance(0);
                          fragment.show(getSupportFragmentManager(), fragment.getTag());
                        } else {
                          // Marked pending before authorization so checkConsentsThen ignores the
                          // resume that follows the Amazon screen.
                          amazonLoginPending = true;
                          ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).show();
                          // A profile holding only the country is stored in SessionManager before
                          // leaving for the provider.
                          UserProfile profile = new UserProfile();
                          profile.country = country;
                          SessionManager.setProfile(LoginChooserActivity.this, profile);
                          authorizeAmazon();
                        }
                        return Unit.INSTANCE;
                      });
              }
            });
  }

  /**
   * Same country gate as loginWithAmazon; if a Facebook access token already exists, nothing
   * further happens here.
   */
  private final void loginWithFacebook() {
    CaltaNexApi.getInstance()
        .getCountryCodeOrDefault(
            this,
            null,
            new ResultCallback<String>() {
              @Override
              public void onResult(String countryCode) {
                if (countryCode != null)
                  geoHelper.checkCountry(
                      countryCode,
                      country -> {
                        if (country == null || !(country.length() != 0)) {
                          AvailabilityDialogFragment fragment =
                              AvailabilityDialogFragment.Companion.newInstance(0);
                          fragment.show(getSupportFragmentManager(), fragment.getTag());
                        } else {
                          if (AccessToken.Companion.getCurrentAccessToken() == null) {
                            facebookLoginPending = true;
                            ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).show();
                            UserProfile profile = new UserProfile();
                            profile.country = country;
                            SessionManager.setProfile(LoginChooserActivity.this, profile);
                            // Asks for the public profile and email permissions; the result comes
                            // back through onActivityResult to the callback set in
                            // initFacebookCallbacks.
                            LoginManager.getInstance()
                                .logInWithReadPermissions(
                                    LoginChooserActivity.this,
                                    CollectionsKt.listOf(
                                        new String[]{"public_profile", "email"}));
                          }
                        }
                        return Unit.INSTANCE;
                      });
              }
            });
  }

  /**
   * Target of the ViewModel error LiveData: false is ignored, true hides the spinner and shows the
   * generic login error dialog.
   */
  private final void showLoginError(boolean failed) {
    if (failed) {
      ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
      UiHelper.Companion.showErrorDialog(
          LoginChooserActivity.this, R.string.login_error, null);
    }
  }

  /**
   * Runs when the ViewModel publishes a profile: checkCountry turns the profile's stored country
   * into a region string, the device's current country code is resolved the same way, and the two
   * regions are compared.
   */
  private final void onProfileLoaded(UserProfile loadedProfile) {
    profile = loadedProfile;
    geoHelper.checkCountry(
        loadedProfile.country,
        profileRegion -> {
          // The profile's region is passed as the second argument of getCountryCodeOrDefault.
          CaltaNexApi.getInstance()
              .getCountryCodeOrDefault(
                  LoginChooserActivity.this,
                  profileRegion,
                  new ResultCallback<String>() {
                    @Override
                    public void onResult(String countryCode) {
                      timber.log.Timber.d("onChanged %s", countryCode);
                      // unused stays null only when the country code is null, and that case opens
                      // MainActivity directly below.
                      Unit unused;
                      if (countryCode == null) {
                        unused = null;
                      } else {
                        geoHelper.checkCountry(
                            countryCode,
                            current -> {
                              timber.log.Timber.d(
                                  "onMultiProfile Profile %s, Current %s",
                                  profileRegion, current);
                              // Worked cases: profile eu with current us gives dialog 2; profile
                              // us with current eu gives dialog 1; a non-eu profile with a current
                              // region that is neither eu nor us gives dialog 0; both us or both
                              // eu open MainActivity.
                              if (Intrinsics.areEqual(profileRegion, "eu")
                                  && !Intrinsics.areEqual(current, "eu")) {
                                if (Intrinsics.areEqual(current, "us")) {
                                  showCountryDialog(2);
                                }
                              } else if (!Intrinsics.areEqual(profileRegion, "eu")
                                  && Intrinsics.areEqual(current, "eu")) {
                                showCountryDialog(1);
                              } else if (!Intrinsics.areEqual(current, "eu")
                                  && !Intrinsics.areEqual(current, "us")
                                  && !Intrinsics.areEqual(profileRegion, "eu")) {
                                showCountryDialog(0);
                              } else {
                                openMainActivity();
                              }
                              return Unit.INSTANCE;
                            });
                        unused = Unit.INSTANCE;
                      }
                      if (unused == null) {
                        openMainActivity();
                      }
                    }
                  });
          return Unit.INSTANCE;
        });
  }

  /**
   * Sends the Amazon token to the backend; email and accountCode are used only for code 200, which
   * opens the consents dialog.
   */
  private final void loginWithAmazonToken(String email, String accountCode) {
    apiService.loginWithAmazon(
        LoginChooserActivity.this,
        amazonToken,
        new ApiCallback() {
          @Override
          public void onError(String errorMessage) {
            runOnUiThread(
                () -> {
                  ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
                  UiHelper.Companion.showErrorDialog(
                      LoginChooserActivity.this, null, null);
                });
            timber.log.Timber.e("Amazon login error: " + errorMessage);
          }

          @Override
          public void onSuccess(JSONObject response) throws JSONException {
            // Code 101 carries a Session as JSON in data; 200 leads to consents and registration;
            // any other code does nothing.
            int code = response.getInt("code");
            if (code != 101) {
              if (code == 200) {
                showRegistrationConsents(
                    email,
                    "",
                    "",
                    amazonToken,
                    accountCode,
                    ShareChannel.amazon);
              }
            } else {
              String json = response.getString("data");
              Session login =
                  new Gson().fromJson(json, Session.class);
              // The access token is stored before the device status is examined, so it is saved
              // whichever status follows.
              SessionManager.setAccessToken(LoginChooserActivity.this, login.accessToken);
              String deviceStatus = login.deviceStatus;
              if (deviceStatus != null) {
                // Device registration status returned by the backend.
                switch (deviceStatus) {
                  case "500":
                  case "606":
                    // For these statuses the follow-up call's is_fiscalcode value is saved, then
                    // the session is completed through loginWithBackendToken with this login's
                    // user id and token.
                    apiService.afterAmazonLogin(
                        LoginChooserActivity.this,
                        login.accessToken,
                        login.userId,
                        new ApiCallback() {
                          @Override
                          public void onError(String errorMessage) {
                          }

                          @Override
                          public void onSuccess(JSONObject response) throws JSONException {
                            SessionManager.setFiscalCode(
                                LoginChooserActivity.this, response.getInt("is_fiscalcode"));
                            loginWithBackendToken(login.userId.intValue(),
                                login.accessToken);
                          }
                        });
                    break;
                  // 501 only shows a one-button security alert.
                  case "501":
                    DialogHelper.showOneButtonDialog(
                        LoginChooserActivity.this, getString(R.string.alert_security_more_than),
                        getString(R.string.label_ok), R.drawable.ic_diana_logo,
                        dialog -> dialog.dismiss()
                    );
                    break;
                  case "502":
                  case "503":
                    // Once the SMS PIN is right, the login ends with this Amazon login's user id and token.
                    SmsVerificationHelper.verifyPhone(
                        LoginChooserActivity.this,
                        login.userId.intValue(),
                        pinCode -> loginWithBackendToken(login.userId.intValue(), login.accessToken));
                    break;
                  // 505 and 666 just hide the spinner; other statuses and a null status change
                  // nothing.
                  case "505":
                  case "666":
                    ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
                    break;
                  default:
                    break;
                }
              }
            }
          }
        });
  }

  /**
   * The int selects the AvailabilityDialogFragment variant chosen in onProfileLoaded; confirming
   * clears both stored profiles, so a later onCreate finds no profile and checkConsentsThen skips
   * authentication.
   */
  private final void showCountryDialog(int random) {
    AvailabilityDialogFragment fragment = AvailabilityDialogFragment.Companion.newInstance(random);
    fragment.setListener(
        new AvailabilityDialogFragment.OnConfirmListener() {
          @Override
          public void onConfirm() {
            SessionManager.setProfile(LoginChooserActivity.this, null);
            SessionManager.setExtraProfile(LoginChooserActivity.this, null);
            ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
          }
        });
    fragment.show(getSupportFragmentManager(), fragment.getTag());
  }

  private final void openPreRegistration() {
    startActivity(new Intent(LoginChooserActivity.this, PreRegistrationActivity.class));
  }

  /**
   * Reached after SMS verification on the Facebook path. With a loaded profile it reloads that
   * profile from the backend by userId, stores it and opens MainActivity, clearing the activities
   * above it.
   */
  private final void completeLogin(String pinCode) {
    UserProfile currentProfile = profile;
    Unit unused;
    if (currentProfile == null) {
      unused = null;
    } else {
      ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).show();
      apiService.viewMultiProfiles(
          LoginChooserActivity.this,
          currentProfile.userId,
          new TypedApiCallback<UserProfile>() {
            @Override
            public void onError(String errorMessage) {
              ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
              UiHelper.Companion.showMessageDialog(
                  LoginChooserActivity.this, errorMessage);
            }

            @Override
            public void onSuccess(UserProfile profile) {
              // The freshly fetched profile replaces the stored one before MainActivity starts.
              SessionManager.setProfile(LoginChooserActivity.this, profile);
              Intent intent =
                  new Intent(
                      LoginChooserActivity.this.getApplicationContext(),
                      MainActivity.class);
              intent.addFlags(
                  Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(intent);
              finish();
            }
          });
      unused = Unit.INSTANCE;
    }
    if (unused == null) {
      // Without a profile, the Facebook id and token stored by requestFacebookProfile are used
      // instead (only the Facebook path, which stores them, ends here).
      Integer facebookId = SessionManager.getFacebookId(getApplicationContext());
      String facebookAccessToken = SessionManager.getFacebookAccessToken(getApplicationContext());
      int intFacebookId = facebookId;
      loginWithBackendToken(intFacebookId, facebookAccessToken);
    }
    pinCode.length();
  }

  /**
   * Copies the launching intent's extras and data URI into the MainActivity intent, so whatever
   * this screen was started with is passed on.
   */
  private final void openMainActivity() {
    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
    intent.putExtras(getIntent());
    intent.setData(getIntent().getData());
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    LoginChooserActivity.this.startActivity(intent);
    LoginChooserActivity.this.finish();
  }

  /**
   * Run from onCreate and onResume; it returns at once while busy or while a provider login is
   * pending. With a stored profile that has a userId and a non-empty access token it calls
   * AppUtils.authenticateUser: true asks the ViewModel to load the profile, whose LiveData then
   * drives onProfileLoaded, while false hides the spinner and calls the listener. Every other case
   * hides the spinner and passes true to the listener.
   */
  private final void checkConsentsThen(Function1<? super Boolean, Unit> listener) {
    if (isBusy) return;
    if (facebookLoginPending) return;
    if (amazonLoginPending) return;

    // Set before the asynchronous authentication so a second call during it returns early.
    isBusy = true;
    UserProfile user = profile;
    if (user != null && user.userId != null && user.userId.length() != 0) {
      CharSequence token = SessionManager.getAccessToken(this);
      if (token != null && token.length() != 0) {
        AppUtils.authenticateUser(this, result -> {
          if (result) {
            viewModel.loadProfile(profile.userId);
          } else {
            ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
            listener.invoke(true);
            isBusy = false;
          }
        });
        return;
      }
    }
    ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
    listener.invoke(true);
    isBusy = false;
  }

  /**
   * Shows ConsentsDialogFragment; the privacy JsonObject it returns on acceptance goes, with the
   * collected identity data, to onConsentsAccepted.
   */
  private final void showRegistrationConsents(String email, String firstName, String lastName,
      String accessToken, String tokenId, ShareChannel logType) {
    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Removing a dialog already added under the same tag keeps at most one consents dialog.
    Fragment prev = getSupportFragmentManager().findFragmentByTag("consents_dialog_tag");
    if (prev != null) {
      transaction.remove(prev);
    }
    // Puts the transaction on the back stack, so Back pops it and dismisses the dialog.
    transaction.addToBackStack(null);

    String title = getString(R.string.title_registration_checkbox);
    final ConsentsDialogFragment dialogFragment =
        new ConsentsDialogFragment(
            "",
            title,
            false,
            privacy -> onConsentsAccepted(
                LoginChooserActivity.this, email, logType,
                firstName, lastName, accessToken, tokenId, privacy)
        );
    dialogFragment.show(transaction, "consents_dialog_tag");
  }

  /**
   * Registers an email account with a random password, then hands every collected field to
   * SignupActivity. It is static, so the activity is passed in explicitly.
   */
  private static final void onConsentsAccepted(LoginChooserActivity activity, String email,
      ShareChannel logType, String firstName, String lastName, String accessToken, String id,
      com.google.gson.JsonObject privacy) {
    // NO_WRAP keeps the encoded password free of line breaks; the same value is sent to
    // registerEmail and passed to SignupActivity.
    String password = Base64.encodeToString(AppUtils.randomBytes(), Base64.NO_WRAP);
    activity.apiService.registerEmail(activity, email, password, privacy, new ApiCallback() {
      @Override
      public void onError(String errorMessage) {
        ((SxcProgressFullScreenView) activity.findViewCached(ViewIds.progressView)).hide();
        // USER_ALREADY_EXISTS also writes the message into errorText. Any error then signs the
        // user out of whichever provider was used and shows the Facebook and back buttons again.
        if (Intrinsics.areEqual(errorMessage, "USER_ALREADY_EXISTS")) {
          String message = activity.getString(R.string.label_user_exits);
          UiHelper.Companion.showMessageDialog(activity, message);
          ((TextView) activity.findViewCached(ViewIds.errorText))
              .setText(activity.getString(R.string.label_user_exits));
          ((TextView) activity.findViewCached(ViewIds.errorText)).setVisibility(View.VISIBLE);
        }
        switch (logType) {
          case facebook:
            LoginManager.getInstance().logOut();
            break;
          case amazon:
            // Amazon sign-out reports only failures, by logging them.
            AuthorizationManager.signOut(
                activity.getApplicationContext(),
                new Listener<Void, AuthError>() {
                  @Override
                  public void onError(AuthError error) {
                    timber.log.Timber.e(error, "Amazon: error wile logout.");
                  }

                  @Override
                  public void onSuccess(Void result) {
                  }
                });
            break;
          default:
            break;
        }
        ((Button) activity.findViewCached(ViewIds.facebookButton)).setVisibility(View.VISIBLE);
        ((Button) activity.findViewCached(ViewIds.backButton)).setVisibility(View.VISIBLE);
      }

      @Override
      public void onSuccess(JSONObject response) throws JSONException {
        Intent intent = new Intent(activity.getApplicationContext(), SignupActivity.class);
        SignupActivity.Companion keys = SignupActivity.Companion;
        intent.putExtra(keys.getExtraLogType(), logType);
        intent.putExtra(keys.getExtraFirstName(), firstName);
        intent.putExtra(keys.getExtraLastName(), lastName);
        intent.putExtra(keys.getExtraAccessToken(), accessToken);
        intent.putExtra(keys.getExtraId(), id);
        intent.putExtra(keys.getExtraEmail(), email);
        intent.putExtra(keys.getExtraPassword(), password);
        // The new user id comes from the response's id field; getInt throws JSONException if it is
        // missing.
        intent.putExtra(keys.getExtraUserId(), response.getInt("id"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
      }
    });
  }

  /**
   * Common end of both provider logins: stores the token, fetches the profile for userId, stores
   * it and opens the main screen. On failure it clears the stored profile and sets the token to an
   * empty string.
   */
  private final void loginWithBackendToken(int userId, String accessToken) {
    ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).show();
    SessionManager.setAccessToken(getApplicationContext(), accessToken);
    // Formats the id as a decimal string, e.g. 42 becomes "42".
    String userIdString =
        String.format("%s", Arrays.copyOf(new Object[]{Integer.valueOf(userId)}, 1));

    apiService.viewMultiProfiles(
        this,
        userIdString,
        new TypedApiCallback<UserProfile>() {
          @Override
          public void onError(String errorMessage) {
            DialogHelper.showSnackbar(
                (Button) findViewCached(ViewIds.facebookButton), "Error login user");

            SessionManager.setProfile(getApplicationContext(), null);
            SessionManager.setAccessToken(getApplicationContext(), "");

            ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
          }

          @Override
          public void onSuccess(UserProfile profile) {
            SessionManager.setProfile(getApplicationContext(), profile);
            UiHelper.Companion.openMain(LoginChooserActivity.this);
            finish();
          }
        });
  }

  /**
   * Asks the backend about this device for the Facebook user and branches on
   * device_register_status as the Amazon path does, except that 500 and 606 go straight to
   * loginWithBackendToken and a successful SMS check goes through completeLogin.
   */
  private final void verifyFacebookLogin(LoginUser facebookLogin) {
    apiService.afterFacebookLogin(
        LoginChooserActivity.this,
        facebookLogin.accessToken,
        facebookLogin.id,
        new ApiCallback() {
          @Override
          public void onError(String errorMessage) {
            ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
            timber.log.Timber.e("Error after Facebook login: " + errorMessage);
          }

          @Override
          public void onSuccess(JSONObject response) throws JSONException {
            String status = response.getString("device_register_status");
            if (status != null) {
              // Device registration status returned by the backend.
              switch (status) {
                case "500":
                case "606":
                  loginWithBackendToken(facebookLogin.id.intValue(), facebookLogin.accessToken);
                  break;
                case "501":
                  DialogHelper.showOneButtonDialog(LoginChooserActivity.this,
                      getString(R.string.alert_security_more_than),
                      getString(R.string.label_ok), R.drawable.ic_diana_logo,
                      dialog -> dialog.dismiss());
                  break;
                case "502":
                case "503":
                  SmsVerificationHelper.verifyPhone(LoginChooserActivity.this,
                      facebookLogin.id.intValue(),
                      (code) -> completeLogin(code));
                  break;
                case "505":
                case "666":
                  ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
                  break;
                default:
                  break;
              }
            }
          }
        });
  }

  /**
   * Sends the Graph profile fields to the backend: code 99 leads to consents and registration, 101
   * to an existing-account login, and anything else to an error dialog.
   */
  private final void requestFacebookProfile(String email, String firstName, String lastName,
      String id) {
    ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).show();

    apiService.facebookLogin(
        LoginChooserActivity.this,
        id,
        email,
        firstName,
        lastName,
        (fbLoginRes) -> {
          try {
            AccessToken facebookToken = AccessToken.Companion.getCurrentAccessToken();
            String facebookCode = fbLoginRes.getString("code");
            if (Intrinsics.areEqual(facebookCode, "99")) {
              // The token passed on is the current Facebook token, or null if none is held.
              showRegistrationConsents(email, firstName, lastName,
                  facebookToken == null ? null : facebookToken.getToken(), id,
                  ShareChannel.facebook);
            } else if (Intrinsics.areEqual(facebookCode, "101")) {
              LoginUser facebookLogin =
                  new Gson().fromJson(fbLoginRes.getString("data"), LoginUser.class);
              // The Facebook id and token are stored here because completeLogin falls back to them
              // when no profile is loaded.
              SessionManager.setFacebookId(getApplicationContext(), facebookLogin.id);
              SessionManager.setFacebookAccessToken(getApplicationContext(), facebookLogin.accessToken);
              verifyFacebookLogin(facebookLogin);
            } else {
              ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
              UiHelper.Companion.showErrorDialog(
                  LoginChooserActivity.this, null, null);
              timber.log.Timber.e("Error on apiFacebookLogin, unknown code: " + facebookCode);
            }
          } catch (Throwable thrown) {
            // Lets the checked JSONException escape the lambda unchanged.
            throw sneakyThrow(thrown);
          }
        });
  }

  /**
   * Fetches the Amazon account profile once a token exists; on error the spinner is hidden and a
   * long toast is shown centered, posted to the UI thread.
   */
  private final void fetchAmazonProfile() {
    User.fetch(this, new Listener<User, AuthError>() {
      @Override
      public void onError(AuthError error) {
        timber.log.Timber.e(error, "Amazon login: error while fetching profile.");
        runOnUiThread(
            () -> {
              ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
              Toast toast =
                  Toast.makeText(
                      getApplicationContext(),
                      R.string.facebook_profile_error,
                      Toast.LENGTH_LONG);
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
            });
      }

      @Override
      public void onSuccess(User amazonUser) {
        // All four values are logged, and only the second and third are passed to
        // loginWithAmazonToken.
        String userId = amazonUser.e();
        String email = amazonUser.c();
        String account = amazonUser.d();
        String name = amazonUser.f();
        timber.log.Timber.d("FACEBOOK_AMAZON_LOGIN " + userId + " " + email + " " + account + " " + name);
        loginWithAmazonToken(email, account);
      }
    });
  }

  /**
   * Gets the Amazon access token for the same two scopes as authorizeAmazon; a token leads to
   * fetchAmazonProfile, while a null token just hides the spinner.
   */
  private final void fetchAmazonAuthorization() {
    AuthorizationManager.getToken(this,
        new Scope[] {
            ProfileScope.b(),
            ProfileScope.a(),
        },
        new Listener<AuthorizeResult, AuthError>() {
          @Override
          public void onError(AuthError error) {
            runOnUiThread(
                () -> {
                  ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
                  UiHelper.Companion.showErrorDialog(
                      LoginChooserActivity.this, null, null);
                });
          }

          @Override
          public void onSuccess(AuthorizeResult result) {
            // Kept in the field because loginWithAmazonToken reads it later rather than receiving
            // it as a parameter.
            amazonToken = result.a();
            if (amazonToken != null) {
              fetchAmazonProfile();
            } else {
              runOnUiThread(
                  () -> ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide());
            }
          }
        });
  }

  /**
   * Must run in onCreate before any Amazon click: it creates the RequestContext that
   * authorizeAmazon uses and registers the listener that receives the authorization outcome.
   */
  private final void initAmazonAuthManager() {
    authManager = RequestContext.create(getApplicationContext());
    authManager.registerListener(
        new AuthorizeListener() {
          @Override
          public void onError(AuthError authError) {
            runOnUiThread(
                () -> ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide());
            timber.log.Timber.e(authError, "Amazon login: Error while authorization.");
          }

          @Override
          public void onCancel(AuthCancellation authCancellation) {
            runOnUiThread(
                () -> {
                  ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
                });
            timber.log.Timber.d("Amazon login: canceled by the user.");
          }

          @Override
          public void onSuccess(AuthorizeResult authorizeResult) {
            // Success shows the spinner and continues with fetchAmazonAuthorization; error and
            // cancel only hide it and log.
            runOnUiThread(
                () -> ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).show());
            timber.log.Timber.d("Amazon login: authorization success");
            fetchAmazonAuthorization();
          }
        });
  }

  private final void bindButtonListeners() {
    ((Button) findViewCached(ViewIds.backButton)).setOnClickListener(this::onBackClick);
    ((Button) findViewCached(ViewIds.facebookButton)).setOnClickListener(this::onFacebookClick);
    ((Button) findViewCached(ViewIds.amazonButton)).setOnClickListener(this::onAmazonClick);
    ((Button) findViewCached(ViewIds.registerButton)).setOnClickListener(this::onRegisterClick);
  }

  /**
   * The calls before and after leaveActivity are paired: the closing call runs whether the body
   * returns or throws, and any throwable is rethrown.
   */
  private final void onBackClick(View view) {
    d.d.a.c.a.g(view);
    try {
      leaveActivity();
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  private final void onFacebookClick(View view) {
    d.d.a.c.a.g(view);
    try {
      loginWithFacebook();
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  private final void onAmazonClick(View view) {
    d.d.a.c.a.g(view);
    try {
      loginWithAmazon();
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  /**
   * Same country gate as the login buttons, then stores the country-only profile and opens
   * PreRegistrationActivity.
   */
  private final void onRegisterClick(View view) {
    d.d.a.c.a.g(view);
    try {
      CaltaNexApi.getInstance()
          .getCountryCodeOrDefault(
              this,
              null,
              new ResultCallback<String>() {
                @Override
                public void onResult(String countryCode) {
                  if (countryCode != null)
                    geoHelper.checkCountry(
                        countryCode,
                        country -> {
                          if (country == null || !(country.length() != 0)) {
                            AvailabilityDialogFragment fragment =
                                AvailabilityDialogFragment.Companion.newInstance(0);
                            fragment.show(getSupportFragmentManager(), fragment.getTag());
                          } else {
                            final UserProfile profile = new UserProfile();
                            profile.country = country;
                            SessionManager.setProfile(LoginChooserActivity.this, profile);
                            openPreRegistration();
                          }
                          return Unit.INSTANCE;
                        });
                }
              });
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  /**
   * On Facebook success the Graph me request fetches id, email and names. Without an email the
   * flow stops: the spinner is hidden, a message is shown and the three provider buttons are made
   * visible again.
   */
  private final void initFacebookCallbacks() {
    LoginManager.getInstance()
        .registerCallback(
            callbackManager,
            new FacebookCallback<LoginResult>() {
              @Override
              public void onSuccess(LoginResult loginResult) {
                ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).show();
                ((TextView) findViewCached(ViewIds.errorText)).setText("");

                GraphRequest request =
                    GraphRequest.Companion.newMeRequest(
                        loginResult.getAccessToken(),
                        (JSONObject object, GraphResponse response) -> {
                          if (object != null) {
                            if (object.has("email")) {
                              try {
                                String email = object.getString("email");
                                String firstName = object.getString("first_name");
                                String lastName = object.getString("last_name");
                                String id = object.getString("id");

                                requestFacebookProfile(email, firstName, lastName, id);
                              } catch (JSONException e) {
                                ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
                                // A missing name or id field lands here and only hides the
                                // spinner.
                                timber.log.Timber.e(e, "Error on GraphRequest");
                              }
                            } else {
                              ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
                              ((TextView) findViewCached(ViewIds.errorText)).setText(
                                  getString(R.string.label_email_not_found));
                              ((Button) findViewCached(ViewIds.facebookButton)).setVisibility(View.VISIBLE);
                              ((Button) findViewCached(ViewIds.backButton)).setVisibility(View.VISIBLE);
                              ((Button) findViewCached(ViewIds.amazonButton)).setVisibility(View.VISIBLE);
                            }
                          }
                        });

                // Limits the Graph response to the four fields read above.
                Bundle bundle = new Bundle();
                bundle.putString("fields", "id,email,first_name,last_name");
                request.setParameters(bundle);

                request.executeAsync();
              }

              @Override
              public void onError(FacebookException error) {
                ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
                UiHelper.Companion.showErrorDialog(
                    LoginChooserActivity.this, null, null);
                timber.log.Timber.e(error, "Facebook login: error while login.");
              }

              @Override
              public void onCancel() {
                ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
              }
            });
  }

  // Caches views looked up by id.
  public View findViewCached(int id) {
    Map<Integer, View> viewCache = this.viewCache14;
    View view = viewCache.get(id);
    // A miss falls back to findViewById; a null result is not cached, so a later call looks again.
    if (view == null) {
      view = this.findViewById(id);
      if (view == null) {
        view = null;
      } else {
        viewCache.put(id, view);
      }
    }
    return view;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // Only the Facebook login request code is handled; the spinner's loading state follows
    // RESULT_OK before the callback manager dispatches to the registered callback.
    if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
      ((SxcProgressFullScreenView) this.findViewCached(ViewIds.progressView)).setLoading(
          resultCode == Activity.RESULT_OK);
      callbackManager.onActivityResult(requestCode, resultCode, intent);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Each lifecycle override makes one call on d.d.a.c.a before calling the superclass method.
    d.d.a.c.a.i(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login_chooser);

    // May be null; checkConsentsThen decides from it whether to authenticate.
    profile = SessionManager.getProfile(LoginChooserActivity.this);
    viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);

    // Both observers are attached before checkConsentsThen runs, so a profile loaded by its
    // authentication branch reaches onProfileLoaded.
    Observer<UserProfile> profileObserver = loadedProfile -> onProfileLoaded(loadedProfile);
    LiveData<UserProfile> userProfile = viewModel.getProfileLiveData();
    userProfile.observe(LoginChooserActivity.this, profileObserver);

    Observer<Boolean> loginErrorObserver = failed -> {
      showLoginError(failed);
      return;
    };
    LiveData<Boolean> loginError = viewModel.getErrorLiveData();
    loginError.observe(this, loginErrorObserver);

    // On creation the listener result is ignored; onResume repeats the check with a listener that
    // acts on it.
    checkConsentsThen(NoOpConsentListener.INSTANCE);
    bindButtonListeners();
    initFacebookCallbacks();
    // Runs last in onCreate, before onResume, where the listener calls a method on authManager
    // when it receives true.
    initAmazonAuthManager();
  }

  @Override
  protected void onDestroy() {
    d.d.a.c.a.k(this);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    d.d.a.c.a.v(this);
    super.onPause();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    d.d.a.c.a.w(this);
    super.onPostCreate(savedInstanceState);
  }

  @Override
  protected void onPostResume() {
    d.d.a.c.a.x(this);
    super.onPostResume();
  }

  @Override
  protected void onRestart() {
    d.d.a.c.a.A(this);
    super.onRestart();
  }

  @Override
  protected void onResume() {
    d.d.a.c.a.B(this);
    super.onResume();
    // The null check covers the case where authManager was never created.
    checkConsentsThen(
        it -> {
          if (it) {
            RequestContext requestContext = authManager;
            if (requestContext != null) requestContext.m();
          }

          return Unit.INSTANCE;
        });
  }

  @Override
  protected void onStart() {
    d.d.a.c.a.C(this);
    super.onStart();
  }

  @Override
  protected void onStop() {
    d.d.a.c.a.D(this);
    super.onStop();
  }

  // Rethrows a checked exception from a lambda without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original throwable is thrown as it is; the
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }

  /**
   * Holds no members beyond its constructors; the marker constructor just delegates to the private
   * one.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
