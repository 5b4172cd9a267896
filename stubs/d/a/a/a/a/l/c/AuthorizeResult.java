// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.authorization.AuthorizeResult:
// a() is the access token, null when nobody is signed in.
package d.a.a.a.a.l.c;

public final class AuthorizeResult {
    private final String accessToken;

    public AuthorizeResult(String accessToken) {
        this.accessToken = accessToken;
    }

    public String a() {
        return accessToken;
    }
}
