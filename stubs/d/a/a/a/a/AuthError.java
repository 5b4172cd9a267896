// Stand-in for Login with Amazon's com.amazon.identity.auth.device.AuthError (shortened package d.a.a.a.a).
package d.a.a.a.a;

public class AuthError extends Exception {
    public AuthError(String message) {
        super(message);
    }
}
