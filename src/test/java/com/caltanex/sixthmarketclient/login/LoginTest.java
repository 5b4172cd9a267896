/*
 * Drives the e-mail login screen under Robolectric against the in-process backend from
 * BackendRule, seeding users and device records straight into its store. Each test reaches
 * LoginActivity the way the app does: openLogin saves a country-only profile, creates
 * MainActivity, and starts LoginActivity from the intent MainActivity queued before finishing.
 * submit fills both fields and clicks sign-in, and because the backend answers asynchronously
 * every outcome is polled with BackendRule.waitFor on field errors, dialog messages or started
 * activities. SessionManager.clear runs before each reopened screen, so the token left by one
 * login cannot carry into the next check.
 */
package com.caltanex.sixthmarketclient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.LocaleUtils;
import app.dialog.SessionManager;

/** L7: log in with e-mail and password on the screen MainActivity sends a user without a session to. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Gives each test its own backend, whose store is seeded here and whose calls list records the
     * requests the app made.
     */
    @Rule public BackendRule rule = new BackendRule();

    /**
     * The same application context SessionManager and LocaleUtils use, so a profile saved through
     * it is the one the activities read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stores the password as the no-wrap Base64 of its UTF-8 bytes while tests submit the plain
     * text; the returned object is read again later to see fields the backend writes, such as
     * phone_number.
     */
    private JsonObject account(String email, String password, String firstname) {
        JsonObject user = rule.backend.store.addUser(email,
                Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        user.addProperty("firstname", firstname);
        user.addProperty("lastname", "Test");
        return user;
    }

    /**
     * The login screen as the app reaches it: MainActivity opens it when the stored profile has no
     * e-mail (here the country-only profile the chooser's country check stores).
     */
    private LoginActivity openLogin() {
        UserProfile countryOnly = new UserProfile();
        countryOnly.country = "it";
        SessionManager.setProfile(context, countryOnly);
        // As on a phone, an activity that finishes in onCreate is not started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // Only create() is run, so this checks that the redirect decision is made in onCreate
        // itself.
        assertTrue(main.isFinishing());
        // getNextStartedActivity removes the intent from the queue; peek would leave it there.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs the screen to resumed with MainActivity's own intent, so any extras it
        // added reach LoginActivity.
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /**
     * Setting text does nothing by itself; only the click starts validation and the request, whose
     * result the caller must wait for.
     */
    private void submit(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(ViewIds.email)).setText(email);
        ((EditText) login.findViewById(ViewIds.password)).setText(password);
        login.findViewById(ViewIds.email_sign_in_button).performClick();
    }

    @Test
    public void twoAccountsLogInAndAWrongPasswordIsRefused() {
        // Two accounts with different passwords, so the loop below shows each password opens only
        // its own account.
        account("anna@example.com", "Secret-1", "Anna");
        account("marco@example.com", "Other-22", "Marco");

        LoginActivity login = openLogin();
        // An empty e-mail is refused locally: the error is already on the field without any wait.
        submit(login, "", "Secret-1");
        assertEquals(login.getString(R.string.label_cannot_be_empty), ((TextView) login.findViewById(ViewIds.email)).getError().toString());

        submit(login, "anna@example.com", "wrong");
        // A wrong password is refused by the backend, so the access-denied text arrives later, and
        // on the e-mail field rather than the password field.
        BackendRule.waitFor("refusal", () -> ((TextView) login.findViewById(ViewIds.email)).getError() != null
                && ((TextView) login.findViewById(ViewIds.email)).getError().toString().equals(login.getString(R.string.access_denied)));
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        // Each row is e-mail, password, then the first name the saved profile must carry after
        // login.
        String[][] inputs = {{"anna@example.com", "Secret-1", "Anna"}, {"marco@example.com", "Other-22", "Marco"}};
        for (String[] input : inputs) {
            // Drops the previous iteration's token and profile, so the checks below can only pass
            // on what this login saved.
            SessionManager.clear(context);
            LoginActivity screen = openLogin();
            submit(screen, input[0], input[1]);
            // peek leaves the intent queued for the get on the next line.
            BackendRule.waitFor("main screen for " + input[0], () -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals(input[2], SessionManager.getProfile(context).firstname);
            assertEquals(input[0], SessionManager.getProfile(context).email);
            // The token saved on the device must map back to a user in the store.
            assertNotNull(rule.backend.store.userOfToken(SessionManager.getAccessToken(context)));
        }
    }

    @Test
    public void aNewDeviceIsVerifiedAndOneTooManyIsRefused() {
        JsonObject anna = account("anna@example.com", "Secret-1", "Anna");
        JsonObject marco = account("marco@example.com", "Other-22", "Marco");
        // Anna already uses another phone: this one must be verified. Marco has three phones already.
        addDevice(anna, "other-phone");
        // With three active devices already on the second account, its login is expected to end in
        // the too-many-devices alert below.
        for (String phone : new String[] {"phone-a", "phone-b", "phone-c"}) addDevice(marco, phone);

        LoginActivity login = openLogin();
        submit(login, "anna@example.com", "Secret-1");
        // The first account has a device that is not this phone, so instead of opening main the
        // login asks for a phone number.
        BackendRule.waitFor("phone dialog", () -> messageOfLatestDialog() != null
                && messageOfLatestDialog().equals(login.getString(R.string.alert_sms_insert_phone)));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // Her number, in the dialog's first region (Italy): stored, then the e-mail link is awaited.
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(ViewIds.nameInput)).setText("333 123 4567");
        // With the dialog's region Italy, "333 123 4567" is stored as digits only, 3331234567,
        // with int_code 39.
        phone.findViewById(ViewIds.primaryButton).performClick();
        BackendRule.waitFor("waiting for the e-mail", () -> login.getString(R.string.alert_sms_waiting_email).equals(messageOfLatestDialog()));
        assertEquals("3331234567", anna.get("phone_number").getAsString());
        assertEquals("39", anna.get("int_code").getAsString());

        SessionManager.clear(context);
        LoginActivity second = openLogin();
        submit(second, "marco@example.com", "Other-22");
        BackendRule.waitFor("too many devices", () -> messageOfLatestDialog() != null
                && messageOfLatestDialog().equals(second.getString(R.string.alert_security_more_than)));
        assertEquals(null, shadowOf(second).getNextStartedActivity());

        // A phone the account has blocked: the login stops (the loader goes, nothing opens).
        JsonObject lucia = account("lucia@example.com", "Third-333", "Lucia");
        // This device record carries this phone's own id, so it is the record the login matches.
        addDevice(lucia, LocaleUtils.getDeviceId(context));
        ((JsonObject) rule.backend.store.list("devices").get(rule.backend.store.list("devices").size() - 1)).addProperty("blocked", true);
        SessionManager.clear(context);
        LoginActivity third = openLogin();
        submit(third, "lucia@example.com", "Third-333");
        // Waits for both the access-token request and the hidden loader, so the later checks run
        // after the refusal and not before the request.
        BackendRule.waitFor("login stopped", () -> rule.backend.calls.contains("POST prod.marketplace.example/webapi/getaccesstoken")
                && third.findViewById(ViewIds.api_loader_login).getVisibility() != View.VISIBLE);
        assertEquals(null, shadowOf(third).getNextStartedActivity());
        // No logins request means the flow stopped right after the access-token step.
        assertEquals(false, rule.backend.calls.contains("POST prod.marketplace.example/api/logins"));
    }

    @Test
    public void aNumberWithAnotherCountrysPrefixKeepsItsCode() {
        JsonObject anna = account("anna@example.com", "Secret-1", "Anna");
        addDevice(anna, "other-phone");
        LoginActivity login = openLogin();
        submit(login, "anna@example.com", "Secret-1");
        BackendRule.waitFor("phone dialog", () -> messageOfLatestDialog() != null
                && messageOfLatestDialog().equals(login.getString(R.string.alert_sms_insert_phone)));
        // A UK number typed with its prefix while the dialog's region is Italy.
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(ViewIds.nameInput)).setText("+44 7911 123456");
        phone.findViewById(ViewIds.primaryButton).performClick();
        BackendRule.waitFor("waiting for the e-mail", () -> login.getString(R.string.alert_sms_waiting_email).equals(messageOfLatestDialog()));
        // The typed +44 prefix overrides the dialog's Italian region: "+44 7911 123456" yields
        // int_code 44 and number 7911123456.
        assertEquals("7911123456", anna.get("phone_number").getAsString());
        assertEquals("44", anna.get("int_code").getAsString());
    }

    /**
     * Appends an active device linked by the user's numeric id; the hash is what gets compared
     * with this phone's LocaleUtils.getDeviceId, so any other value counts as a different phone.
     */
    private void addDevice(JsonObject user, String hash) {
        JsonObject device = new JsonObject();
        device.addProperty("user_id", user.get("id").getAsInt());
        device.addProperty("hash", hash);
        device.addProperty("active", true);
        rule.backend.store.list("devices").add(device);
    }

    /**
     * Returns null while no dialog is showing or it has no message view, so the waitFor lambdas
     * can call it on every poll; callers either null-check first or call equals on the expected
     * string.
     */
    private static String messageOfLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(ViewIds.message);
        return message == null ? null : message.getText().toString();
    }
}
