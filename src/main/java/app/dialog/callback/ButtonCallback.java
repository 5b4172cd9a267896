package app.dialog.callback;

import androidx.appcompat.app.AlertDialog;

/**
 * The two buttons of a dialog. DialogHelper reports onPositive and onNegative; callers name them
 * onConfirm / onCancel, onPositiveClick / onNegativeClick or onPrimary / onSecondary, and an
 * implementation writes the pair it uses. Unhandled, a button closes the dialog.
 */
public interface ButtonCallback {
    default void onPositive(AlertDialog dialog) {
        onConfirm(dialog);
    }

    default void onNegative(AlertDialog dialog) {
        onCancel(dialog);
    }

    default void onConfirm(AlertDialog dialog) {
        onPositiveClick(dialog);
    }

    default void onCancel(AlertDialog dialog) {
        onNegativeClick(dialog);
    }

    default void onPositiveClick(AlertDialog dialog) {
        onPrimary(dialog);
    }

    default void onNegativeClick(AlertDialog dialog) {
        onSecondary(dialog);
    }

    default void onPrimary(AlertDialog dialog) {
        dialog.dismiss();
    }

    default void onSecondary(AlertDialog dialog) {
        dialog.dismiss();
    }
}
