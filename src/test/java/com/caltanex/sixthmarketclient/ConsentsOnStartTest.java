package com.caltanex.sixthmarketclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.login.ConsentsDialogFragment;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.dialog.SessionManager;

/** The main screen's consents check: a user who has not accepted every consent is asked on start. */
@RunWith(RobolectricTestRunner.class)
public class ConsentsOnStartTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void theConsentsAreAskedAndTheAnswersStored() {
        JsonObject user = annaWithConsentsOpen();

        MainActivity main = ShellSession.openMain();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        List<CheckBox> boxes = boxes(dialog);
        View confirm = dialog.getDialog().getWindow().getDecorView().findViewById(ViewIds.confirmButton);
        // Each box reads its consent's label above it, with no text of its own.
        assertEquals("", boxes.get(0).getText().toString());
        // The mandatory consents (terms, privacy) must be ticked before the dialog can be confirmed.
        assertFalse(confirm.isEnabled());
        boxes.get(0).setChecked(true);
        assertFalse(confirm.isEnabled());
        boxes.get(1).setChecked(true);
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        BackendRule.waitFor("consents stored", () -> user.get("is_all_accepted").getAsInt() == 1);
        JsonObject answers = user.getAsJsonObject("consents");
        assertEquals(1, answers.get("terms").getAsInt());
        assertEquals(1, answers.get("privacy").getAsInt());
        assertEquals(0, answers.get("marketing").getAsInt());
    }

    @Test
    public void aRotationWhileTheConsentsShowAsksAgainInAFreshDialog() {
        annaWithConsentsOpen();
        ActivityController<MainActivity> controller = ShellSession.startMain();
        rule.settle();

        MainActivity rotated = controller.recreate().get();
        rule.settle();
        // The restored dialog, which lost its callback, closes; the screen's own start shows a new one.
        List<Fragment> dialogs = new ArrayList<>();
        for (Fragment f : rotated.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConsentsDialogFragment) dialogs.add(f);
        }
        assertEquals(1, dialogs.size());
        DialogFragment fresh = (DialogFragment) dialogs.get(0);
        assertTrue(fresh.getDialog().isShowing());
        boxes(fresh);
    }

    /** Anna, signed in, who has not accepted every consent: so says the server and her saved profile. */
    private JsonObject annaWithConsentsOpen() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi").user;
        user.addProperty("is_all_accepted", 0);
        UserProfile saved = SessionManager.getProfile(context);
        saved.isAllAccepted = 0;
        SessionManager.setProfile(context, saved);
        return user;
    }

    /** The dialog's three consent boxes, once its consents have loaded. */
    private static List<CheckBox> boxes(DialogFragment dialog) {
        View root = dialog.getDialog().getWindow().getDecorView();
        List<CheckBox> boxes = new ArrayList<>();
        BackendRule.waitFor("consent boxes", () -> {
            boxes.clear();
            collect(root, boxes);
            return boxes.size() == 3;
        });
        return boxes;
    }

    private static void collect(View view, List<CheckBox> out) {
        if (view instanceof CheckBox) out.add((CheckBox) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
