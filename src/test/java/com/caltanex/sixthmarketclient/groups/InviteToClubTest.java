/*
 * Drives the club add-member screen against the rule's in-memory backend. Typing part of a name
 * must yield one person, whose row is tapped into a tag, and the invite button sends invitations
 * for the tags present at that moment. People are seeded straight into the backend store, tag
 * names are read through the tag list's adapter, and who was invited is read back from the stored
 * club_invitations list. Two invite rounds run in sequence, and the store keeps their order, so
 * Marco's invitation must come before Giulia's.
 */
package com.caltanex.sixthmarketclient.groups;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** People found by name become tags; Invite sends the club's invitations to the tagged ones. */
@RunWith(RobolectricTestRunner.class)
public class InviteToClubTest {
    /**
     * Gives the test a fresh backend, whose store the seeding helpers write to and the invitation
     * check reads from.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void tagPeopleAndInviteThem() {
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        ClubsBrowseTest.club(rule, "1", "Running Milan", anna.id);
        int marco = person("marco@example.com", "Marco", "Bianchi");
        int giulia = person("giulia@example.com", "Giulia", "Verdi");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAddMemberActivity.class)
                .putExtra(GroupAddMemberActivity.GROUP_ID_EXTRA, "1");
        GroupAddMemberActivity screen = Robolectric.buildActivity(GroupAddMemberActivity.class, intent).setup().get();
        View invite = screen.findViewById(R.id.btnInviteUsers);
        RecyclerView tags = screen.findViewById(R.id.recyclerViewTags);

        // Two people tagged, one tag removed again: only the other is invited.
        tag(screen, "marc", "Marco Bianchi");
        // An upper-case fragment must still find Giulia alone, so the search is expected to ignore
        // case.
        tag(screen, "VERDI", "Giulia Verdi");
        assertEquals(List.of("Marco Bianchi", "Giulia Verdi"), tags(tags));
        // Row 1 is the second tag added, Giulia's, so removing it must leave Marco's tag alone.
        ClubsBrowseTest.row(tags, 1).findViewById(R.id.btnTagRemove).performClick();
        BackendRule.waitFor("tag removed", () -> tags(tags).equals(List.of("Marco Bianchi")));
        invite.performClick();
        // The end of the invite is detected on screen (button disabled, tag list gone) before the
        // store is read, so the assertion does not race the request.
        BackendRule.waitFor("invited", () -> !invite.isEnabled() && tags.getVisibility() == View.GONE);
        assertEquals(List.of(marco), invited());

        // The tags were cleared by the first invite, so this round holds Giulia only and must add
        // exactly one invitation.
        tag(screen, "giulia", "Giulia Verdi");
        assertEquals(List.of("Giulia Verdi"), tags(tags));
        invite.performClick();
        // Waits on the stored count, since the screen state after this invite is not checked.
        BackendRule.waitFor("invited again", () -> invited().size() == 2);
        assertEquals(List.of(marco, giulia), invited());
    }

    /** Types a name, waits for the one person found, and taps that person. */
    private static void tag(GroupAddMemberActivity screen, String typed, String name) {
        ListView found = screen.findViewById(R.id.listViewSearchFriends);
        screen.<EditText>findViewById(R.id.txtSearchGroupMember).setText(typed);
        // Needs the adapter to exist and to hold exactly one row; a search matching two people
        // would time out here rather than tap the wrong row.
        BackendRule.waitFor("people named " + typed, () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals(name, ((TextView) row.findViewById(R.id.txtFriendName)).getText().toString());
        row.performClick();
        // The invite button turning enabled is taken as the sign that the tap produced a tag.
        BackendRule.waitFor("tag shown", () -> screen.findViewById(R.id.btnInviteUsers).isEnabled());
    }

    private static List<String> tags(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Iterates over the adapter's item count, not the laid-out children, and reads each name
        // through the shared row-text helper.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(ClubsBrowseTest.text(list, i, R.id.txtTagName));
        return names;
    }

    private int person(String email, String first, String last) {
        // Stores a user with a fixed encoded password and returns the numeric id assigned by the
        // store, which invited() results are compared against.
        com.google.gson.JsonObject user = rule.backend.store.addUser(email, "c2VjcmV0MQ==");
        user.addProperty("firstname", first);
        user.addProperty("lastname", last);
        return user.get("id").getAsInt();
    }

    private List<Integer> invited() {
        List<Integer> ids = new ArrayList<>();
        // Collects the user_id of each stored invitation in store order, so the assertions check
        // order as well as membership.
        rule.backend.store.list("club_invitations").forEach(e -> ids.add(e.getAsJsonObject().get("user_id").getAsInt()));
        return ids;
    }
}
