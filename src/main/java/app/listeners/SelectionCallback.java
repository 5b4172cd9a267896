/*
 * Callback with a single method that hands over an AlertDialog, an EditText and the original
 * String value.
 */
package app.listeners;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public interface SelectionCallback {
    void onEditDialogCallback(AlertDialog dialog, EditText editText, String originalValue);
}
