package app;

/**
 * A failure of the sign-in service, with its kind.
 */
public class AuthError extends Exception {
    public enum ErrorCode {
        ERROR_THREAD
    }

    private final ErrorCode code;

    public AuthError(String message, Throwable cause, ErrorCode code) {
        super(message, cause);
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }
}
