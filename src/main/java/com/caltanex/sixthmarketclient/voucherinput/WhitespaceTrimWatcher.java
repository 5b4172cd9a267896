/*
 * Strips leading and trailing characters at or below ' ' from an EditText on each change, but only
 * when the text contains a plain space. The other TextWatcher callbacks do nothing.
 */
package com.caltanex.sixthmarketclient.voucherinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WhitespaceTrimWatcher implements TextWatcher {

    private final EditText editText;

    public WhitespaceTrimWatcher(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "editText");
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // Reads the widget's whole current text, not just the changed range of charSequence.
        String text = editText.getText().toString();
        // A text with only tabs or newlines at its ends and no space anywhere is left as it is.
        if (StringsKt.contains(text, " ", false)) {
            int startIndex = 0;
            int endIndex = text.length() - 1;
            boolean startSearch = false;

            // Skips whitespace from the start, then from the end
            while (startIndex <= endIndex) {
                // Character.compare at or below zero accepts the space and every control
                // character, the same test String.trim uses.
                boolean isSpace = Character.compare(text.charAt(!startSearch ? startIndex : endIndex), ' ') <= 0;
                if (startSearch) {
                    if (isSpace) {
                        --endIndex;
                    } else
                        break;
                } else {
                    if (isSpace)
                        ++startIndex;
                    else
                        startSearch = true;
                }
            }

            // For "  ab " the loop stops with startIndex 2 and endIndex 3, giving "ab"; for "   "
            // startIndex passes endIndex and the result is empty.
            String trimmed = text.subSequence(startIndex, endIndex + 1).toString();
            // Only a changed text is set again (setting it fires this watcher once more), with the
            // cursor kept at its end.
            if (!trimmed.equals(text)) {
                editText.setText(trimmed);
                editText.setSelection(trimmed.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
