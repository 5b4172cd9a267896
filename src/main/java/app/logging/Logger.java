package app.logging;

import android.util.Log;

import timber.log.Timber;

/**
 * Error logging: through Timber for the app, tagged for the sign-in library's storage.
 */
public final class Logger {
    private Logger() {
    }

    public static void e(Throwable throwable, String message) {
        Timber.e(throwable, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
