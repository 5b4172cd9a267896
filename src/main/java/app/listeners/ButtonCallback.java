package app.listeners;

import androidx.appcompat.app.c_2;

public interface ButtonCallback {
    /**
     * The long-press and press callbacks both receive the same dialog type.
     */
    void onButtonLongPress(c_2 dialog);
    void onButtonPress(c_2 dialog);
}
