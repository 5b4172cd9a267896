package app.listeners;

import android.widget.EditText;

import androidx.appcompat.app.c_2;

public interface SelectionCallback {
    /**
     * Passes the value from before editing, so the implementer can compare it with the input.
     */
    void onEditDialogCallback(c_2 dialog, EditText editText, String originalValue);
}
