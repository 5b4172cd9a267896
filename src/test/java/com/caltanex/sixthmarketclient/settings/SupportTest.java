/*
 * Opens SupportActivity with an explicit intent after saving a profile, with no backend rule
 * involved. It clicks the button labelled "Contact support", found by its text in the view tree.
 * It then checks that the started intent targets the help centre activity. Finally it checks that
 * the help centre, built from that intent, shows a visible "Contact us" button.
 */
package com.caltanex.sixthmarketclient.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.caltanex.common.models.profile.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.SessionManager;

import zendesk.support.guide.HelpCenterActivity;

/** T4: the support screen (started by its intent: nothing in the app opens it) opens the Zendesk help centre. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    /**
     * Walks depth first, the view itself before its children in order, and returns the first
     * match; null if none, so a missing button fails the caller with a NullPointerException.
     */
    private static Button buttonWithText(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void contactSupportOpensTheHelpCentreWithItsContactButton() {
        Context context = RuntimeEnvironment.getApplication();
        UserProfile saved = new UserProfile();
        saved.userId = "7";
        saved.email = "anna@example.com";
        saved.firstname = "Anna";
        saved.lastname = "Rossi";
        saved.country = "it";
        // The profile is saved before the activity is built; no token is set.
        SessionManager.setProfile(context, saved);

        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, new Intent(context, SupportActivity.class)).setup().get();
        buttonWithText(support.getWindow().getDecorView(), "Contact support").performClick();
        Intent next = shadowOf(support).getNextStartedActivity();
        assertEquals(HelpCenterActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, so the help centre gets whatever configuration the
        // support screen put into it.
        Activity helpCentre = Robolectric.buildActivity(HelpCenterActivity.class, next).setup().get();
        View screen = helpCentre.getWindow().getDecorView();
        assertEquals(View.VISIBLE, buttonWithText(screen, "Contact us").getVisibility());
    }
}
