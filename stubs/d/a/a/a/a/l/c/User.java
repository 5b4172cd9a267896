// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.authorization.User: the Amazon
// account signed in on this phone. It starts as a local account; a test may set another one, or none,
// in which case authorization ends cancelled. fetch answers the account authorized by the current
// token with the fields its granted scopes allow ("profile": id, name, e-mail; "profile:user_id": id;
// "postal_code": postal code), or an error when nobody has authorized.
// e/c/d/f = user id, email, account (postal code), name.
package d.a.a.a.a.l.c;

import android.content.Context;

import d.a.a.a.a.AuthError;
import d.a.a.a.a.l.Listener;

import java.util.Set;

public final class User {
    private static User signedIn =
            new User("amzn1.account.LOCALUSER", "local.user@marketplace.example", "Local User", null);

    private final String userId;
    private final String email;
    private final String account;
    private final String name;

    public User(String userId, String email, String name, String postalCode) {
        this.userId = userId;
        this.email = email;
        this.account = postalCode;
        this.name = name;
    }

    /** Not an SDK member: the account signed in on this phone, or null. */
    public static synchronized User getSignedIn() {
        return signedIn;
    }

    /** Not an SDK member: signs another account in on this phone (null: none). */
    public static synchronized void setSignedIn(User user) {
        signedIn = user;
    }

    /** The fields of this account that the granted scopes allow. */
    User limitedTo(Set<String> scopes) {
        boolean profile = scopes.contains("profile");
        return new User(profile || scopes.contains("profile:user_id") ? userId : null,
                profile ? email : null, profile ? name : null,
                scopes.contains("postal_code") ? account : null);
    }

    public static void fetch(Context context, Listener<User, AuthError> listener) {
        User user = AuthorizationManager.authorizedUser();
        AuthorizationManager.post(() -> {
            if (user == null) listener.onError(new AuthError("Not signed in"));
            else listener.onSuccess(user);
        });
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
