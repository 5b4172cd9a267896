package app.dialog;

import com.caltanex.sixthmarketclient.R;

/**
 * String resource ids read by name. SessionManager resolves the key ids to their text and stores
 * each preference under that text, so the texts of the key strings must not change.
 */
public final class StringIds {
    /** Action label of the snackbar shown by DialogHelper.showSnackbarWithAction. */
    public static final int actionLabel = R.string.label_snackbar_action;
    /** Negative button of the biometric prompt. */
    public static final int cancel = R.string.label_cancel;

    // SharedPreferences keys
    public static final int accountId = R.string.pref_account_id;
    public static final int authToken = R.string.pref_auth_token;
    public static final int biometricEnabled = R.string.pref_biometric_enabled;
    public static final int biometricLoginEnabled = R.string.pref_biometric_login_enabled;
    public static final int biometricPaymentEnabled = R.string.pref_biometric_payment_enabled;
    public static final int deviceToken = R.string.pref_device_token;
    public static final int email = R.string.pref_email;
    public static final int extraProfile = R.string.pref_extra_profile;
    public static final int language = R.string.pref_language;
    public static final int refreshToken = R.string.pref_refresh_token;
    public static final int termsAccepted = R.string.pref_terms_accepted;
    public static final int userId = R.string.pref_user_id;
    public static final int userProfile = R.string.pref_user_profile;
    public static final int username = R.string.pref_username;

    private StringIds() {
    }
}
