/*
 * Tests check that GroupsActivity lists seeded clubs in its ViewPager tabs, that join and cancel
 * toggle a join request, and that search filters by name. club writes a club and its superadmin
 * member straight into the store. list switches the pager to a page and finds that page's
 * RecyclerView by the fragment tag. row measures and lays out the list so view holders exist, and
 * text reads a view's text from such a row.
 */
package com.caltanex.sixthmarketclient.groups;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tabs list the stored clubs, search finds them by name, join asks and cancel takes it back. */
@RunWith(RobolectricTestRunner.class)
public class ClubsBrowseTest {
    /**
     * Each test gets a fresh backend store from the rule.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void tabsSearchAndJoinRequest() {
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // The owner anna.id + 100 is another id, so clubs 1 and 2 are not Anna's, while club 3 has
        // her as superadmin.
        club(rule, "1", "Chess lovers", anna.id + 100);
        club(rule, "2", "Chess masters", anna.id + 100);
        club(rule, "3", "Running Milan", anna.id);

        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        // Page 0 shows the two clubs Anna is not in, and page 1 shows her one club.
        RecyclerView suggested = list(groups, 0);
        BackendRule.waitFor("suggested clubs", () -> suggested.getAdapter() != null && suggested.getAdapter().getItemCount() == 2);
        assertEquals("Chess lovers", text(suggested, 0, R.id.txtClubName));
        RecyclerView mine = list(groups, 1);
        BackendRule.waitFor("my clubs", () -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        assertEquals("Running Milan", text(mine, 0, R.id.txtClubName));
        // A club she belongs to offers "go to" in place of join.
        assertEquals(groups.getString(R.string.label_club_go_to), text(mine, 0, R.id.buttonJoin));

        // The list asks for a further page on its first layout: let the answers land before joining.
        rule.settle();
        // Join asks the club's admins; the row then offers to cancel, which takes the request back.
        for (int label : new int[] {R.string.label_club_request_cancel, R.string.label_club_join}) {
            // Pass one, join: the label becomes cancel and one request is stored; pass two,
            // cancel: the label returns to join and none remain.
            row(suggested, 1).findViewById(R.id.buttonJoin).performClick();
            BackendRule.waitFor("join button", () -> text(suggested, 1, R.id.buttonJoin).equals(groups.getString(label)));
            assertEquals(label == R.string.label_club_join ? 0 : 1, rule.backend.store.list("club_requests").size());
        }

        // Search (3 letters or more) looks in every club by name.
        SearchView search = groups.findViewById(R.id.txtSearchGroups);
        // Each row is the query and the expected single match, or null for none; "MASTERS" finding
        // "Chess masters" shows the match ignores case.
        for (String[] c : new String[][] {{"MASTERS", "Chess masters"}, {"milan", "Running Milan"}, {"zzz", null}}) {
            search.setQuery(c[0], false);
            BackendRule.waitFor("clubs named " + c[0], () -> c[1] == null ? suggested.getAdapter().getItemCount() == 0
                    : suggested.getAdapter().getItemCount() == 1 && text(suggested, 0, R.id.txtClubName).equals(c[1]));
        }
    }

    /** Stores a club as ClubRoutes keeps it, with its creator as superadmin. */
    static void club(BackendRule rule, String id, String name, int owner) {
        // Ids and flags are stored as strings, and rate as a number.
        JsonObject club = new JsonObject();
        club.addProperty("id", id);
        club.addProperty("superuser_id", String.valueOf(owner));
        club.addProperty("name", name);
        club.addProperty("is_private", "0");
        club.addProperty("is_open", "0");
        club.addProperty("rate", 0);
        rule.backend.store.list("clubs").add(club);
        // The owner is stored as a member with the superadmin role, and that membership is what
        // places the club under "my clubs".
        JsonObject member = new JsonObject();
        member.addProperty("group_id", id);
        member.addProperty("user_id", String.valueOf(owner));
        member.addProperty("role", "ROLE_SUPERADMIN");
        rule.backend.store.list("club_members").add(member);
    }

    /**
     * Switches without animation, then finds the page's fragment by the FragmentPagerAdapter tag
     * "android:switcher:<container id>:<page>".
     */
    private static RecyclerView list(GroupsActivity groups, int page) {
        ((ViewPager) groups.findViewById(R.id.container)).setCurrentItem(page, false);
        BackendRule.waitFor("page " + page, () -> true);
        return groups.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + page)
                .getView().findViewById(R.id.recycrerViewClubs);
    }

    /** The row at the position, laid out as it is shown. */
    static View row(RecyclerView list, int position) {
        // Without a measure and a layout pass, the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null; 1080 by 1920 gives room for the rows
        // used.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lays the list out again through row on each call, then reads the text.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
