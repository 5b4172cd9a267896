/*
 * Gives typed access to a pay screen layout holding a full-screen progress view and a WebView,
 * either by inflating activity_pay_hub or by binding an existing root. Both paths end in bind,
 * which fails with the resource name of the first required view it can't find.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

public final class PayHubBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SxcProgressFullScreenView progressView;

    @NonNull
    public final WebView webView;

    private PayHubBinding(@NonNull ConstraintLayout rootView, @NonNull SxcProgressFullScreenView progressView,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.progressView = progressView;
        this.webView = webView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PayHubBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PayHubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach false and adds the root afterwards. When attachToParent is
        // true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_pay_hub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PayHubBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so after a break id names the view that wasn't found.
        missingId: {
            id = R.id.sxcProgress;
            SxcProgressFullScreenView progressView = rootView.findViewById(id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new PayHubBinding((ConstraintLayout) rootView, progressView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
