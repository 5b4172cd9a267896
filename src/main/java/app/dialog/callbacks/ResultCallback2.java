package app.dialog.callbacks;

/**
 * Receives whether an operation succeeded.
 */
public interface ResultCallback2 {
    void onResult(boolean result);
}
