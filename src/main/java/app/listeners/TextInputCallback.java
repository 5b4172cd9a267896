package app.listeners;

import android.widget.EditText;

import androidx.appcompat.app.c_2;

public interface TextInputCallback {
    /**
     * Receives the dialog together with an EditText to read the input from.
     */
    void onInput(c_2 dialog, EditText editText);
}
