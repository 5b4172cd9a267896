/*
 * Exercises the login chooser's Facebook, Amazon and back-button paths. Accounts are seeded into
 * the backend store with a facebook_id or amazon_id link, and a signed-in social account is set
 * through the SDK classes' static setSignedIn before the matching button is clicked. Linked
 * accounts end in MainActivity, checked by mainAfter; unknown ones pass through
 * ConsentsDialogFragment (driven by consents and acceptAll) and then SignupActivity, which
 * finishWizard walks to its end; an Amazon login from a new phone needs the PIN the backend stores
 * in its sms list. nobodySignedIn resets state before each test and signedOut between choosers
 * within one test.
 */
package com.caltanex.sixthmarketclient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.registration.SignupActivity;
import com.caltanex.sixthmarketclient.registration.UseYourPointActivity;
import com.facebook.FacebookAccount;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.SessionManager;
import d.a.a.a.a.l.c.AuthorizationManager;
import d.a.a.a.a.l.c.User;

/** L1, L2, L3, L10: the login chooser's Facebook, Amazon and guest paths against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    @Rule public BackendRule rule = new BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void nobodySignedIn() {
        // The stand-in SDKs and the session cache keep their state in statics: start each test clean.
        LoginManager.getInstance().logOut();
        // The callbacks are empty: the test neither waits for nor checks the sign-out result.
        AuthorizationManager.signOut(context, new d.a.a.a.a.l.Listener<Void, d.a.a.a.a.AuthError>() {
            @Override public void onSuccess(Void result) { }
            @Override public void onError(d.a.a.a.a.AuthError error) { }
        });
        SessionManager.setProfile(context, null);
    }

    /**
     * setup() runs the chooser to resumed, where it may already restore a saved session, so
     * callers clear the session first when that must not happen.
     */
    private LoginChooserActivity chooser() {
        return Robolectric.buildActivity(LoginChooserActivity.class).setup().get();
    }

    /**
     * The first name is the e-mail up to its first dot, e.g. "anna.fb@…" gives "anna"; an e-mail
     * without a dot makes indexOf return -1 and substring throw. link names the store field
     * holding the social id.
     */
    private JsonObject account(String email, String link, String linkedId) {
        JsonObject user = rule.backend.store.addUser(email, "c2VjcmV0MQ==");
        user.addProperty("firstname", email.substring(0, email.indexOf('.')));
        user.addProperty(link, linkedId);
        return user;
    }

    /**
     * Waits for the started activity, removes it from the queue, and checks that it is
     * MainActivity and that the chooser finished.
     */
    private static Intent mainAfter(LoginChooserActivity chooser) {
        BackendRule.waitFor("main screen", () -> shadowOf(chooser).peekNextStartedActivity() != null);
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(chooser.isFinishing());
        return next;
    }

    @Test
    public void facebookLoginOpensMainWithTheLinkedAccount() {
        // Two accounts in turn show each social id maps to its own store user.
        for (String name : new String[] {"anna", "marco"}) {
            String email = name + ".fb@marketplace.example";
            JsonObject user = account(email, "facebook_id", "fb-" + name);
            FacebookAccount.setSignedIn(new FacebookAccount("fb-" + name, email, name, "Rossi"));
            // The first account's session would be restored by the chooser: log it out as MainActivity would.
            signedOut();

            LoginChooserActivity chooser = chooser();
            chooser.findViewById(R.id.facebookButton).performClick();
            mainAfter(chooser);
            assertEquals(email, SessionManager.getProfile(context).email);
            // The profile's userId is the store's user_id as a string.
            assertEquals(user.get("user_id").getAsString(), SessionManager.getProfile(context).userId);
        }

        // A Facebook account without an e-mail: the chooser says so and shows its buttons again.
        FacebookAccount.setSignedIn(new FacebookAccount("fb-nomail", null, "No", "Mail"));
        signedOut();
        LoginChooserActivity chooser = chooser();
        chooser.findViewById(R.id.facebookButton).performClick();
        TextView error = chooser.findViewById(R.id.errorText);
        // The error text is filled asynchronously, so it is polled until non-empty.
        BackendRule.waitFor("e-mail message", () -> error.getText().length() > 0);
        assertEquals(context.getString(R.string.label_email_not_found), error.getText().toString());
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void amazonLoginOpensMainWithTheLinkedAccount() {
        for (String name : new String[] {"lucia", "paolo"}) {
            String email = name + ".amz@marketplace.example";
            JsonObject user = account(email, "amazon_id", "amzn1.account." + name);
            User.setSignedIn(new User("amzn1.account." + name, email, name, null));
            signedOut();

            LoginChooserActivity chooser = chooser();
            chooser.findViewById(R.id.amazonButton).performClick();
            mainAfter(chooser);
            assertEquals(email, SessionManager.getProfile(context).email);
            assertEquals(user.get("user_id").getAsString(), SessionManager.getProfile(context).userId);
        }

        // Nobody signed in to Amazon: the sign-in ends cancelled, the chooser stays without a spinner.
        User.setSignedIn(null);
        SessionManager.setProfile(context, null);
        // Counts issued tokens now, so the check below shows the cancelled sign-in issued none.
        int logins = rule.backend.store.tokens.size();
        LoginChooserActivity chooser = chooser();
        chooser.findViewById(R.id.amazonButton).performClick();
        // The chooser keeps the country before it asks Amazon.
        BackendRule.waitFor("authorization", () -> SessionManager.getProfile(context) != null);
        // Drains the main looper so the cancellation callback has run before the spinner is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, chooser.findViewById(R.id.progressView).getVisibility());
        assertEquals(logins, rule.backend.store.tokens.size());
        assertNull(shadowOf(chooser).getNextStartedActivity());
        assertTrue(!chooser.isFinishing());
    }

    @Test
    public void amazonLoginOnANewPhoneEndsAfterTheSmsPin() {
        JsonObject user = account("sara.amz@marketplace.example", "amazon_id", "amzn1.account.sara");
        // The account already has a number and a device that is not this phone, so the flow goes
        // straight to the SMS PIN.
        user.addProperty("phone_number", "3331234567");
        JsonObject other = new JsonObject();
        other.addProperty("user_id", user.get("id").getAsInt());
        other.addProperty("hash", "other-phone");
        other.addProperty("active", true);
        rule.backend.store.list("devices").add(other);
        User.setSignedIn(new User("amzn1.account.sara", "sara.amz@marketplace.example", "sara", null));

        LoginChooserActivity chooser = chooser();
        chooser.findViewById(R.id.amazonButton).performClick();
        // Waits for both the stored SMS record and the showing dialog, so the PIN can be read and
        // typed.
        BackendRule.waitFor("PIN dialog", () -> rule.backend.store.list("sms").size() == 1
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.caltanex.sixthmarketclient.ViewIds.input))
                .setText(rule.backend.store.list("sms").get(0).getAsJsonObject().get("pin").getAsString());
        dialog.findViewById(com.caltanex.sixthmarketclient.ViewIds.primaryButton).performClick();
        mainAfter(chooser);
        assertEquals("sara.amz@marketplace.example", SessionManager.getProfile(context).email);
        assertNotNull(rule.backend.store.userOfToken(SessionManager.getAccessToken(context)));
    }

    private static ConsentsDialogFragment consents(LoginChooserActivity chooser) {
        // Waits until the checkbox container has rows, since the dialog's view can exist before
        // its boxes are added.
        BackendRule.waitFor("consents dialog", () -> {
            ConsentsDialogFragment d = (ConsentsDialogFragment) chooser.getSupportFragmentManager()
                    .findFragmentByTag("consents_dialog_tag");
            return d != null && d.getView() != null
                    && ((LinearLayout) d.getView().findViewById(R.id.checkboxContainer)).getChildCount() > 0;
        });
        return (ConsentsDialogFragment) chooser.getSupportFragmentManager().findFragmentByTag("consents_dialog_tag");
    }

    /** Ticks every consent box (a mandatory one left out keeps Confirm disabled) and confirms. */
    private static void acceptAll(DialogFragment dialog) {
        LinearLayout boxes = dialog.getView().findViewById(R.id.checkboxContainer);
        View confirm = dialog.getView().findViewById(R.id.confirmButton);
        // The flow under test offers exactly three consents.
        assertEquals(3, boxes.getChildCount());
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((CheckBox) boxes.getChildAt(i).findViewById(R.id.checkbox)).setChecked(true);
        }
        assertTrue(confirm.isEnabled());
        // The first box is mandatory: unticking it must disable Confirm again.
        CheckBox terms = boxes.getChildAt(0).findViewById(R.id.checkbox);
        terms.setChecked(false);
        assertTrue(!confirm.isEnabled());
        terms.setChecked(true);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
    }

    @Test
    public void unknownSocialAccountRegistersThroughTheConsents() {
        // Facebook: the id is unknown, so the consents come first; then the sign-up wizard.
        FacebookAccount.setSignedIn(new FacebookAccount("fb-new", "nuovo.fb@marketplace.example", "Nuovo", "Utente"));
        LoginChooserActivity chooser = chooser();
        chooser.findViewById(R.id.facebookButton).performClick();
        acceptAll(consents(chooser));
        BackendRule.waitFor("sign-up", () -> shadowOf(chooser).peekNextStartedActivity() != null);
        Intent signup = shadowOf(chooser).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());
        assertEquals("Nuovo", signup.getStringExtra(SignupActivity.Companion.getExtraFirstName()));
        assertEquals("fb-new", signup.getStringExtra(SignupActivity.Companion.getExtraId()));
        // The consents step already created the user by e-mail; the wizard's intent carries its
        // numeric id.
        JsonObject stored = rule.backend.store.userByEmail("nuovo.fb@marketplace.example");
        assertNotNull(stored);
        assertEquals(stored.get("id").getAsInt(), signup.getIntExtra(SignupActivity.Companion.getExtraUserId(), 0));
        // The wizard ends with the Facebook sign-up (webapi/facebookregister), which links the id:
        // the next Facebook log-in opens the main screen.
        finishWizard(signup, "Nuovo", "Utente");
        // After the wizard the store user carries the Facebook id, which is what lets the next
        // Facebook login succeed.
        assertEquals("fb-new", stored.get("facebook_id").getAsString());
        signedOut();
        LoginChooserActivity again = chooser();
        again.findViewById(R.id.facebookButton).performClick();
        mainAfter(again);
        assertEquals("nuovo.fb@marketplace.example", SessionManager.getProfile(context).email);

        // Amazon: the same with the Amazon account's e-mail.
        signedOut();
        User.setSignedIn(new User("amzn1.account.new", "nuovo.amz@marketplace.example", "Nuova", null));
        LoginChooserActivity second = chooser();
        second.findViewById(R.id.amazonButton).performClick();
        acceptAll(consents(second));
        BackendRule.waitFor("sign-up", () -> shadowOf(second).peekNextStartedActivity() != null);
        signup = shadowOf(second).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());
        // The Amazon path passes the e-mail to the wizard.
        assertEquals("nuovo.amz@marketplace.example", signup.getStringExtra(SignupActivity.Companion.getExtraEmail()));
        JsonObject amazonStored = rule.backend.store.userByEmail("nuovo.amz@marketplace.example");
        assertNotNull(amazonStored);
        finishWizard(signup, "Nuova", "Utente");
        signedOut();
        LoginChooserActivity againAmazon = chooser();
        againAmazon.findViewById(R.id.amazonButton).performClick();
        mainAfter(againAmazon);
        assertEquals(amazonStored.get("user_id").getAsString(), SessionManager.getProfile(context).userId);

        // A Facebook account whose e-mail already has an account: the code's message.
        rule.backend.store.addUser("gia.fb@marketplace.example", "c2VjcmV0MQ==");
        FacebookAccount.setSignedIn(new FacebookAccount("fb-old", "gia.fb@marketplace.example", "Gia", "Iscritto"));
        signedOut();
        LoginChooserActivity third = chooser();
        third.findViewById(R.id.facebookButton).performClick();
        acceptAll(consents(third));
        TextView error = third.findViewById(R.id.errorText);
        BackendRule.waitFor("message", () -> error.getText().length() > 0);
        assertEquals(context.getString(R.string.label_user_exits), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        // The consents dialog stays open while the chooser shows the error.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    /** What MainActivity's log-out leaves: no profile, no token, no Facebook token. */
    private void signedOut() {
        // An empty token, not a cleared one.
        SessionManager.setProfile(context, null);
        SessionManager.setAccessToken(context, "");
        // Only Facebook is logged out here; the Amazon user set through User.setSignedIn stays
        // signed in.
        LoginManager.getInstance().logOut();
    }

    /** The sign-up wizard's steps (name, birthday, country, no photo, no promo code) to its end. */
    private static void finishWizard(Intent signup, String firstName, String lastName) {
        // Each click below is followed by idle, so the step change posted to the main looper runs
        // before the next view is looked up.
        SignupActivity wizard = Robolectric.buildActivity(SignupActivity.class, signup).setup().get();
        ((EditText) wizard.findViewById(R.id.firstNameEditText)).setText(firstName);
        ((EditText) wizard.findViewById(R.id.lastNameEditText)).setText(lastName);
        wizard.findViewById(R.id.step0ProceedButton).performClick();
        idle();
        wizard.findViewById(R.id.buttonBirthday).performClick();
        idle();
        // The birthday picker is a DialogFragment tagged "timePicker"; its dialog is a
        // DatePickerDialog.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) wizard.getSupportFragmentManager()
                .findFragmentByTag("timePicker")).getDialog();
        // DatePickerDialog months are zero-based, so 6 is July: 14 July 1992.
        picker.updateDate(1992, 6, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        wizard.findViewById(R.id.step1ProceedButton).performClick();
        idle();
        // Steps 2 and 3 proceed with the defaults: the country as given and no photo.
        wizard.findViewById(R.id.step2ProceedButton).performClick();
        idle();
        wizard.findViewById(R.id.step3ProceedButton).performClick();
        // The success step's button appears only after the registration request returns.
        BackendRule.waitFor("success step", () -> wizard.findViewById(R.id.step4ProceedButton) != null);
        wizard.findViewById(R.id.step4ProceedButton).performClick();
        // The wizard ends by opening UseYourPointActivity.
        BackendRule.waitFor("welcome offer", () -> shadowOf(wizard).peekNextStartedActivity() != null);
        assertEquals(UseYourPointActivity.class.getName(),
                shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }

    private static void idle() {
        // Runs every task already posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void backContinuesAsGuest() {
        LoginChooserActivity chooser = chooser();
        chooser.findViewById(R.id.backButton).performClick();
        // The back click starts MainActivity synchronously, so no wait is needed.
        Intent main = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(chooser.isFinishing());

        // A guest has no e-mail in a stored profile: MainActivity sends it to the e-mail login and
        // finishes in onCreate (Android then goes on to onDestroy, without onStart).
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).create().get();
        // The guest intent is redirected to LoginActivity.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
