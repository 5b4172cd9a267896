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
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view instanceof TextView && view.isShown() && view.getId() != View.NO_ID) {
            String text = ((TextView) view).getText().toString();
            try {
                String id = view.getResources().getResourceEntryName(view.getId()).replace("_", "").toLowerCase(Locale.ROOT);
                if (text.trim().contains(" ") && id.endsWith(text.replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ROOT))) found.add(text);
            } catch (Resources.NotFoundException generated) {
                // an id made at run time names nothing
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }
}
