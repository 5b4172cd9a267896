package core.shared.common.callback;

/**
 * Told whether a chat operation completed.
 */
public interface ResultCallback {
    void onComplete(boolean result);
}
