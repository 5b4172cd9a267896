package app.dialog.callbacks;

/**
 * Receives an encoded string (Base64 data or a code).
 */
public interface Base64Callback {
    void onResult(String result);
}
