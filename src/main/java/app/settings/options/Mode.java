package app.settings.options;

/**
 * How the sign-in library picks its stage: AUTO follows the app's build.
 */
public enum Mode {
    AUTO
}
