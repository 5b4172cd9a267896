package com.caltanex.sixthmarketclient;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** What a screen's views say to the user. */
public final class ScreenTexts {
    private ScreenTexts() {}

    /** The words of the views named: a field's hint, any other view's text. */
    public static List<String> of(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            View view = root.findViewById(id);
            out.add(String.valueOf(view instanceof TextInputLayout ? ((TextInputLayout) view).getHint()
                    : view instanceof EditText ? ((EditText) view).getHint() : ((TextView) view).getText()));
        }
        return out;
    }

    /** Texts shown that only spell their view's id ("Checkout user id" on labelCheckoutUserId): names, not words for the user. */
    public static List<String> names(View root) {
        List<String> found = new ArrayList<>();
        for (TextView view : shown(root)) {
            if (view.getId() == View.NO_ID) continue;
            String text = view.getText().toString();
            try {
                String id = view.getResources().getResourceEntryName(view.getId()).replace("_", "").toLowerCase(Locale.ROOT);
                if (text.trim().contains(" ") && id.endsWith(text.replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ROOT))) found.add(text);
            } catch (Resources.NotFoundException generated) {
                // an id made at run time names nothing
            }
        }
        return found;
    }

    /** The text views under root (root included) that are visible, with every view between, in layout order. */
    public static List<TextView> shown(View root) {
        List<TextView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
