/*
 * Walks from the login screen's forgot-password link to ChangePasswordActivity and submits a reset
 * request with an e-mail and a first and last name. An empty e-mail is refused on the field at
 * once. An address with no account shows the not-active message. Each known address shows the sent
 * message and leaves a mail to that address in the backend's mails list.
 */
package com.caltanex.sixthmarketclient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;

import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** L9: from the login screen's "Forgot password?" to the reset mail. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @Rule public BackendRule rule = new BackendRule();

    /**
     * Each call starts a new login screen and returns a new change-password screen built from the
     * intent its link started.
     */
    private ChangePasswordActivity openChangePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_link).performClick();
        BackendRule.waitFor("change password screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
    }

    private static void request(ChangePasswordActivity screen, String email) {
        ((TextView) screen.findViewById(R.id.emailTextView)).setText(email);
        ((TextView) screen.findViewById(R.id.txtFirstName)).setText("Anna");
        ((TextView) screen.findViewById(R.id.txtLastName)).setText("Rossi");
        screen.findViewById(R.id.proceedButton).performClick();
    }

    @Test
    public void knownAddressesGetTheMailAndAnUnknownOneIsRefused() {
        rule.backend.store.addUser("anna@example.com", "U2VjcmV0LTE=");
        rule.backend.store.addUser("marco@example.com", "T3RoZXItMjI=");

        ChangePasswordActivity screen = openChangePassword();
        request(screen, "");
        // Read without waiting, since the error is set on the layout during the proceed tap.
        assertEquals(screen.getString(R.string.label_cannot_be_empty),
                ((com.google.android.material.textfield.TextInputLayout) screen.findViewById(R.id.emailLayout)).getError().toString());

        request(screen, "nobody@example.com");
        TextView answer = screen.findViewById(R.id.emailSentText);
        BackendRule.waitFor("refusal", () -> answer.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.not_active_account), answer.getText().toString());

        for (String email : new String[] {"anna@example.com", "marco@example.com"}) {
            // A fresh screen per address: on the first screen the answer text is already visible,
            // so waiting for it to show would pass at once.
            ChangePasswordActivity next = openChangePassword();
            request(next, email);
            TextView sent = next.findViewById(R.id.emailSentText);
            BackendRule.waitFor("mail sent to " + email, () -> sent.getVisibility() == View.VISIBLE);
            assertEquals(next.getString(R.string.label_email_sent), sent.getText().toString());
            boolean mailed = false;
            for (JsonElement mail : rule.backend.store.list("mails")) {
                // Or-assigns over every stored mail, so a single mail to this address is enough.
                mailed |= mail.getAsJsonObject().get("to").getAsString().equals(email);
            }
            assertTrue(email, mailed);
        }
    }
}
