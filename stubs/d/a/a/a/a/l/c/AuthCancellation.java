// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.authorization.AuthCancellation.
package d.a.a.a.a.l.c;

public final class AuthCancellation {
    private final String description;

    public AuthCancellation(String description) {
        this.description = description;
    }

}
