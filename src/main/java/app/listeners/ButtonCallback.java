package app.listeners;

import androidx.appcompat.app.AlertDialog;

public interface ButtonCallback extends app.dialog.callback.ButtonCallback {
    /**
     * The long-press and press callbacks both receive the same dialog type. Here the dialog's
     * primary (confirm) button reports onDialogDismissed and its secondary button onDialogShown.
     */
    void onDialogShown(AlertDialog dialog);
    void onDialogDismissed(AlertDialog dialog);

    @Override
    default void onPositive(AlertDialog dialog) {
        onDialogDismissed(dialog);
    }

    @Override
    default void onNegative(AlertDialog dialog) {
        onDialogShown(dialog);
    }
}
