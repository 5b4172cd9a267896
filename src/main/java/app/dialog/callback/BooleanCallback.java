package app.dialog.callback;

/**
 * Receives a yes/no answer (e.g. whether the user is authenticated).
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
