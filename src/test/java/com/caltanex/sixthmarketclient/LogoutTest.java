/*
 * Checks logging out from the navigation drawer: a session is stored, the main screen opens and
 * waits for its push token to register, and then the drawer's log-out button is used twice. The
 * first confirmation is cancelled and must leave the activity, the saved profile and the server
 * token intact. The second is accepted and must start the login chooser, finish the main screen,
 * remove the push device and the server token, clear the phone's data, and call unregister before
 * logout. Buttons are located by their visible label through a depth-first walk of each view tree.
 */
package com.caltanex.sixthmarketclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caltanex.sixthmarketclient.login.LoginChooserActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.SessionManager;

/** S6: log out from the drawer: the push token and the session end on the server and on the phone. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    /**
     * The rule's backend store and recorded calls are what the assertions below read to see the
     * server's side of the logout.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void logOutEndsTheSessionAndOpensTheLoginChooser() {
        Context context = RuntimeEnvironment.getApplication();
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // The token is captured before logout so the test can later check that the server dropped
        // exactly this token.
        String token = SessionManager.getAccessToken(context);
        MainActivity main = ShellSession.openMain();
        // A non-empty saved push token means registration finished, which the next assertion
        // relies on to find exactly one push device.
        BackendRule.waitFor("push token", () -> !SessionManager.getFirebaseToken(context).isEmpty());
        assertEquals(1, rule.backend.store.list("push_devices").size());
        DrawerTest.openDrawer(main);

        // Cancel keeps the session.
        Dialog confirm = askToLogOut(main);
        button(confirm, main.getString(R.string.label_cancel)).performClick();
        // Waiting for the dialog to close makes sure the cancel handling has run before the
        // session is checked.
        BackendRule.waitFor("dialog closed", () -> !confirm.isShowing());
        assertFalse(main.isFinishing());
        assertNotNull(SessionManager.getProfile(context));
        assertTrue(rule.backend.store.tokens.containsKey(token));

        // OK logs out: the device's push token, then the session, then the phone's data.
        Dialog again = askToLogOut(main);
        button(again, main.getString(R.string.label_ok)).performClick();
        // Logout goes through server calls before it navigates, so the test polls for a started
        // activity before taking it.
        BackendRule.waitFor("login chooser", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginChooserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(0, rule.backend.store.list("push_devices").size());
        assertFalse(rule.backend.store.tokens.containsKey(token));
        List<String> calls;
        // The call log is copied under its own lock, so the order comparison works on a stable
        // snapshot while backend threads may still append.
        synchronized (rule.backend.calls) {
            calls = new ArrayList<>(rule.backend.calls);
        }
        // The device's unregister call must come before the call that ends the session on the
        // server.
        assertTrue(calls.indexOf("POST prod.marketplace.example/api/unregisterdevices")
                < calls.indexOf("POST prod.marketplace.example/api/logouts"));
        assertNull(SessionManager.getProfile(context));
        assertEquals("", SessionManager.getFirebaseToken(context));
        // The access token may be either null or empty once cleared, whereas the push token must
        // be exactly the empty string.
        assertTrue(SessionManager.getAccessToken(context) == null || SessionManager.getAccessToken(context).isEmpty());
        // The account itself stays: Anna can log in again.
        assertNotNull(rule.backend.store.user(String.valueOf(anna.id)));
    }

    /** Taps the drawer's log-out button; gives the confirmation dialog it shows. */
    private static Dialog askToLogOut(MainActivity main) {
        // The drawer button is found by its English label rather than by an id.
        Button logOut = findButton(main.findViewById(R.id.navigation_drawer), "Log out");
        logOut.performClick();
        // The isShowing check skips the dismissed dialog from the first round, so the second call
        // waits until the new confirmation dialog is really on screen.
        BackendRule.waitFor("confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(ViewIds.message);
        // The message is checked against the logout prompt string, so a different dialog would
        // fail here instead of being clicked.
        assertEquals(main.getString(R.string.popup_confirm_logout), message.getText().toString());
        return dialog;
    }

    private static Button button(Dialog dialog, String text) {
        // Searching from the decor view covers the dialog's whole window, including its button
        // bar.
        return findButton(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first, pre-order search that returns the first Button whose text matches character for
     * character, or null when the subtree has none; contentEquals makes styled button text compare
     * by its characters.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
