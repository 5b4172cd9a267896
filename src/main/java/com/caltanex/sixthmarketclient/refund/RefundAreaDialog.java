/*
 * Shows a dialog fragment with the refund area information layout, sized to 90% of the screen
 * width, whose only wired behaviour is a close button that dismisses it. Views are looked up
 * through getViewById, which caches each found view by id in viewsById. The close button is wired
 * in onViewCreated, once a root view exists, and the cache is emptied in onDestroyView so a
 * recreated view hierarchy is looked up afresh.
 */
package com.caltanex.sixthmarketclient.refund;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RefundAreaDialog extends DialogFragment {
    public static final Companion Companion = new Companion();
    public Map<Integer, View> viewsById = new LinkedHashMap<>();

    private final void onCloseClick(View view) {
        dismiss();
    }

    // Runs the close handler between the click instrumentation's enter and exit hooks.
    private static void onCloseClickTraced(RefundAreaDialog dialog, View view) {
        d.d.a.c.a.g(view);
        // The exit hook is called on both the normal and the throwing path, so each enter call is
        // matched before the Throwable is rethrown.
        try {
            dialog.onCloseClick(view);
            d.d.a.c.a.h();
            return;
        } catch (Throwable e) {
            d.d.a.c.a.h();
            throw e;
        }
    }

    /**
     * The layout must contain the close button as an ImageView; if getViewById returned null here,
     * the setOnClickListener call would throw.
     */
    private final void setupListeners() {
        ((ImageView) getViewById(ViewIds.closeButton)).setOnClickListener(view -> onCloseClickTraced(this, view));
    }

    public static final class Companion {
        private Companion() {
        }

        public final RefundAreaDialog create() {
            return new RefundAreaDialog();
        }
    }

    public void clearViews() {
        this.viewsById.clear();
    }

    /**
     * A miss, including when there is no root view yet or any more, returns null without caching,
     * so a later call tries findViewById again.
     */
    public View getViewById(int id) {
        View found;
        Map<Integer, View> cache = this.viewsById;
        View view = cache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null || (found = root.findViewById(id)) == null) {
                return null;
            }
            cache.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window;
        Dialog dialog = getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null) {
            // Clears the window's default dialog background so only the inflated layout is drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return inflater.inflate(R.layout.dialog_info_refund_area, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onStart() {
        Window window;
        super.onStart();
        // Width is 90% of the display width, truncated: a 1080-pixel-wide screen gives 972. The -2
        // height is WRAP_CONTENT, and this is done in onStart because the dialog window exists by
        // then.
        int i = (int) (getResources().getDisplayMetrics().widthPixels * 0.9d);
        Dialog dialog = getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null) {
            window.setLayout(i, -2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
    }
}
