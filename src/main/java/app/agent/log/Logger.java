package app.agent.log;

import android.util.Log;

/**
 * Log lines of the agent, written to the Android log. Lines go out at once, so flush has nothing
 * left to write.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void flush() {
    }
}
