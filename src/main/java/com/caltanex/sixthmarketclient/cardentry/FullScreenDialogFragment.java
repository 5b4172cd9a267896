/*
 * Base for full-screen dialogs: onCreate picks a title-less full-screen style, and onStart
 * stretches the dialog window to fill the screen.
 */
package com.caltanex.sixthmarketclient.cardentry;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.caltanex.sixthmarketclient.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base dialog fragment shown full screen without a title.
 */
public class FullScreenDialogFragment extends DialogFragment {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the style applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window are looked up here, after they have been created; either one
        // being null skips the resizing.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
