package app.dialog.callback;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * The confirm button of a dialog with a text field and a choice: the dialog, the field and the
 * chosen entry.
 */
public interface SelectionCallback {
    void onSelection(AlertDialog dialog, EditText editText, String selection);
}
