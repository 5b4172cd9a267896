package app.dialog.callbacks;

/**
 * Receives an unread notification count.
 */
public interface CountCallback {
    void onResult(int count);
}
