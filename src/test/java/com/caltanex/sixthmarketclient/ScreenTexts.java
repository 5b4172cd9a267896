package com.caltanex.sixthmarketclient;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Texts a screen shows that only spell their view's id ("Checkout user id" on labelCheckoutUserId): names, not words for the user. */
public final class ScreenTexts {
    private ScreenTexts() {}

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
