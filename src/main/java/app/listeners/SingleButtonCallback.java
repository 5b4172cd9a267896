package app.listeners;

import androidx.appcompat.app.c_2;

public interface SingleButtonCallback {
    /**
     * Has a single abstract method receiving the dialog, so a lambda fits.
     */
    void onSingleButtonPressed(c_2 dialog);
}
