// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.authorization.User: with nobody
// signed in, fetch answers with an error. e/c/d/f = user id, email, account (postal code), name.
package d.a.a.a.a.l.c;

import android.content.Context;

import d.a.a.a.a.AuthError;
import d.a.a.a.a.l.Listener;

public final class User {
    private final String userId;
    private final String email;
    private final String account;
    private final String name;

    private User(String userId, String email, String account, String name) {
        this.userId = userId;
        this.email = email;
        this.account = account;
        this.name = name;
    }

    public static void fetch(Context context, Listener<User, AuthError> listener) {
        AuthorizationManager.post(() -> listener.onError(new AuthError("Not signed in")));
    }

    public String e() {
        return userId;
    }

    public String c() {
        return email;
    }

    public String d() {
        return account;
    }

    public String f() {
        return name;
    }
}
