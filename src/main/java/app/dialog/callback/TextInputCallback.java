package app.dialog.callback;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * A button of a dialog with a text field: the dialog and the field.
 */
public interface TextInputCallback {
    void onText(AlertDialog dialog, EditText editText);
}
