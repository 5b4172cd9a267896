package com.caltanex.sixthmarketclient.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A loading dialog over the whole activity: the SxcProgressFullScreenView overlay shown in a
 * dialog that the back key cannot close. An activity has at most one, found by its tag, so a
 * second show does nothing and hide closes the one shown.
 */
public final class LoadingDialog extends DialogFragment {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "LoadingDialog";

    public LoadingDialog() {
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return new SxcProgressFullScreenView(inflater.getContext(), null);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public static final void show(FragmentActivity activity) {
        Companion.show(activity);
    }

    public static final void hide(FragmentActivity activity) {
        Companion.dismiss(activity);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Does nothing while one is already shown, or once the activity has saved its state (a
         * fragment cannot be added then).
         */
        public final void show(FragmentActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag(TAG) != null) {
                return;
            }
            // showNow adds it at once, so a hide that follows straight away finds it.
            new LoadingDialog().showNow(fragmentManager, TAG);
        }

        public final void dismiss(FragmentActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment instanceof LoadingDialog) {
                ((LoadingDialog) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
