package app.dialog.callback;

/**
 * Called when the camera may be used for scanning.
 */
public interface BarcodeScannerCallback {
    void onCameraRequested();
}
