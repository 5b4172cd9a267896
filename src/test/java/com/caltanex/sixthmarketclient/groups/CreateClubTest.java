/*
 * Tests cover creating clubs from the groups menu in CreateGroupActivity, then checking the stored
 * club and the club screen the list opens. For the first club the test tries an empty name,
 * expects the snackbar message, and then attaches a picture through pickPicture. pickPicture
 * registers a small JPEG under a content URI and returns it as the library result. The second test
 * checks, by listing /proc/self/fd, that no open descriptor still points at the picture after the
 * club is created.
 */
package com.caltanex.sixthmarketclient.groups;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.groups.detail.GroupDetailActivity;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The clubs' "new" item creates a club (with a picture from the library, or without) and opens it. */
@RunWith(RobolectricTestRunner.class)
public class CreateClubTest {
    /**
     * Each test gets a fresh backend store from the rule.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void createClubsAndOpenThem() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Storage read permission is granted up front, so the picture can be read without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();

        // Each row holds the name, the spinner position, and a picture marker; a non-empty marker
        // also runs the empty-name check first.
        for (String[] c : new String[][] {{"Book club", "1", "picture"}, {"Chess club", "0", ""}}) {
            shadowOf(groups).clickMenuItem(R.id.action_new);
            ShadowActivity.IntentForResult started = shadowOf(groups).getNextStartedActivityForResult();
            CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, started.intent).setup().get();
            View button = create.findViewById(R.id.createButton);
            // The confirm box is checked before any create is tried.
            create.<android.widget.CheckBox>findViewById(R.id.confirmCheckBox).setChecked(true);
            if (!c[2].isEmpty()) {
                // No name: the backend's message, and the form stays.
                button.performClick();
                // The button is hidden while the request runs and shown again when it is refused.
                BackendRule.waitFor("the message", () -> button.getVisibility() == View.VISIBLE);
                // The snackbar text view is found by the Material library's id.
                TextView snackbar = create.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
                assertEquals(create.getString(R.string.error_group_name_required), snackbar.getText().toString());
                pickPicture(create);
            }
            create.<EditText>findViewById(R.id.groupNameInput).setText(c[0]);
            // The spinner position is also the expected is_private value: 1 for Book club, 0 for
            // Chess club.
            create.<android.widget.Spinner>findViewById(R.id.closedGroupSpinner).setSelection(Integer.parseInt(c[1]));
            button.performClick();
            // The screen finishes once the club is created.
            BackendRule.waitFor("club created", create::isFinishing);
            com.google.gson.JsonArray clubs = rule.backend.store.list("clubs");
            // The newest stored club is the one just created.
            JsonObject club = clubs.get(clubs.size() - 1).getAsJsonObject();
            // All three facts are compared at once as one string, e.g. "Book club1true" against
            // name, is_private and whether group_images is present.
            assertEquals(c[0] + c[1] + !c[2].isEmpty(), club.get("name").getAsString()
                    + club.get("is_private").getAsString() + club.has("group_images"));

            // The list opens the new club as its superadmin.
            shadowOf(groups).receiveResult(started.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
            // Passing on the create result makes the list open the new club.
            Intent opened = shadowOf(groups).getNextStartedActivityForResult().intent;
            assertEquals(GroupDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(club.get("id").getAsString(), opened.getStringExtra("GROUP_ID"));
            // The role extra is serialized, and its string form is compared.
            assertEquals("ROLE_SUPERADMIN", String.valueOf(opened.getSerializableExtra("GROUP_ROLE")));
        }
    }

    @Test
    public void theClubPictureIsClosedOnceSent() throws Exception {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        // One club with a picture, created as above.
        shadowOf(groups).clickMenuItem(R.id.action_new);
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class,
                shadowOf(groups).getNextStartedActivityForResult().intent).setup().get();
        create.<android.widget.CheckBox>findViewById(R.id.confirmCheckBox).setChecked(true);
        pickPicture(create);
        create.<EditText>findViewById(R.id.groupNameInput).setText("Book club");
        create.findViewById(R.id.createButton).performClick();
        BackendRule.waitFor("club created", create::isFinishing);
        // No file descriptor of this process still reads the picture.
        Path picture = Paths.get(CreateGroupActivity.getPicturePath(create)).toRealPath();
        // On Linux each entry in /proc/self/fd is a link to a file this process has open; the
        // count must be zero.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            assertEquals(0, fds.filter(fd -> isLinkTo(fd, picture)).count());
        }
    }

    /**
     * A descriptor may close between the listing and the read, and that IOException counts as no
     * match.
     */
    private static boolean isLinkTo(Path fd, Path file) {
        try {
            return Files.readSymbolicLink(fd).equals(file);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The picker sheet's library button, and a picture chosen there. */
    private static void pickPicture(CreateGroupActivity create) {
        create.findViewById(R.id.groupPicture).performClick();
        BackendRule.waitFor("picker sheet", () -> ShadowDialog.getLatestDialog() != null);
        // The sheet's primary button starts the library pick for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 32 by 32 bitmap compressed to JPEG at quality 90 gives real image bytes for the
        // content URI.
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(out.toByteArray()));
        // The chosen photo comes back as the result's data URI, as a picker would return it.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // Waits without a condition of its own, giving the pending work a pass before the caller
        // goes on.
        BackendRule.waitFor("picture shown", () -> true);
    }
}
