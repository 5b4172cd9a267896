// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.authorization.AuthorizationManager:
// nobody is ever signed in. authorize answers "cancelled" to the listener of its request context,
// getToken answers with no token, signOut succeeds. Nothing is asked of a server.
package d.a.a.a.a.l.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.a.a.a.a.AuthError;
import d.a.a.a.a.l.Listener;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void authorize(AuthorizeRequest request) {
        request.requestContext.deliverCancel(new AuthCancellation("Sign-in is not available"));
    }

    public static void getToken(Context context, Scope[] scopes, Listener<AuthorizeResult, AuthError> listener) {
        post(() -> listener.onSuccess(new AuthorizeResult(null)));
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        post(() -> listener.onSuccess(null));
    }
}
