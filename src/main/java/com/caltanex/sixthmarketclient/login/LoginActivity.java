/*
 * Runs the email/password login screen and the deep-link device activation that can skip it. A
 * sign-in click or editor action 6 leads to validateAndSubmit; after a positive
 * LocaleUtils.authenticateUser result the email is checked and the password Base64-encoded. Both
 * go through a country lookup (CountryLookupCallback, then CountryLoginHandler) back into
 * authenticate. authenticate fetches an access token, stores session data and branches on device
 * status toward performLogin, SMS verification or the form. performLogin and loadUserProfile store
 * the fetched profile and open the main screen. Views are reached through findCachedView, and
 * failures re-show the sign-in button and hide the loader.
 */
package com.caltanex.sixthmarketclient.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.ProfileDetails;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.RemoteConfigRepository;
import com.caltanex.sixthmarketclient.SmsVerificationHelper;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.registration.PreRegistrationActivity;
import com.caltanex.sixthmarketclient.util.UiHelper;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.core.data.remote.model.AccessToken;
import app.dialog.DialogHelper;
import app.dialog.LocaleUtils;
import app.dialog.SessionManager;
import app.dialog.callbacks.ApiCallback;
import app.core.listener.ResultCallback;
import lib.tracing.android.callback.ActivityTracer;

