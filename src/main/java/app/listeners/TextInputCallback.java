/*
 * Callback with a single method receiving an AlertDialog and an EditText.
 */
package app.listeners;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public interface TextInputCallback {
    void onInput(AlertDialog dialog, EditText editText);
}
