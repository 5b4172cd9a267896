// Stand-in for the Facebook SDK's com.facebook.login.LoginManager: log-in asks nothing of a server and
// reports a cancel to the callback registered through the CallbackManager; log-out clears the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private CallbackManager callbackManager;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
        callbackManager = manager;
        if (manager instanceof CallbackManagerImpl) {
            ((CallbackManagerImpl) manager).registerCallback(
                    CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                    (resultCode, data) -> {
                        callback.onCancel();
                        return true;
                    });
        }
    }

    /**
     * The login activity is never shown: the result "cancelled" is delivered at once, the way
     * onActivityResult would deliver it.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager manager = callbackManager;
        if (manager == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> manager.onActivityResult(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                Activity.RESULT_CANCELED, new Intent()));
    }

    public void logOut() {
        AccessToken.Companion.setCurrentAccessToken(null);
    }
}
