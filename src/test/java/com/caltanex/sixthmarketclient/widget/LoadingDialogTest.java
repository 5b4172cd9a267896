/*
 * Checks with Robolectric that LoadingDialog.show adds at most one non-cancelable, showing
 * LoadingDialog fragment to an activity, and that hide removes it. It also checks that show adds
 * nothing once the activity has saved its state. The shown helper counts the dialogs only after it
 * runs pending main-looper work.
 */
package com.caltanex.sixthmarketclient.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    /** The LoadingDialogs the activity holds (also used by ExtensionsKtTest). */
    public static List<LoadingDialog> shown(FragmentActivity activity) {
        // Runs pending main-looper work first, so that fragment transactions posted by show or
        // hide are applied before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<LoadingDialog> result = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoadingDialog) result.add((LoadingDialog) f);
        }
        return result;
    }

    @Test
    public void anActivityShowsAtMostOneUncancelableLoadingDialog() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();

        LoadingDialog.show(activity);
        // A second show while one dialog is up must not add another, so the count below stays 1.
        LoadingDialog.show(activity);
        List<LoadingDialog> dialogs = shown(activity);
        assertEquals(1, dialogs.size());
        assertFalse(dialogs.get(0).isCancelable());
        assertTrue(dialogs.get(0).getDialog().isShowing());

        LoadingDialog.hide(activity);
        assertEquals(0, shown(activity).size());

        // Once the activity saved its state no fragment may be added: show does nothing.
        controller.pause().saveInstanceState(new Bundle()).stop();
        LoadingDialog.show(activity);
        assertEquals(0, shown(activity).size());
    }
}
