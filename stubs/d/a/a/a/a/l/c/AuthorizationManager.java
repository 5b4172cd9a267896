// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.authorization.AuthorizationManager:
// authorize grants the scopes asked for to the account signed in on this phone (User.getSignedIn) and
// hands a local access token to the listener of its request context, or answers "cancelled" when no
// account is signed in. getToken answers the current token when its scopes were granted (else no
// token), signOut forgets the token. Nothing is asked of a server.
package d.a.a.a.a.l.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.a.a.a.a.AuthError;
import d.a.a.a.a.l.Listener;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class AuthorizationManager {
    private static String token;
    private static User tokenUser;
    private static final Set<String> granted = new LinkedHashSet<>();

    private AuthorizationManager() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void authorize(AuthorizeRequest request) {
        User user = User.getSignedIn();
        if (user == null) {
            request.requestContext.deliverCancel(new AuthCancellation("Sign-in is not available"));
            return;
        }
        String newToken;
        synchronized (AuthorizationManager.class) {
            if (tokenUser != user) granted.clear();
            for (Scope scope : request.scopes) granted.add(scope.getName());
            tokenUser = user;
            token = "Atza|local-" + UUID.randomUUID().toString().replace("-", "");
            newToken = token;
        }
        request.requestContext.deliverSuccess(new AuthorizeResult(newToken));
    }

    public static void getToken(Context context, Scope[] scopes, Listener<AuthorizeResult, AuthError> listener) {
        String current;
        synchronized (AuthorizationManager.class) {
            boolean all = true;
            for (Scope scope : scopes) all &= granted.contains(scope.getName());
            current = all && tokenUser == User.getSignedIn() ? token : null;
        }
        post(() -> listener.onSuccess(new AuthorizeResult(current)));
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        forget();
        post(() -> listener.onSuccess(null));
    }

    static synchronized void forget() {
        token = null;
        tokenUser = null;
        granted.clear();
    }

    /** The account the current token authorizes, limited to the granted scopes; null when none. */
    static synchronized User authorizedUser() {
        return token == null || tokenUser != User.getSignedIn() ? null : tokenUser.limitedTo(granted);
    }

    /**
     * Not an SDK member: Amazon's profile service, which a server asks with the token the app sends
     * it (the stand-in backend asks this): the account the token authorizes, or null.
     */
    public static User userOfToken(String accessToken) {
        synchronized (AuthorizationManager.class) {
            return accessToken != null && accessToken.equals(token) ? authorizedUser() : null;
        }
    }
}
