/*
 * Gives callers other names for the locale, language, country, random-byte and date helpers
 * inherited from LocaleUtils; each method only returns the result of one call and keeps no state.
 */
package app.dialog;

import android.content.Context;

import java.util.Locale;

/**
 * The app's helpers under the name most callers use; the helpers themselves are LocaleUtils'.
 */
public class AppUtils extends LocaleUtils {
    public static final int DEFAULT_FONT = DEFAULT_VALUE;

    public static boolean isUsRegion(Context context) {
        return isUsLocale(context);
    }

    public static String getLanguageIso(Context context) {
        return getSavedLanguage(context);
    }

    public static String getCountryIsoId(Context context) {
        return getCountryCode(context);
    }

    /**
     * Unlike getLanguageIso, this reads the JVM's default locale rather than the saved language.
     */
    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    public static byte[] randomBytes() {
        return generateRandomBytes();
    }

    public static String formatDate(Context context, String dateString, String targetDateFormat) {
        return formatLocalizedDate(context, dateString, targetDateFormat);
    }
}
