package app.core;

/**
 * The backend stage the sign-in library talks to.
 */
public enum Stage {
    PROD
}
