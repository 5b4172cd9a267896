/*
 * Forwards tagged messages to android.util.Log: plain messages at info level, failures at error
 * level with the throwable attached.
 */
package common.utils.log;

import android.util.Log;

/**
 * Tagged logging of the sign-in library.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
