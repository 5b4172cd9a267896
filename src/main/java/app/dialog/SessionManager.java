/*
 * Keeps the signed-in session in one private SharedPreferences file named PREFERENCE_FILE, through
 * static setters and getters. Keys come in two forms: string-resource ids, resolved to their text
 * on each call, and literal strings. Both forms land in the same file, so clear removes all of
 * them. Every write goes through apply(), which updates the in-memory preferences at once and
 * saves to disk in the background. Many public methods are aliases that forward to one key, so
 * several names read or write the same value.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile.CreditSummary;

public class SessionManager {
    /**
     * Writes the flag that isBiometricPaymentEnabled and isFingerprintShopEnabled read back.
     */
    public static void setBiometricPaymentEnabled(Context context, boolean value) {
        putBoolean(context, StringIds.biometricPaymentEnabled, value);
    }
    public static void setUsername(Context context, String value) {
        putString(context, StringIds.username, value);
    }
    public static void setTermsAccepted(Context context, boolean value) {
        putBoolean(context, StringIds.termsAccepted, value);
    }
    /**
     * value must be non-null: putInt takes an int, so a null Integer throws NullPointerException
     * when it is unboxed.
     */
    public static void setAccountId(Context context, Integer value) {
        putInt(context, StringIds.accountId, value);
    }
    /**
     * Package-private, like getDeviceToken, so only code in app.dialog can reach the device token.
     */
    static void setDeviceToken(Context context, String value) { putString(context, StringIds.deviceToken, value);}
    public static void setEmail(Context context, String value) {
        putString(context, StringIds.email, value);
    }
    public static void setLanguage(Context context, String value) {
        putString(context, StringIds.language, value);
    }

    /**
     * Shared by every caller in the process, and null means not loaded yet. Only setProfile,
     * getProfile and clear assign it.
     */
    private static UserProfile cachedProfile;

    /**
     * Store the current user profile to the preferences.
     */
    public static void setProfile(Context context, UserProfile profile) {
        // The cache is set before the write, so a getProfile call right after returns this very
        // object without parsing. Passing null caches null and stores Gson's text "null", which
        // reads back as null.
        cachedProfile = profile;  // cache in memory
        Gson serializer = new Gson();
        String profileSer = serializer.toJson(profile);
        putString(context, StringIds.userProfile, profileSer);
    }

    /**
     * Stores current user extra profile data in the preferences.
     */
    public static void setExtraProfile(Context context, CreditSummary profile) {
        // Unlike setProfile, this keeps no in-memory copy, so getExtraProfile parses the JSON
        // again on every call.
        Gson serializer = new Gson();
        String profileSer = serializer.toJson(profile);
        putString(context, StringIds.extraProfile, profileSer);
    }

    /**
     * Retrieves a preference of Boolean datatype.
     *
     * @return value of preference key
     */
    private static Boolean getBoolean(Context context, int key, Boolean defaultValue) {
        // The int key is a string-resource id; its looked-up text is the real preference key.
        SharedPreferences sharedPref = context.getSharedPreferences("PREFERENCE_FILE",
                Context.MODE_PRIVATE);
        String keyName = context.getResources().getString(key);
        // Returns defaultValue when the key is absent. If the key was saved with another type,
        // SharedPreferences throws ClassCastException.
        Boolean value = sharedPref.getBoolean(keyName, defaultValue);
        return value;
    }

    /**
     * Retrieves a preference of integer datatype.
     *
     * @return value of preference key
     */
    private static int getInt(Context context, int key, int defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences("PREFERENCE_FILE",
                Context.MODE_PRIVATE);
        // A stored 0 and a missing key both return 0 when 0 is the default, as it is for getUserId
        // and getAccountId.
        int value = sharedPref.getInt(context.getResources().getString(key),
            defaultValue);
        return value;
    }

    /**
     * Retrieves a preference of String datatype.
     *
     * @return value of preference key
     */
    private static String getString(Context context, int key, String defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences("PREFERENCE_FILE",
                Context.MODE_PRIVATE);
        String value = sharedPref.getString(context.getResources().getString(key),
            defaultValue);
        return value;
    }

    /**
     * Setting input to preference for String data type.
     */
    private static void putString(Context context, int key, String value) {
        // Each put opens its own editor and applies at once, so two setters called in a row make
        // two separate commits.
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(
                context.getString(key),
                value);
        // apply() changes the in-memory values right away and writes the file asynchronously,
        // without reporting a failure.
        editor.apply();
    }

    /**
     * Setting input to preference for Boolean data type.
     */
    private static void putBoolean(Context context, int key, Boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(
                context.getString(key),
                value);
        editor.apply();
    }

    /**
     * Setting input to preference for integer data type.
     */
    private static void putInt(Context context, int key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(
                context.getString(key),
                value);
        editor.apply();
    }

    /**
     * Clearing all the data from shared preference
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        // Removes every key in the file, both resource-based ones and literal ones such as
        // password and facebook_id.
        editor.clear().apply();
        // The cached profile must go too, or getProfile would keep returning the previous user
        // after the file is cleared.
        cachedProfile = null;
    }

    /**
     * Returns an editor for the preferences file.
     *
     * @return SharedPreferences editor.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences("PREFERENCE_FILE", Context.MODE_PRIVATE).edit();
    }
    public static String getAuthToken(Context context) {
        // Returns empty text, not null, when no token was stored.
        return getString(context, StringIds.authToken, "");
    }

    public static String getRefreshToken(Context context) {
        return getString(context, StringIds.refreshToken, "");
    }

    public static Integer getUserId(Context context) {
        // Returns 0 when no user id was stored.
        return getInt(context, StringIds.userId, 0);
    }

    public static boolean isBiometricEnabled(Context context) {
        return getBoolean(context, StringIds.biometricEnabled, Boolean.FALSE);
    }

    public static boolean isBiometricLoginEnabled(Context context) {
        return getBoolean(context, StringIds.biometricLoginEnabled, Boolean.FALSE);
    }

    public static boolean isBiometricPaymentEnabled(Context context) {
        return getBoolean(context, StringIds.biometricPaymentEnabled, Boolean.FALSE);
    }

    public static String getUsername(Context context) {
        return getString(context, StringIds.username, "");
    }

    public static Integer getAccountId(Context context) {
        return getInt(context, StringIds.accountId, 0);
    }

    static String getDeviceToken(Context context) {
        return getString(context, StringIds.deviceToken, "");
    }

    public static String getEmail(Context context) {
        return getString(context, StringIds.email, "");
    }

    public static String getLanguage(Context context) {
        return getString(context, StringIds.language, "");
    }

    /**
     * Fetch the current user's profile.
     */
    public static UserProfile getProfile(Context context) {
        // Reads and parses only on a cache miss. Later calls return the same object until
        // setProfile or clear replaces it.
        if (cachedProfile == null) {
            String profileSer = getString(context, StringIds.userProfile, "");
            Gson serializer = new Gson();
            // With nothing stored, the empty default makes Gson return null. The cache then stays
            // null and the next call reads the file again.
            cachedProfile = serializer.fromJson(profileSer, UserProfile.class);
        }
        return cachedProfile;
    }

    /**
     * Fetch the current user's extra profile data.
     */
    public static CreditSummary getExtraProfile(Context context) {
        // Gson maps the empty default to null, so this returns null when nothing was stored.
        String profileSer = getString(context, StringIds.extraProfile, "");
        Gson serializer = new Gson();
        return serializer.fromJson(profileSer, CreditSummary.class);
    }
    public static void setAuthToken(Context context, String value) {
        putString(context, StringIds.authToken, value);
    }
    public static void setRefreshToken(Context context, String value) {
        putString(context, StringIds.refreshToken, value);
    }

    public static void setUserId(Context context, Integer value) {
        putInt(context, StringIds.userId, value);
    }

    public static void setBiometricEnabled(Context context, boolean value) {
        putBoolean(context, StringIds.biometricEnabled, value);
    }

    public static void setBiometricLoginEnabled(Context context, boolean value) {
        putBoolean(context, StringIds.biometricLoginEnabled, value);
    }

    // The access token is the one kept under authToken; callers name it access token or session token.
    public static String getAccessToken(Context context) {
        return getAuthToken(context);
    }
    /**
     * Writes the same key as setAuthToken, so either setter overwrites the other's value.
     */
    public static void setAccessToken(Context context, String value) {
        setAuthToken(context, value);
    }
    public static String getToken(Context context) {
        return getAuthToken(context);
    }
    public static String getSessionToken(Context context) {
        return getAuthToken(context);
    }
    /**
     * Both getUser and getUserProfile return the shared cached object from getProfile.
     */
    public static UserProfile getUser(Context context) {
        return getProfile(context);
    }
    public static UserProfile getUserProfile(Context context) {
        return getProfile(context);
    }
    public static void saveEmail(Context context, String value) {
        setEmail(context, value);
    }
    /**
     * The literal key password selects the String-key overload of putString below, not a resource
     * lookup.
     */
    public static void setPassword(Context context, String value) {
        putString(context, "password", value);
    }
    public static void savePassword(Context context, String value) {
        setPassword(context, value);
    }
    public static String getPassword(Context context) {
        return getString(context, "password", "");
    }
    /**
     * setFiscalCode and setFiscalCodeFlag forward here, so all three write the literal key
     * is_fiscalcode.
     */
    public static void setFiscalCodeStatus(Context context, int value) {
        putInt(context, "is_fiscalcode", value);
    }
    public static void setFiscalCode(Context context, int value) {
        setFiscalCodeStatus(context, value);
    }
    public static void setFiscalCodeFlag(Context context, int value) {
        setFiscalCodeStatus(context, value);
    }
    /**
     * Returns 0 when never set, the same as an explicit 0.
     */
    public static int getFiscalCodeStatus(Context context) {
        return getInt(context, "is_fiscalcode", 0);
    }
    public static void setFirebaseToken(Context context, String value) {
        putString(context, "firebase_token", value);
    }
    public static String getFirebaseToken(Context context) {
        return getString(context, "firebase_token", "");
    }
    public static void setFacebookId(Context context, Integer value) {
        // null removes the key instead of storing a number, so getFacebookId can report the id as
        // absent.
        if (value == null) {
            getEditor(context).remove("facebook_id").apply();
        } else {
            putInt(context, "facebook_id", value);
        }
    }
    /**
     * Null when no Facebook id was stored.
     */
    public static Integer getFacebookId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCE_FILE", Context.MODE_PRIVATE);
        // contains is checked first because getInt's default 0 would otherwise look like a stored
        // id of 0.
        return preferences.contains("facebook_id") ? preferences.getInt("facebook_id", 0) : null;
    }
    public static void setFacebookAccessToken(Context context, String value) {
        putString(context, "facebook_access_token", value);
    }
    public static String getFacebookAccessToken(Context context) {
        return getString(context, "facebook_access_token", "");
    }
    // Its one caller (OrangeActivity) hands it to OrangeApi as the access token: the server keeps
    // the cart by session, so the cart id is the session's token.
    public static String getCartId(Context context) {
        return getAuthToken(context);
    }
    public static void setLoggedOut(Context context, boolean value) {
        // Writes the literal key logged_out straight through an editor, without a helper. clear
        // removes it along with everything else.
        getEditor(context).putBoolean("logged_out", value).apply();
    }
    // The settings screen's fingerprint switches are the biometric flags: opening the app is the
    // login, the shop is the payment, downloads use the general flag.
    public static boolean isFingerprintOpenEnabled(Context context) {
        return isBiometricLoginEnabled(context);
    }
    public static void setFingerprintOpenEnabled(Context context, boolean value) {
        setBiometricLoginEnabled(context, value);
    }
    public static boolean isFingerprintShopEnabled(Context context) {
        return isBiometricPaymentEnabled(context);
    }
    public static void setFingerprintShopEnabled(Context context, boolean value) {
        setBiometricPaymentEnabled(context, value);
    }
    public static boolean isFingerprintDownloadEnabled(Context context) {
        return isBiometricEnabled(context);
    }
    public static void setFingerprintDownloadEnabled(Context context, boolean value) {
        setBiometricEnabled(context, value);
    }
    /**
     * Same as clear, including dropping the cached profile.
     */
    public static void clearPreferences(Context context) {
        clear(context);
    }

    /**
     * String-key overloads use the key as written, with no resource lookup, yet read and write the
     * same PREFERENCE_FILE as the int-key versions.
     */
    private static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("PREFERENCE_FILE", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
    private static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("PREFERENCE_FILE", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
    private static void putString(Context context, String key, String value) {
        getEditor(context).putString(key, value).apply();
    }
    private static void putInt(Context context, String key, int value) {
        getEditor(context).putInt(key, value).apply();
    }
}
