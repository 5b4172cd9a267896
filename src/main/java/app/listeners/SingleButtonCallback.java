/*
 * Callback with a single method receiving an AlertDialog, so a lambda can implement it.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;

public interface SingleButtonCallback {
    void onSingleButtonPressed(AlertDialog dialog);
}
