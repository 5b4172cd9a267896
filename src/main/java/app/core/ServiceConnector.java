package app.core;

import android.content.Context;

/**
 * Hands out the sign-in service. No sign-in service is installed on this device, so none is
 * bound: getService answers null and a retryable call skips its attempts.
 */
public class ServiceConnector {
    private static AuthService bound;

    public AuthService getService(Context context, boolean fresh) {
        if (fresh) {
            release(context);
        }
        return bound;
    }

    public static void release(Context context) {
        bound = null;
    }
}
