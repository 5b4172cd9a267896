package app.core;

/**
 * The bound sign-in service a retryable call runs against.
 */
public interface AuthService {
}
