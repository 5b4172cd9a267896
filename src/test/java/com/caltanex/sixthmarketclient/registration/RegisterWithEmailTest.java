/*
 * Tests sign-up by e-mail from the login chooser. The chooser starts `PreRegistrationActivity`,
 * and its e-mail and password fields are first checked for errors on bad input, then for a server
 * error on an existing e-mail. Finally a valid entry, confirmed in the consents dialog, starts
 * `SignupActivity`. The account then has to be in the backend store with its id passed to the
 * wizard, a Base64 password and the terms consent set. `openPreRegistration`, `type` and
 * `acceptConsents` are called in that order for each e-mail.
 */
package com.caltanex.sixthmarketclient.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.login.LoginChooserActivity;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** L4: from the chooser's Register button, e-mail and password, consents, then the profile wizard. */
@RunWith(RobolectricTestRunner.class)
public class RegisterWithEmailTest {
    /**
     * A fresh backend store per test, shared by the chooser, the pre-registration and the
     * assertions.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void registerStoresTheAccountAndOpensTheWizard() {
        // This account exists before any sign-up, so the server rejects a second registration with
        // that e-mail.
        rule.backend.store.addUser("taken@example.com", "T2xkUGFzczEh");
        for (String email : new String[] {"marco@example.com", "giulia@example.org"}) {
            // A new chooser and pre-registration screen for each e-mail.
            PreRegistrationActivity screen = openPreRegistration();
            // An empty or invalid e-mail and a weak password show the code's messages and send nothing.
            boolean first = email.startsWith("marco");
            // The first e-mail is empty and the second is malformed; "abc" has no uppercase
            // letter.
            type(screen, first ? "" : "giulia@", "abc", "abc");
            // This is a plain Next click: the field errors stop it before the consents dialog or
            // any request.
            screen.findViewById(R.id.buttonNext).performClick();
            assertEquals(screen.getString(first ? R.string.label_cannot_be_empty : R.string.error_invalid_email),
                    String.valueOf(((EditText) screen.findViewById(R.id.editTextEmail)).getError()));
            assertEquals(screen.getString(R.string.label_password_uppercase),
                    String.valueOf(((EditText) screen.findViewById(R.id.editTextPassword)).getError()));

            // An e-mail already registered: the server's USER_ALREADY_EXISTS is shown on the field.
            type(screen, "taken@example.com", "Secret#2024", "Secret#2024");
            // Next, then the consents dialog, sends the registration, and the duplicate e-mail
            // comes back as a field error.
            acceptConsents(screen);
            BackendRule.waitFor("user exists", () -> ((EditText) screen.findViewById(R.id.editTextEmail)).getError() != null);
            assertEquals(screen.getString(R.string.validation_user_exists),
                    String.valueOf(((EditText) screen.findViewById(R.id.editTextEmail)).getError()));

            // The same screen is reused, so the earlier errors are simply overwritten by the
            // retry.
            type(screen, email, "Secret#2024", "Secret#2024");
            acceptConsents(screen);
            BackendRule.waitFor("wizard", () -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
            JsonObject user = rule.backend.store.userByEmail(email);
            assertNotNull(user);
            // Falls back to 0 if the extra is missing, which would not match the stored id.
            assertEquals(user.get("id").getAsInt(), next.getIntExtra(SignupActivity.Companion.getExtraUserId(), 0));
            // The expected password is the UTF-8 bytes in Base64 with `NO_WRAP`, so there is no
            // trailing newline, as stored by user id.
            String password = Base64.encodeToString("Secret#2024".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            assertEquals(password, rule.backend.store.passwords.get(user.get("id").getAsInt()));
            // Terms consent is stored as 1, the result of ticking the boxes in `acceptConsents`.
            assertEquals(1, user.getAsJsonObject("consents").get("terms").getAsInt());
        }
    }

    /** The chooser checks the country through the geo lookup, then opens the pre-registration. */
    static PreRegistrationActivity openPreRegistration() {
        LoginChooserActivity chooser = Robolectric.buildActivity(LoginChooserActivity.class).setup().get();
        chooser.findViewById(R.id.registerButton).performClick();
        // The chooser starts the next screen only after its geo lookup, so the test waits instead
        // of reading it at once.
        BackendRule.waitFor("pre-registration", () -> shadowOf(chooser).peekNextStartedActivity() != null);
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PreRegistrationActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the chooser's own intent, so any extras it set reach the screen.
        return Robolectric.buildActivity(PreRegistrationActivity.class, intent).setup().get();
    }

    /**
     * All three fields are overwritten on each call, so earlier input never carries over.
     */
    static void type(PreRegistrationActivity screen, String email, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.editTextConfirmPassword)).setText(confirm);
    }

    /** Next opens the consents dialog; its mandatory boxes are ticked and confirmed. */
    static void acceptConsents(PreRegistrationActivity screen) {
        screen.findViewById(R.id.buttonNext).performClick();
        // The dialog fills its checkbox list after opening, so the wait lasts until the fragment,
        // its dialog and at least one row exist.
        BackendRule.waitFor("consents", () -> {
            DialogFragment d = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
            return d != null && d.getDialog() != null
                    && ((LinearLayout) d.getDialog().findViewById(R.id.checkboxContainer)).getChildCount() > 0;
        });
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        LinearLayout boxes = dialog.getDialog().findViewById(R.id.checkboxContainer);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            // Rows without a `checkbox` view are skipped, and every box found is ticked, optional
            // or not.
            CheckBox box = boxes.getChildAt(i).findViewById(R.id.checkbox);
            if (box != null) box.setChecked(true);
        }
        View confirm = dialog.getDialog().findViewById(R.id.confirmButton);
        // Confirming sends the registration, whose outcome the caller waits for.
        confirm.performClick();
    }
}
