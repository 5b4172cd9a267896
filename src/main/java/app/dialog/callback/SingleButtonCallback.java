package app.dialog.callback;

import androidx.appcompat.app.AlertDialog;

/**
 * The one button of a message dialog.
 */
public interface SingleButtonCallback {
    void onConfirm(AlertDialog dialog);
}
