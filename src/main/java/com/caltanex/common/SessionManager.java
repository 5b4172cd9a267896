package com.caltanex.common;

import android.content.Context;

import com.caltanex.common.models.profile.UserProfile;

/**
 * The wallet screens' entry to the saved session; the session itself is kept by
 * app.dialog.SessionManager.
 */
public final class SessionManager {

    private SessionManager() {
    }

    /**
     * The signed-in user's saved profile, or null when no one is signed in.
     */
    public static UserProfile getUser(Context context) {
        return app.dialog.SessionManager.getUser(context);
    }
}
