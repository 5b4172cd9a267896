// Stand-in for the Facebook SDK's com.facebook.login.LoginManager: log-in asks nothing of a server. When
// an account is signed in on this phone (FacebookAccount), it grants the read permissions asked for,
// makes a local access token current and reports success to the callback registered through the
// CallbackManager; with no account it reports a cancel. Log-out clears the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAccount;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.UUID;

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
                        AccessToken token = AccessToken.Companion.getCurrentAccessToken();
                        if (resultCode == Activity.RESULT_OK && token != null) {
                            callback.onSuccess(new LoginResult(token));
                        } else {
                            callback.onCancel();
                        }
                        return true;
                    });
        }
    }

    /**
     * The login activity is never shown: the result is delivered at once, the way onActivityResult
     * would deliver it: RESULT_OK with a new current token for the account signed in on this phone,
     * or RESULT_CANCELED when there is none.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager manager = callbackManager;
        if (manager == null) {
            return;
        }
        FacebookAccount account = FacebookAccount.getSignedIn();
        int resultCode = Activity.RESULT_CANCELED;
        if (account != null) {
            String token = "local-fb-" + UUID.randomUUID().toString().replace("-", "");
            AccessToken.Companion.setCurrentAccessToken(new AccessToken(token, account.id, permissions));
            resultCode = Activity.RESULT_OK;
        }
        final int result = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> manager.onActivityResult(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), result, new Intent()));
    }

    public void logOut() {
        AccessToken.Companion.setCurrentAccessToken(null);
    }
}
