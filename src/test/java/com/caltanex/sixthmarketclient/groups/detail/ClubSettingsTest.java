/*
 * Checks the settings tab of the club detail screen as its super admin. After the tab loads the
 * stored name, two successive edits of name and description are saved. Each edit must reach the
 * activity title, a visible text and the stored clubs list, while the open and private flags keep
 * their values. A member search then picks the single match into the selected list and invites
 * them, which must add a stored invitation carrying that user's id.
 */
package com.caltanex.sixthmarketclient.groups.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The super admin renames the club twice and invites a user found by name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ClubSettingsTest {
    /**
     * Fresh in-memory backend for this test, shared by the seeding helpers and the store
     * assertions.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theSuperAdminEditsTheClubAndInvites() {
        ShellSession luca = ShellSession.of(rule, "luca@example.com", "Luca", "Verdi");
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        ClubWallTest.club(rule, "9", "Chess", "Openings", anna.id);
        JsonObject stored = rule.backend.store.list("clubs").get(0).getAsJsonObject();
        // club() seeds is_private as "0", so the club is switched to private afterwards to give
        // the privacy spinner a non-default value.
        stored.addProperty("is_private", "1");
        GroupDetailActivity club = ClubWallTest.open("9", anna.id);
        ((ViewPager) club.findViewById(R.id.htab_viewpager)).setCurrentItem(1);
        EditText name = club.findViewById(R.id.editGroupName);
        // The name field holding the stored name shows that the settings tab has loaded its data,
        // so the spinners can be read next.
        BackendRule.waitFor("the settings", () -> name.getText().toString().equals("Chess"));
        // An open, private club shows so, and stays so when only its name and description are saved.
        assertEquals("Open", ((Spinner) club.findViewById(R.id.spinnerType)).getSelectedItem());
        assertEquals("Private", ((Spinner) club.findViewById(R.id.spinnerPrivacy)).getSelectedItem());
        // Two saves in a row check that a second edit still goes through after the first one.
        for (String[] edit : new String[][] {{"Chess Club", "Openings and endgames"}, {"Chess & Go", "Two games"}}) {
            name.setText(edit[0]);
            ((EditText) club.findViewById(R.id.editGroupDescription)).setText(edit[1]);
            club.findViewById(R.id.buttonSave).performClick();
            // Both the title and a visible text equal to the new description must update before
            // the store is inspected.
            BackendRule.waitFor("the new name", () -> club.getTitle().toString().equals(edit[0])
                    && ClubWallTest.find(club.getWindow().getDecorView(), edit[1]) != null);
            assertTrue(rule.backend.store.list("clubs").toString().contains(edit[0]));
            // A save that changes only name and description must leave both flags at "1".
            assertEquals("1", stored.get("is_open").getAsString());
            assertEquals("1", stored.get("is_private").getAsString());
        }
        ((EditText) club.findViewById(R.id.editSearchMembers)).setText("Luca");
        ListView found = club.findViewById(R.id.listMembers);
        // The list must be visible and hold one row, Luca, since no other seeded user has that
        // name.
        BackendRule.waitFor("Luca found", () -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1);
        found.getAdapter().getView(0, null, found).performClick();
        BackendRule.waitFor("Luca chosen", () -> club.findViewById(R.id.recyclerSelectedMembers).getVisibility() == View.VISIBLE);
        club.findViewById(R.id.buttonInvite).performClick();
        // Matches a quoted id in the list's JSON text, so the invitation must store user_id as a
        // string.
        BackendRule.waitFor("the invitation", () -> rule.backend.store.list("club_invitations").toString()
                .contains("\"user_id\":\"" + luca.id + "\""));
    }
}
