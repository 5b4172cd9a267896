/*
 * Enumerates authorization options, each carrying the string key exposed through val.
 */
package app.util;

public enum AuthorizationOption {
    FAIL_ON_INSUFFICIENT_SCOPE("com.amazon.identity.auth.device.authorization.failOnInsufficientScope");
    
    public final String val;

    private AuthorizationOption(String value) {
        this.val = value;
    }
}
