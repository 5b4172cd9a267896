/*
 * Drives `SignupActivity` step by step, as a user would, for accounts added to the backend store,
 * then checks the stored user record, the session and the uploaded photo. Each step clicks its
 * proceed button and then drains the main looper with `idle`, so navigation finishes before
 * `current` reads the shown fragment. The second test opens the birthday picker and recreates the
 * activity to check the dialog comes back.
 */
package com.caltanex.sixthmarketclient.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.SessionManager;
import app.dialog.SignupMethod;

/**
 * L5: the profile wizard after the pre-registration: name, birthday with gender, country, photo and
 * promo code, then activation and login.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileWizardTest {
    /**
     * Each test starts from a new backend store through this rule.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void wizardActivatesTheAccountAndLogsIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Granted in advance so the photo step can open the library picker without asking for
        // storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only "WELCOME10" is a known code, stored as a bare string; "NOPE99" is used later and is
        // not in the list.
        rule.backend.store.list("promo_codes").add(new JsonPrimitive("WELCOME10"));
        // The same string goes into the store's account and the wizard's intent, so the later
        // login matches.
        String password = "U2MwukW7DbOwHyD="; // Base64 of the password, as the pre-registration sends it
        // Columns are e-mail, first name, last name, year, zero-based month, day, gender value,
        // country code and promo code. Giulia's empty promo code checks that the code step can be
        // skipped.
        Object[][] people = {
                {"marco@example.com", "Marco", "Bianchi", 1990, 4, 21, "m", "de", "WELCOME10"},
                {"giulia@example.org", "Giulia", "Verdi", 1985, 11, 3, "f", "fr", ""},
        };
        for (Object[] p : people) {
            // The returned record is the one checked at the end of the loop for the wizard's
            // changes.
            JsonObject user = rule.backend.store.addUser((String) p[0], password);
            int id = user.get("id").getAsInt();
            // The extras carry what the pre-registration hands over: sign-up method, user id,
            // e-mail and password.
            Intent intent = new Intent(context, SignupActivity.class)
                    .putExtra(SignupActivity.Companion.getExtraSignupMethod(), SignupMethod.email)
                    .putExtra(SignupActivity.Companion.getExtraUserId(), id)
                    .putExtra(SignupActivity.Companion.getExtraEmail(), (String) p[0])
                    .putExtra(SignupActivity.Companion.getExtraPassword(), password);
            SignupActivity wizard = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();

            // Name: empty fields show the code's message.
            wizard.findViewById(R.id.step0ProceedButton).performClick();
            // `String.valueOf` turns the `CharSequence` error into a string, so a missing error
            // would compare as "null".
            assertEquals(wizard.getString(R.string.label_cannot_be_empty),
                    String.valueOf(((EditText) wizard.findViewById(R.id.firstNameEditText)).getError()));
            ((EditText) wizard.findViewById(R.id.firstNameEditText)).setText((String) p[1]);
            ((EditText) wizard.findViewById(R.id.lastNameEditText)).setText((String) p[2]);
            wizard.findViewById(R.id.step0ProceedButton).performClick();
            // Lets the navigation to the birthday step run before the fragment check.
            idle();

            // Birthday through the date picker, and gender; the points bar shows the step's points.
            assertEquals(RegistrationFragmentBirthday.class, current(wizard).getClass());
            // The progress bar shows 100 points for this step while the points view shows 50.
            BackendRule.waitFor("step points", () -> wizard.getString(R.string.label_signup_points, 100)
                    .equals(((TextView) wizard.findViewById(R.id.progressPointsText)).getText().toString()));
            assertEquals(wizard.getString(R.string.current_points, 50),
                    ((TextView) wizard.findViewById(R.id.viewPointsText)).getText().toString());
            wizard.findViewById(R.id.buttonBirthday).performClick();
            idle();
            // The picker is found by its fragment tag "timePicker" and driven through its own
            // dialog.
            DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) wizard.getSupportFragmentManager()
                    .findFragmentByTag("timePicker")).getDialog();
            // `DatePickerDialog` months are zero-based, so 4 means May. This is why the expected
            // date adds 1.
            picker.updateDate((Integer) p[3], (Integer) p[4], (Integer) p[5]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Spinner gender = wizard.findViewById(R.id.spinnerGender);
            String[] genders = wizard.getResources().getStringArray(R.array.ddGenderValues);
            // Picks the spinner position of the row's value in `ddGenderValues`.
            gender.setSelection(java.util.Arrays.asList(genders).indexOf((String) p[6]));
            idle();
            wizard.findViewById(R.id.step1ProceedButton).performClick();
            idle();

            // Country.
            assertEquals(RegistrationFragmentLocation.class, current(wizard).getClass());
            Spinner country = wizard.findViewById(R.id.countrySpinner);
            String[] codes = wizard.getResources().getStringArray(R.array.ddCountriesValuesEUR);
            // "de" and "fr" are looked up in the `ddCountriesValuesEUR` value array, which lines
            // up with the spinner's entries.
            country.setSelection(java.util.Arrays.asList(codes).indexOf((String) p[7]));
            idle();
            wizard.findViewById(R.id.step2ProceedButton).performClick();
            idle();

            // Photo from the library, then the promo code: a wrong one shows the code's message.
            assertEquals(RegistrationFragmentProfilePic.class, current(wizard).getClass());
            wizard.findViewById(R.id.profilePicImageView).performClick();
            idle();
            // The photo click opens a dialog, and its primary button chooses the library.
            ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton).performClick();
            idle();
            // Keeps the pick request so the result below is matched to it.
            Intent pick = shadowOf(wizard).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, shadowOf(wizard).getNextStartedActivity().getAction());
            // A URI per user id keeps the two rows' photos apart.
            Uri photo = Uri.parse("content://media/external/images/media/" + id);
            Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // A real 20×20 JPEG is registered for that URI, so the wizard can read bytes when it
            // resizes or uploads the photo.
            shadowOf(context.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
            // Hands the chosen URI back as the result of the pick request.
            shadowOf(wizard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
            idle();

            EditText promo = wizard.findViewById(R.id.promoCodeEditText);
            // Known codes are checked against the store, so this unknown one gets the invalid-code
            // error.
            promo.setText("NOPE99");
            wizard.findViewById(R.id.step3ProceedButton).performClick();
            BackendRule.waitFor("promo check", () -> promo.getError() != null);
            assertEquals(wizard.getString(R.string.label_promo_code_not_valid), String.valueOf(promo.getError()));
            // For Giulia this clears the field, and the step goes on with no code.
            promo.setText((String) p[8]);
            wizard.findViewById(R.id.step3ProceedButton).performClick();
            BackendRule.waitFor("success step", () -> current(wizard) instanceof RegistrationFragmentSuccess);

            wizard.findViewById(R.id.step4ProceedButton).performClick();
            // The success step's button opens the welcome offer once activation and login finish.
            BackendRule.waitFor("welcome offer", () -> shadowOf(wizard).peekNextStartedActivity() != null);
            Intent next = shadowOf(wizard).getNextStartedActivity();
            assertEquals(UseYourPointActivity.class.getName(), next.getComponent().getClassName());
            // The photo upload ends after the next screen starts, so the record is waited on
            // before the field checks.
            BackendRule.waitFor("photo upload", () -> user.has("profile_image"));

            assertEquals(p[1], user.get("firstname").getAsString());
            assertEquals(p[2], user.get("lastname").getAsString());
            assertEquals(p[7], user.get("country").getAsString());
            // Example: 1990, 4, 21 gives "1990-05-21"; 1985, 11, 3 gives "1985-12-03".
            assertEquals(String.format("%04d-%02d-%02d", p[3], (Integer) p[4] + 1, p[5]), user.get("date_of_birth").getAsString());
            assertEquals(p[6], user.get("gender").getAsString());
            // A missing `promotional_code` counts as "", so the empty code passes only if none was
            // stored.
            assertEquals(p[8], user.has("promotional_code") ? user.get("promotional_code").getAsString() : "");
            // The session holds the activated profile, and the photo reached the server.
            assertEquals(p[1], SessionManager.getProfile(context).firstname);
            assertEquals(String.valueOf(id), SessionManager.getProfile(context).userId);
            // Picks the upload by row order, since `people[0] == p` compares the row arrays by
            // reference. Uploads come in loop order because each round waits for its own.
            JsonObject upload = rule.backend.store.list("profile_images").get(people[0] == p ? 0 : 1).getAsJsonObject();
            assertEquals(id, upload.get("user_id").getAsInt());
            // The stored size must be more than zero, so the JPEG bytes reached the upload.
            assertTrue(upload.get("size").getAsInt() > 0);
        }
    }

    @Test
    public void theBirthdayPickerSurvivesARotation() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = rule.backend.store.addUser("marco@example.com", "U2MwukW7DbOwHyD=");
        Intent intent = new Intent(context, SignupActivity.class)
                .putExtra(SignupActivity.Companion.getExtraSignupMethod(), SignupMethod.email)
                .putExtra(SignupActivity.Companion.getExtraUserId(), user.get("id").getAsInt())
                .putExtra(SignupActivity.Companion.getExtraEmail(), "marco@example.com")
                .putExtra(SignupActivity.Companion.getExtraPassword(), "U2MwukW7DbOwHyD=");
        // The controller is kept because `recreate` needs it.
        ActivityController<SignupActivity> controller = Robolectric.buildActivity(SignupActivity.class, intent).setup();
        SignupActivity wizard = controller.get();
        ((EditText) wizard.findViewById(R.id.firstNameEditText)).setText("Marco");
        ((EditText) wizard.findViewById(R.id.lastNameEditText)).setText("Bianchi");
        wizard.findViewById(R.id.step0ProceedButton).performClick();
        idle();
        wizard.findViewById(R.id.buttonBirthday).performClick();
        idle();

        // The system recreates the screen while the picker is open: the picker comes back.
        SignupActivity rotated = controller.recreate().get();
        idle();
        // The dialog fragment is restored under the same tag, and its dialog is showing again.
        assertTrue(((DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("timePicker")).getDialog().isShowing());
    }

    /**
     * The wizard step currently shown is the primary navigation fragment of the
     * `NavHostFragment`'s child manager.
     */
    static Fragment current(SignupActivity wizard) {
        NavHostFragment host = (NavHostFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void idle() {
        // Runs every task queued on the main looper, such as posted clicks, navigation and
        // fragment transactions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
