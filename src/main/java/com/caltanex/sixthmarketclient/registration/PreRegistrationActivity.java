/*
 * Runs the first registration step: it collects an email, a password and a confirmation, rates the
 * password as it is typed, and on submit validates the form, asks for consents and sends a
 * pre-registration request. The text watcher and validateForm both call updatePasswordRules, which
 * sets five boolean rule flags on the activity. The watcher turns those flags into a 0 to 5
 * strength score, and validateForm turns them into a single error message. The Next button or an
 * editor action on the confirmation field calls submitForm, then showPrivacyDialog, whose consent
 * callback encodes the password, stores the credentials and calls registerUser. On success
 * SignupActivity opens and this screen finishes, and all view lookups go through
 * findCachedViewById.
 */
package com.caltanex.sixthmarketclient.registration;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.sixthmarketclient.DashboardActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.login.ConsentsDialogFragment;
import com.caltanex.sixthmarketclient.util.UiHelper;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.dialog.AppUtils;
import app.dialog.PreferencesStore;
import app.dialog.SignupMethod;
import app.listeners.ApiCallback;

import d.d.a.c.a;

import kotlin.text.Regex;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreRegistrationActivity extends DashboardActivity {
    /**
     * Holds no members beyond a private constructor, and this field is its only instance.
     */
    public static final Companion Companion = new Companion();
    /**
     * Rule flags written only by updatePasswordRules and read both by the strength watcher,
     * through the static getters, and by validateForm; they always describe the last password text
     * evaluated.
     */
    private boolean hasLowercase;
    private boolean hasMinLength;
    private boolean hasSpecialChar;
    private boolean hasUppercase;
    private boolean hasDigit;
    /**
     * Maps view ids to views for findCachedViewById; only lookups that found a view are stored
     * here.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Single watcher instance, attached to the password field in onCreate.
     */
    private final PasswordTextWatcher passwordWatcher = new PasswordTextWatcher();

    // Rates the password while it is typed and shows the result in the progress bar and label.
    private final class PasswordTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Recomputes the flags from the whole current text, then adds one point per satisfied
         * rule, so the score runs 0 to 5 and matches the progress bar maximum set in onCreate.
         * Example: "Abcdefg1" meets length, lowercase, uppercase and digit but has no special
         * character, so it scores 4 and gets the weak label.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int point;
            PreRegistrationActivity.evaluatePassword(PreRegistrationActivity.this, s.toString());
            if (PreRegistrationActivity.getHasMinLength(PreRegistrationActivity.this)) {
                point = 1;
            } else {
                point = 0;
            }
            int score = point + 0;
            if (PreRegistrationActivity.getHasLowercase(PreRegistrationActivity.this)) {
                point = 1;
            } else {
                point = 0;
            }
            score += point;
            if (PreRegistrationActivity.getHasUppercase(PreRegistrationActivity.this)) {
                point = 1;
            } else {
                point = 0;
            }
            score += point;
            if (PreRegistrationActivity.getHasDigit(PreRegistrationActivity.this)) {
                point = 1;
            } else {
                point = 0;
            }
            score += point;
            if (PreRegistrationActivity.getHasSpecialChar(PreRegistrationActivity.this)) {
                point = 1;
            } else {
                point = 0;
            }
            score += point;
            String label;
            PorterDuffColorFilter colorFilter;
            // Bands: 0 to 2 is very weak and 3 or 4 is weak; only 5, with every rule met, gets the
            // safety label. Each band also has its own color filter for the bar.
            if (score < 3) {
                label = PreRegistrationActivity.this.getString(R.string.securitytype_very_weak);
                colorFilter = new PorterDuffColorFilter(-65536, PorterDuff.Mode.SRC_IN);
            } else if (score < 5) {
                label = PreRegistrationActivity.this.getString(R.string.securitytype_weak);
                colorFilter = new PorterDuffColorFilter(-256, PorterDuff.Mode.SRC_IN);
            } else {
                label = PreRegistrationActivity.this.getString(R.string.securitytype_safety);
                colorFilter = new PorterDuffColorFilter(-16711936, PorterDuff.Mode.SRC_IN);
            }
            ((ProgressBar) PreRegistrationActivity.this.findCachedViewById(ViewIds.progressBarSecurity)).getProgressDrawable().setColorFilter(colorFilter);
            ((ProgressBar) PreRegistrationActivity.this.findCachedViewById(ViewIds.progressBarSecurity)).setProgress(score);
            TextView securityLevelText = (TextView) PreRegistrationActivity.this.findCachedViewById(ViewIds.textViewSecurityLevel);
            Object[] formatArgs = new Object[]{PreRegistrationActivity.this.getString(R.string.label_security_level), label};
            // Arrays.copyOf only passes the two strings as varargs; the text reads as the
            // security-level label, a colon, then the band label.
            CharSequence securityLevel = String.format("%s: %s", Arrays.copyOf(formatArgs, formatArgs.length));
            securityLevelText.setText(securityLevel);
        }
    }

    // Click handling is reported to the tracing callbacks in d.d.a.c.a.
    private static final void traceNextClick(PreRegistrationActivity preRegistrationActivity, View view) {
        a.g(view);
        try {
            onNextClick(preRegistrationActivity, view);
        } finally {
            a.h();
        }
    }

    /**
     * Next button handler; nothing is sent before validation and the consent dialog.
     */
    private static final void onNextClick(PreRegistrationActivity preRegistrationActivity, View view) {
        preRegistrationActivity.submitForm();
    }

    private static final void traceCancelClick(PreRegistrationActivity preRegistrationActivity, View view) {
        a.g(view);
        try {
            onCancelClick(preRegistrationActivity, view);
        } finally {
            a.h();
        }
    }

    private static final void onCancelClick(PreRegistrationActivity preRegistrationActivity, View view) {
        preRegistrationActivity.cancelRegistration();
    }

    /**
     * Uses the platform email pattern against the whole string, so leading or trailing spaces make
     * it fail.
     */
    private final boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Clears old errors, then checks the password match, the password rules and the email in that
     * order, and returns true only when no check failed. A later failing check overwrites
     * focusView, so an email error takes focus over a password error. A rule error also replaces
     * the mismatch message on the password field, and the confirmation field itself never gets an
     * error.
     */
    private final boolean validateForm() {
        boolean hasError = false;
        ((AutoCompleteTextView) findCachedViewById(ViewIds.editTextEmail)).setError(null);
        ((EditText) findCachedViewById(ViewIds.editTextPassword)).setError(null);
        String email = ((AutoCompleteTextView) findCachedViewById(ViewIds.editTextEmail)).getText().toString();
        String password = ((EditText) findCachedViewById(ViewIds.editTextPassword)).getText().toString();
        String confirmPassword = ((EditText) findCachedViewById(ViewIds.editTextConfirmPassword)).getText().toString();
        View focusView = null;
        boolean missingCase = false;
        // Re-evaluates the flags here instead of trusting the watcher, so they match the exact
        // text being submitted.
        updatePasswordRules(password);
        if (!TextUtils.equals(password, confirmPassword)) {
            hasError = true;
            ((EditText) findCachedViewById(ViewIds.editTextPassword)).setError(getString(R.string.label_password_mismatch), null);
            focusView = (EditText) findCachedViewById(ViewIds.editTextPassword);
        }
        // An empty password skips the rule checks, so an empty password with an empty confirmation
        // passes this part.
        if (!TextUtils.isEmpty(password)) {
            CharSequence message;
            if (!(this.hasLowercase && this.hasUppercase && this.hasDigit && this.hasSpecialChar && this.hasMinLength)) {
                // Only one message is shown, chosen by priority: missing lower or upper case
                // first, then a missing digit, then a missing special character, and the
                // minimum-length message only when all of those pass. Example: "Ab1!" fails only
                // the length rule and gets the 8-character alert, while "abc1!xyz" gets the case
                // message.
                if (!this.hasLowercase || !this.hasUppercase) {
                    missingCase = true;
                }
                if (missingCase) {
                    message = getString(R.string.label_password_uppercase);
                } else {
                    if (this.hasDigit) {
                        if (this.hasSpecialChar) {
                            message = getString(R.string.alert_min_password_8_chars);
                        } else {
                            message = getString(R.string.label_password_special);
                        }
                    } else {
                        message = getString(R.string.label_password_numeric);
                    }
                }
                ((EditText) findCachedViewById(ViewIds.editTextPassword)).setError(message, null);
                hasError = true;
                focusView = (EditText) findCachedViewById(ViewIds.editTextPassword);
            }
        }
        if (TextUtils.isEmpty(email)) {
            ((AutoCompleteTextView) findCachedViewById(ViewIds.editTextEmail)).setError(getString(R.string.label_cannot_be_empty));
            hasError = true;
            focusView = (AutoCompleteTextView) findCachedViewById(ViewIds.editTextEmail);
        } else if (!isValidEmail(email)) {
            ((AutoCompleteTextView) findCachedViewById(ViewIds.editTextEmail)).setError(getString(R.string.error_invalid_email));
            hasError = true;
            focusView = (AutoCompleteTextView) findCachedViewById(ViewIds.editTextEmail);
        }
        if (hasError && focusView != null) {
            focusView.requestFocus();
        }
        return !hasError;
    }

    /**
     * Editor action 5 on the password field moves focus to the confirmation field and consumes the
     * event; any other action returns false so default handling runs.
     */
    private static final boolean onPasswordEditorAction(PreRegistrationActivity preRegistrationActivity, TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId != 5) {
            return false;
        }
        ((EditText) preRegistrationActivity.findCachedViewById(ViewIds.editTextConfirmPassword)).requestFocus();
        return true;
    }

    /**
     * Editor action 6 on the confirmation field hides the keyboard and submits, taking the same
     * path as the Next button.
     */
    private static final boolean onConfirmPasswordEditorAction(PreRegistrationActivity preRegistrationActivity, TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId != 6) {
            return false;
        }
        AppUtils.hideKeyboard(preRegistrationActivity);
        preRegistrationActivity.submitForm();
        return true;
    }

    /**
     * Attaches the strength watcher, sets the bar range to the five rules and starts it empty,
     * then attaches the click and editor-action handlers. setContentView must come first because
     * every lookup goes through findCachedViewById.
     */
    protected void onCreate(Bundle savedInstanceState) {
        a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_registration);
        PreRegistrationActivity preRegistrationActivity = this;
        ((EditText) findCachedViewById(ViewIds.editTextPassword)).addTextChangedListener(this.passwordWatcher);
        ((ProgressBar) findCachedViewById(ViewIds.progressBarSecurity)).setMax(5);
        ((ProgressBar) findCachedViewById(ViewIds.progressBarSecurity)).setProgress(0);
        Button button = (Button) findCachedViewById(ViewIds.buttonNext);
        View.OnClickListener onClickListener = view -> traceNextClick(preRegistrationActivity, view);
        button.setOnClickListener(onClickListener);
        button = (Button) findCachedViewById(ViewIds.buttonCancel);
        onClickListener = view -> traceCancelClick(preRegistrationActivity, view);
        button.setOnClickListener(onClickListener);
        ((EditText) findCachedViewById(ViewIds.editTextPassword)).setOnEditorActionListener((textView, actionId, keyEvent) -> onPasswordEditorAction(preRegistrationActivity, textView, actionId, keyEvent));
        ((EditText) findCachedViewById(ViewIds.editTextConfirmPassword)).setOnEditorActionListener((textView, actionId, keyEvent) -> onConfirmPasswordEditorAction(preRegistrationActivity, textView, actionId, keyEvent));
    }

    /**
     * Shows the full-screen progress, clears earlier errors and hides Next while the request runs;
     * both error branches undo all three. The password argument arrives already Base64-encoded
     * from onPrivacyAccepted.
     */
    private final void registerUser(String email, String password, JsonObject consentResult) {
        ((SxcProgressFullScreenView) findCachedViewById(ViewIds.progressFullScreen)).show();
        ((AutoCompleteTextView) findCachedViewById(ViewIds.editTextEmail)).setError(null);
        ((TextInputLayout) findCachedViewById(ViewIds.textInputLayout)).setError(null);
        ((Button) findCachedViewById(ViewIds.buttonNext)).setVisibility(8);
        CaltaNexApi.getInstance().preRegisterUser(this, email, password, consentResult, new ApiCallback() {
            public void onError(String errorMessage) {
                // The "USER_ALREADY_EXISTS" error is shown on the email field, which also takes
                // focus; any other message is shown on the text input layout instead.
                if (TextUtils.equals(errorMessage, "USER_ALREADY_EXISTS")) {
                    PreRegistrationActivity activity = PreRegistrationActivity.this;
                    ((AutoCompleteTextView) activity.findCachedViewById(ViewIds.editTextEmail))
                            .setError(activity.getString(R.string.validation_user_exists));
                    ((AutoCompleteTextView) activity.findCachedViewById(ViewIds.editTextEmail)).requestFocus();
                    ((Button) activity.findCachedViewById(ViewIds.buttonNext)).setVisibility(0);
                    ((SxcProgressFullScreenView) activity.findCachedViewById(ViewIds.progressFullScreen)).hide();
                } else {
                    PreRegistrationActivity activity = PreRegistrationActivity.this;
                    ((TextInputLayout) activity.findCachedViewById(ViewIds.textInputLayout)).setError(errorMessage);
                    ((Button) activity.findCachedViewById(ViewIds.buttonNext)).setVisibility(0);
                    ((SxcProgressFullScreenView) activity.findCachedViewById(ViewIds.progressFullScreen)).hide();
                }
            }

            // Passes the signup method, the numeric id from the response, the email and the
            // encoded password to SignupActivity, then finishes this activity. getInt throws
            // JSONException when "id" is missing or not numeric, which this method declares.
            public void onSuccess(JSONObject response) throws JSONException {
                Intent intent = new Intent(PreRegistrationActivity.this.getApplicationContext(), SignupActivity.class);
                SignupActivity.Companion companion = SignupActivity.Companion;
                intent.putExtra(companion.getExtraSignupMethod(), SignupMethod.email);
                intent.putExtra(companion.getExtraUserId(), response.getInt("id"));
                intent.putExtra(companion.getExtraEmail(), email);
                intent.putExtra(companion.getExtraPassword(), password);
                intent.addFlags(335544320);
                PreRegistrationActivity.this.startActivity(intent);
                PreRegistrationActivity.this.finish();
            }
        });
    }

    /**
     * Opens the consent dialog only when validation passes; otherwise the field errors set by
     * validateForm stay visible.
     */
    private final void submitForm() {
        if (validateForm()) {
            showPrivacyDialog();
        }
    }

    /**
     * Removes any fragment already tagged "dialog" in the same transaction, so two dialogs with
     * that tag do not stack, and adds the transaction to the back stack so Back pops it. Accepting
     * in the dialog calls onPrivacyAccepted with the consent result.
     */
    private final void showPrivacyDialog() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment previous = supportFragmentManager.findFragmentByTag("dialog");
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.addToBackStack(null);
        ConsentsDialogFragment consentsDialogFragment = new ConsentsDialogFragment("", getString(R.string.title_registration_checkbox), false, consentResult -> onPrivacyAccepted(this, consentResult));
        consentsDialogFragment.show(transaction, "dialog");
    }

    /**
     * Reads both fields again at accept time, Base64-encodes the password's UTF-8 bytes with flag
     * 2, and stores the email and encoded password in PreferencesStore before registering.
     * Example: "Ab1!" becomes "QWIxIQ==".
     */
    private static final void onPrivacyAccepted(PreRegistrationActivity preRegistrationActivity, JsonObject consentResult) {
        String password = ((EditText) preRegistrationActivity.findCachedViewById(ViewIds.editTextPassword)).getText().toString();
        Charset charset = StandardCharsets.UTF_8;
        byte[] bytes = password.getBytes(charset);
        String encodedPassword = Base64.encodeToString(bytes, 2);
        String email = ((AutoCompleteTextView) preRegistrationActivity.findCachedViewById(ViewIds.editTextEmail)).getText().toString();
        PreferencesStore.saveEmail(preRegistrationActivity.getApplicationContext(), email);
        PreferencesStore.savePassword(preRegistrationActivity.getApplicationContext(), encodedPassword);
        preRegistrationActivity.registerUser(email, encodedPassword, consentResult);
    }

    /**
     * Returns to the login chooser and closes this screen.
     */
    private final void cancelRegistration() {
        UiHelper.Companion.openLoginChooser(this);
        finish();
    }

    /**
     * Sets the five flags with whole-string regex matches: at least one lowercase letter, one
     * uppercase letter, one digit, one of !@#$%^&*, and at least 8 characters. Other symbols such
     * as '?' or '-' do not count as special, and since '.' does not match a line break, text
     * containing one fails every rule.
     */
    private final void updatePasswordRules(String password) {
        boolean matched;
        boolean longEnough = true;
        if (new Regex("(.*[a-z].*)").matches(password)) {
            matched = true;
        } else {
            matched = false;
        }
        this.hasLowercase = matched;
        if (new Regex("(.*[A-Z].*)").matches(password)) {
            matched = true;
        } else {
            matched = false;
        }
        this.hasUppercase = matched;
        if (new Regex("(.*[\\d].*)").matches(password)) {
            matched = true;
        } else {
            matched = false;
        }
        this.hasDigit = matched;
        if (new Regex("(.*[!@#$%^&*].*)").matches(password)) {
            matched = true;
        } else {
            matched = false;
        }
        this.hasSpecialChar = matched;
        if (!new Regex("(.{8,})").matches(password)) {
            longEnough = false;
        }
        this.hasMinLength = longEnough;
    }

    /**
     * Returns the cached view or looks it up in the activity layout; a null result is not cached,
     * so later calls try the lookup again.
     */
    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(Integer.valueOf(i), view);
            }
        }
        return view;
    }

    protected void onDestroy() {
        a.k(this);
        super.onDestroy();
    }

    protected void onPause() {
        a.v(this);
        super.onPause();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        a.w(this);
        super.onPostCreate(savedInstanceState);
    }

    protected void onPostResume() {
        a.x(this);
        super.onPostResume();
    }

    protected void onRestart() {
        a.A(this);
        super.onRestart();
    }

    /**
     * Shows Next on every resume, undoing the hide done by registerUser.
     */
    public void onResume() {
        a.B(this);
        super.onResume();
        ((Button) findCachedViewById(ViewIds.buttonNext)).setVisibility(0);
    }

    protected void onStart() {
        a.C(this);
        super.onStart();
    }

    protected void onStop() {
        a.D(this);
        super.onStop();
    }

    /**
     * These static accessors let the inner watcher read the private flags.
     */
    public static final boolean getHasMinLength(PreRegistrationActivity preRegistrationActivity) {
        return preRegistrationActivity.hasMinLength;
    }

    public static final boolean getHasLowercase(PreRegistrationActivity preRegistrationActivity) {
        return preRegistrationActivity.hasLowercase;
    }

    public static final boolean getHasDigit(PreRegistrationActivity preRegistrationActivity) {
        return preRegistrationActivity.hasDigit;
    }

    public static final boolean getHasSpecialChar(PreRegistrationActivity preRegistrationActivity) {
        return preRegistrationActivity.hasSpecialChar;
    }

    public static final boolean getHasUppercase(PreRegistrationActivity preRegistrationActivity) {
        return preRegistrationActivity.hasUppercase;
    }

    /**
     * Used by the watcher to refresh the flags before it scores them.
     */
    public static final void evaluatePassword(PreRegistrationActivity preRegistrationActivity, String password) {
        preRegistrationActivity.updatePasswordRules(password);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