import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginActivity extends MediaPickerActivity {
    /**
     * Backing map for findCachedView, keyed by view id; this class only ever adds entries, so a
     * view stays cached for the activity's lifetime.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private ProfileViewModel viewModel;

    /** Looks a view up once and keeps it cached by id. */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        // On a miss the view is found with findViewById; a null result is returned uncached, so a
        // later call retries the lookup.
        if (view == null) {
            View found = findViewById(id);
            if (found == null) {
                return null;
            }
            map.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Every lifecycle override reports to ActivityTracer before delegating to the superclass.
        ActivityTracer.onCreate(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        this.viewModel = (ProfileViewModel) new ViewModelProvider(this).get(ProfileViewModel.class);
        // This one repository is captured by the forget-password listener and reused on each
        // click; checkCountryThenLogin and onClickForgetPassword create a fresh one per call.
        final RemoteConfigRepository remoteConfigRepository = new RemoteConfigRepository();
        ((Button) findCachedView(ViewIds.email_sign_in_button)).setOnClickListener(view -> onSignInClick(this, view));
        ((Button) findCachedView(ViewIds.forget_password_button)).setOnClickListener(view -> onForgetPasswordButtonClick(this, remoteConfigRepository, view));
        ((EditText) findCachedView(ViewIds.password)).setOnEditorActionListener((textView, i, keyEvent) -> onPasswordEditorAction(this, textView, i, keyEvent));
    }

    /** Reports the click to the tracer around the actual handler. */
    private static void onSignInClick(LoginActivity loginActivity, View view) {
        ActivityTracer.traceClickStart(view);
        try {
            handleSignInClick(loginActivity, view);
        } finally {
            ActivityTracer.traceClickEnd();
        }
    }

    private static final void handleSignInClick(LoginActivity loginActivity, View view) {
        loginActivity.validateAndSubmit();
    }

    /** Reports the click to the tracer around the actual handler. */
    private static void onForgetPasswordButtonClick(LoginActivity loginActivity, RemoteConfigRepository remoteConfigRepository, View view) {
        ActivityTracer.traceClickStart(view);
        try {
            handleForgetPasswordButtonClick(loginActivity, remoteConfigRepository, view);
        } finally {
            ActivityTracer.traceClickEnd();
        }
    }

    /**
     * Resolves the country through getCountryCodeOrDefault with a null second argument. A non-null
     * result goes to RemoteConfigRepository.checkCountry with a PreRegistrationCountryHandler,
     * which opens PreRegistrationActivity for a non-empty country. A null country ends the flow
     * with no feedback.
     */
    private static final void handleForgetPasswordButtonClick(LoginActivity loginActivity, RemoteConfigRepository remoteConfigRepository, View view) {
        Intrinsics.checkNotNullParameter(remoteConfigRepository, "$firebaseUtils");
        CaltaNexApi.getInstance().getCountryCodeOrDefault(loginActivity, null, new ResultCallback<String>() {
            @Override
            public void onResult(String country) {
                if (country != null) {
                    remoteConfigRepository.checkCountry(country, new PreRegistrationCountryHandler(loginActivity));
                }
            }
        });
    }

    private static final boolean onPasswordEditorAction(LoginActivity loginActivity, TextView textView, int actionId, KeyEvent keyEvent) {
        // Only editor action id 6 submits; any other id returns false so the TextView keeps its
        // default handling, while returning true marks the action consumed.
        if (actionId != 6) {
            return false;
        }
        LocaleUtils.hideKeyboard(loginActivity);
        loginActivity.validateAndSubmit();
        return true;
    }

    private final void validateAndSubmit() {
        // Validation and submission wait for LocaleUtils.authenticateUser to call back with a
        // boolean; onAuthenticationResult does nothing when it is false.
        LocaleUtils.authenticateUser(this, authenticated -> onAuthenticationResult(this, authenticated));
    }

    private static final void onAuthenticationResult(LoginActivity loginActivity, boolean authenticated) {
        // Earlier errors on both fields are cleared first. An empty email gets
        // label_cannot_be_empty and a pattern mismatch gets error_invalid_email; either case
        // focuses the email field and stops. The password is not validated, only encoded.
        if (authenticated) {
            AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) loginActivity.findCachedView(ViewIds.email);
            View focusView = null;
            autoCompleteTextView.setError(null);
            ((EditText) loginActivity.findCachedView(ViewIds.password)).setError(null);
            // The email is used exactly as typed, without trimming, so leading or trailing spaces
            // make the full-string pattern check fail.
            String email = ((AutoCompleteTextView) loginActivity.findCachedView(ViewIds.email)).getText().toString();
            boolean cancel = false;
            // Flag 2 is Base64.NO_WRAP, so the UTF-8 bytes encode to one line with no newline; for
            // example "abc" becomes "YWJj". This encoded form is what reaches getAccessToken,
            // login and SessionManager.setPassword.
            String base64Password = Base64.encodeToString(((EditText) loginActivity.findCachedView(ViewIds.password)).getText().toString().getBytes(StandardCharsets.UTF_8), 2);
            if (TextUtils.isEmpty(email)) {
                ((AutoCompleteTextView) loginActivity.findCachedView(ViewIds.email)).setError(loginActivity.getString(R.string.label_cannot_be_empty));
                focusView = loginActivity.findCachedView(ViewIds.email);
                cancel = true;
            } else if (!loginActivity.isValidEmail(email)) {
                ((AutoCompleteTextView) loginActivity.findCachedView(ViewIds.email)).setError(loginActivity.getString(R.string.error_invalid_email));
                focusView = loginActivity.findCachedView(ViewIds.email);
                cancel = true;
            }
            if (cancel) {
                if (focusView != null) {
                    focusView.requestFocus();
                }
            } else {
                Intrinsics.checkNotNullExpressionValue(base64Password, "base64Password");
                loginActivity.checkCountryThenLogin(email, base64Password);
            }
        }
    }

    /**
     * A fresh repository is created for each attempt. CountryLookupCallback drops a null country
     * and CountryLoginHandler stops on an empty one, so authenticate only runs after checkCountry
     * yields a non-empty value.
     */
    private final void checkCountryThenLogin(String email, String base64Password) {
        RemoteConfigRepository remoteConfigRepository = new RemoteConfigRepository();
        CaltaNexApi.getInstance().getCountryCodeOrDefault(this, null, new CountryLookupCallback(remoteConfigRepository, this, email, base64Password));
    }

    /**
     * Only a link with both user_id and mail_hash, where user_id is numeric and mail_hash is
     * non-empty, reaches activateDeviceNumber. The inputs and sign-in button are hidden behind the
     * loader while it runs.
     */
    private final void handleDeepLink() {
        Uri data = getIntent().getData();
        if (data != null) {
            // onResume calls this method on every resume; clearing the intent data means the
            // activation runs once per link.
            getIntent().setData(null);
            ((TextInputLayout) findCachedView(ViewIds.email_input)).setVisibility(4);
            ((TextInputLayout) findCachedView(ViewIds.password_input)).setVisibility(4);
            ((Button) findCachedView(ViewIds.email_sign_in_button)).setVisibility(4);
            ((SxcProgressFullScreenView) findCachedView(ViewIds.api_loader_login)).show();
            String mailHash = data.getQueryParameter("mail_hash");
            String userIdParameter = data.getQueryParameter("user_id");
            if (userIdParameter != null && mailHash != null) {
                final int userId;
                try {
                    // For example user_id=42 parses to 42, while "42a" throws
                    // NumberFormatException and the form is shown again.
                    userId = Integer.parseInt(userIdParameter);
                } catch (NumberFormatException e) {
                    showLoginForm();
                    return;
                }
                if (!TextUtils.isEmpty(mailHash)) {
                    // An error restores the form. On success, the string at data.result picks the
                    // next step: "601" opens the SMS PIN dialog, "603" shows the form, and "607"
                    // opens MainActivity and finishes this screen. Any other value returns without
                    // changing the UI.
                    CaltaNexApi.getInstance().activateDeviceNumber(this, userId, mailHash, new ApiCallback() {
                        @Override
                        public void onError(String errorMessage) {
                            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                            LoginActivity.this.showLoginForm();
                        }

                        @Override
                        public void onSuccess(JSONObject response) throws JSONException {
                            Intrinsics.checkNotNullParameter(response, "response");
                            // A missing data object or result key throws JSONException out of
                            // onSuccess instead of reaching the switch.
                            String result = response.getJSONObject("data").getString("result");
                            if (result != null) {
                                switch (result) {
                                    case "601":
                                        LoginActivity activity = LoginActivity.this;
                                        // The PIN callback captures the activity only;
                                        // tryAutoLogin later takes the user id from the stored
                                        // profile, not from this link.
                                        SmsVerificationHelper.showPinDialog(activity, userId, sms -> onPinEntered(activity, sms));
                                        return;
                                    case "603":
                                        ((TextInputLayout) LoginActivity.this.findCachedView(ViewIds.email_input)).setVisibility(0);
                                        ((TextInputLayout) LoginActivity.this.findCachedView(ViewIds.password_input)).setVisibility(0);
                                        ((Button) LoginActivity.this.findCachedView(ViewIds.email_sign_in_button)).setVisibility(0);
                                        ((SxcProgressFullScreenView) LoginActivity.this.findCachedView(ViewIds.api_loader_login)).hide();
                                        return;
                                    case "607":
                                        Intent intent = new Intent(LoginActivity.this.getApplicationContext(), (Class<?>) MainActivity.class);
                                        intent.addFlags(335544320);
                                        LoginActivity.this.startActivity(intent);
                                        LoginActivity.this.finish();
                                        return;
                                    default:
                                        return;
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private static final void onPinEntered(LoginActivity loginActivity, String sms) {
        Intrinsics.checkNotNullParameter(sms, "sms");
        loginActivity.tryAutoLogin(sms);
    }

    private final boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Restores the idle state: both inputs and the sign-in button become visible (0) and the
     * loader is hidden.
     */
    private void showLoginForm() {
        ((TextInputLayout) findCachedView(ViewIds.email_input)).setVisibility(0);
        ((TextInputLayout) findCachedView(ViewIds.password_input)).setVisibility(0);
        ((Button) findCachedView(ViewIds.email_sign_in_button)).setVisibility(0);
        ((SxcProgressFullScreenView) findCachedView(ViewIds.api_loader_login)).hide();
    }

    /**
     * Package-private so CountryLoginHandler can call it. The sign-in button is hidden (4) and the
     * loader shown before the token request. On error, the server message, resolved through
     * UiHelper.getStringOrNull, is set on the email field and the button returns.
     */
    final void authenticate(final String email, final String base64Password) {
        ((Button) findCachedView(ViewIds.email_sign_in_button)).setVisibility(4);
        ((SxcProgressFullScreenView) findCachedView(ViewIds.api_loader_login)).show();
        CaltaNexApi.getInstance().getAccessToken(this, email, base64Password, false, new app.dialog.callbacks.ResultCallback<AccessToken>() {
            @Override
            public void onError(String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                ((AutoCompleteTextView) LoginActivity.this.findCachedView(ViewIds.email)).setError(UiHelper.Companion.getStringOrNull(LoginActivity.this, errorMessage));
                ((AutoCompleteTextView) LoginActivity.this.findCachedView(ViewIds.email)).requestFocus();
                ((Button) LoginActivity.this.findCachedView(ViewIds.email_sign_in_button)).setVisibility(0);
                ((SxcProgressFullScreenView) LoginActivity.this.findCachedView(ViewIds.api_loader_login)).hide();
            }

            @Override
            public void onSuccess(AccessToken accessToken) {
                Intrinsics.checkNotNullParameter(accessToken, "token");
                // The token, email and encoded password are saved before the status branch, so
                // they stay saved whichever branch follows; tryAutoLogin later reads the email and
                // password back.
                SessionManager.setAccessToken(LoginActivity.this.getApplicationContext(), accessToken.getAccessToken());
                SessionManager.setEmail(LoginActivity.this.getApplicationContext(), email);
                SessionManager.setPassword(LoginActivity.this.getApplicationContext(), base64Password);
                // The stored profile is reused when present, for example one holding the country
                // set by CountryLoginHandler, or else replaced by a new one; either way it
                // receives this token's user id.
                UserProfile profile = SessionManager.getProfile(LoginActivity.this.getApplicationContext());
                if (profile == null) {
                    profile = new UserProfile();
                }
                // String.valueOf on a null Integer gives the text "null", which is what gets
                // stored when the token has no user id.
                profile.userId = String.valueOf(accessToken.getUserId());
                SessionManager.setProfile(LoginActivity.this.getApplicationContext(), profile);
                String deviceStatus = accessToken.getDeviceStatus();
                // "500" and "606" go on to performLogin. "501" shows the alert_security_more_than
                // dialog and restores the form. "502" and "503" verify the phone for the user id,
                // then run performLogin. "505" and "666" only hide the loader, and any other
                // status restores the form.
                if (deviceStatus != null) {
                    switch (deviceStatus) {
                        case "500":
                        case "606":
                            LoginActivity.this.performLogin(email, base64Password);
                            return;
                        case "501":
                            Activity activity = LoginActivity.this;
                            DialogHelper.showOneButtonDialog(activity, activity.getString(R.string.alert_security_more_than), LoginActivity.this.getString(R.string.label_ok), R.drawable.ic_diana_logo, dialog -> dialog.dismiss());
                            LoginActivity.this.showLoginForm();
                            return;
                        case "502":
                        case "503":
                            LoginActivity loginActivity = LoginActivity.this;
                            Integer userId = accessToken.getUserId();
                            // verifyPhone needs an int, so checkNotNull throws here when the token
                            // carries no user id.
                            Intrinsics.checkNotNull(userId);
                            int userIdValue = userId.intValue();
                            SmsVerificationHelper.verifyPhone(loginActivity, userIdValue, sms -> onPhoneVerified(loginActivity, email, base64Password, sms));
                            return;
                        case "505":
                        case "666":
                            ((SxcProgressFullScreenView) LoginActivity.this.findCachedView(ViewIds.api_loader_login)).hide();
                            return;
                        default:
                            LoginActivity.this.showLoginForm();
                            return;
                    }
                }
            }
        });
    }

    /**
     * The verification text is only null-checked; the login reuses the credentials captured when
     * authenticate was called.
     */
    private static final void onPhoneVerified(LoginActivity loginActivity, String email, String base64Password, String sms) {
        Intrinsics.checkNotNullParameter(email, "$email");
        Intrinsics.checkNotNullParameter(base64Password, "$base64Password");
        Intrinsics.checkNotNullParameter(sms, "sms");
        loginActivity.performLogin(email, base64Password);
    }

    /**
     * Shows the loader again and calls login with the same email and encoded password. On error
     * the resolved message appears in a one-button dialog and the form is restored.
     */
    private final void performLogin(final String email, final String base64Password) {
        ((Button) findCachedView(ViewIds.email_sign_in_button)).setVisibility(4);
        ((SxcProgressFullScreenView) findCachedView(ViewIds.api_loader_login)).show();
        CaltaNexApi.getInstance().login(this, email, base64Password, new ApiCallback() {
            @Override
            public void onError(String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                String message = UiHelper.Companion.getStringOrNull(LoginActivity.this, errorMessage);
                Activity activity = LoginActivity.this;
                String okLabel = activity.getString(R.string.label_ok);
                DialogHelper.showOneButtonDialog(activity, message, okLabel, R.drawable.ic_alert, dialog -> dialog.dismiss());
                LoginActivity.this.showLoginForm();
            }

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                Intrinsics.checkNotNullParameter(response, "response");
                // getInt throws JSONException if is_fiscalcode is missing or not numeric, in which
                // case loadUserProfile is never called.
                SessionManager.setFiscalCodeFlag(LoginActivity.this.getApplicationContext(), response.getInt("is_fiscalcode"));
                LoginActivity.this.loadUserProfile(response);
            }
        });
    }

    private final void loadUserProfile(JSONObject response) {
        // The whole login response is mapped with Gson onto ProfileDetails; only its id is used,
        // as the key for viewMultiProfiles.
        final ProfileDetails profileDetails = (ProfileDetails) new Gson().fromJson(response.toString(), ProfileDetails.class);
        // A response without an id, or a failed profile fetch, marks the password field with
        // access_denied and brings back the sign-in button. A fetched profile is stored, the main
        // screen opened via UiHelper.openMain and this activity finished.
        if (profileDetails.id != null) {
            CaltaNexApi.getInstance().viewMultiProfiles(this, String.valueOf(profileDetails.id), new app.dialog.callbacks.ResultCallback<UserProfile>() {
                @Override
                public void onError(String errorMessage) {
                    Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                    ((EditText) LoginActivity.this.findCachedView(ViewIds.password)).setError(LoginActivity.this.getString(R.string.access_denied));
                    ((EditText) LoginActivity.this.findCachedView(ViewIds.password)).requestFocus();
                    ((Button) LoginActivity.this.findCachedView(ViewIds.email_sign_in_button)).setVisibility(0);
                    ((SxcProgressFullScreenView) LoginActivity.this.findCachedView(ViewIds.api_loader_login)).hide();
                }

                @Override
                public void onSuccess(UserProfile userProfile) {
                    Intrinsics.checkNotNullParameter(userProfile, "profile");
                    SessionManager.setProfile(LoginActivity.this, userProfile);
                    UiHelper.Companion.openMain(LoginActivity.this);
                    LoginActivity.this.finish();
                }
            });
        } else {
            ((EditText) findCachedView(ViewIds.password)).setError(getString(R.string.access_denied));
            ((EditText) findCachedView(ViewIds.password)).requestFocus();
            ((Button) findCachedView(ViewIds.email_sign_in_button)).setVisibility(0);
            ((SxcProgressFullScreenView) findCachedView(ViewIds.api_loader_login)).hide();
        }
    }

    /**
     * Reached after a deep-link PIN entry. With a stored profile, its userId fetches the full
     * profile; success stores it and opens MainActivity with the same flags as the "607" branch,
     * and error restores the form.
     */
    private final void tryAutoLogin(String sms) {
        UserProfile profile = SessionManager.getProfile(this);
        if (profile != null) {
            ((SxcProgressFullScreenView) findCachedView(ViewIds.api_loader_login)).show();
            CaltaNexApi.getInstance().viewMultiProfiles(this, profile.userId, new app.dialog.callbacks.ResultCallback<UserProfile>() {
                @Override
                public void onError(String errorMessage) {
                    Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                    LoginActivity.this.showLoginForm();
                }

                @Override
                public void onSuccess(UserProfile userProfile) {
                    Intrinsics.checkNotNullParameter(userProfile, "profile");
                    SessionManager.setProfile(LoginActivity.this, userProfile);
                    Intent intent = new Intent(LoginActivity.this, (Class<?>) MainActivity.class);
                    intent.addFlags(335544320);
                    LoginActivity.this.startActivity(intent);
                    LoginActivity.this.finish();
                }
            });
            return;
        }
        // With no stored profile, it falls back to authenticate using the email and encoded
        // password saved by an earlier token request; the Kotlin checks throw if either comes back
        // null.
        String email = SessionManager.getEmail(getApplicationContext());
        String base64Password = SessionManager.getPassword(getApplicationContext());
        Intrinsics.checkNotNullExpressionValue(email, "email");
        Intrinsics.checkNotNullExpressionValue(base64Password, "base64Password");
        authenticate(email, base64Password);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the login chooser opens and this activity
        // finishes.
        super.onBackPressed();
        UiHelper.Companion.openLoginChooser(this);
        finish();
    }

    @Override
    public void onResume() {
        ActivityTracer.onResume(this);
        // Each resume first resets the sign-in button and loader; handleDeepLink may then hide the
        // form again if the intent still carries link data.
        super.onResume();
        ((Button) findCachedView(ViewIds.email_sign_in_button)).setVisibility(0);
        ((SxcProgressFullScreenView) findCachedView(ViewIds.api_loader_login)).hide();
        handleDeepLink();
    }

    /**
     * These lifecycle overrides do nothing beyond reporting to ActivityTracer and delegating to
     * the superclass.
     */
    @Override
    protected void onRestart() {
        ActivityTracer.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onPostResume() {
        ActivityTracer.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        ActivityTracer.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        ActivityTracer.onStart(this);
        super.onStart();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        ActivityTracer.onPostCreate(this);
        super.onPostCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        ActivityTracer.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        ActivityTracer.onStop(this);
        super.onStop();
    }

    /**
     * Its public signature with a View parameter matches what Android requires of a layout onClick
     * handler. It resolves the country with a fresh repository and, through ForgotPasswordCallback
     * and ForgotPasswordCountryHandler, opens ChangePasswordActivity.
     */
    public final void onClickForgetPassword(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        RemoteConfigRepository remoteConfigRepository = new RemoteConfigRepository();
        CaltaNexApi.getInstance().getCountryCodeOrDefault(this, null, new ForgotPasswordCallback(remoteConfigRepository, this, view));
    }

    /**
     * Package-private so PreRegistrationCountryHandler can reach it; this activity is not
     * finished, so it stays beneath PreRegistrationActivity.
     */
    final void openPreRegistrationScreen() {
        startActivity(new Intent(this, (Class<?>) PreRegistrationActivity.class));
    }
}
