/*
 * Seeds a club with two pending join requests and opens its detail screen as the admin on the
 * requests tab. The test accepts one request and rejects the other, finding each row by the
 * requester's full name and its buttons by id. Afterwards the stored request list must be empty,
 * the accepted user must appear among the stored members, and the rejected one must not.
 */
package com.caltanex.sixthmarketclient.groups.detail;

import static com.caltanex.sixthmarketclient.groups.detail.ClubWallTest.find;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The admin approves one join request and rejects another. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class JoinRequestsTest {
    /**
     * Fresh backend whose club_requests and club_members lists the assertions read.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theAdminApprovesAndRejects() {
        ShellSession luca = ShellSession.of(rule, "luca@example.com", "Luca", "Verdi");
        ShellSession sara = ShellSession.of(rule, "sara@example.com", "Sara", "Neri");
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        ClubWallTest.club(rule, "5", "Divers", "Deep water", anna.id);
        // Requests use string ids and point at club "5", seeded just above with Anna as its only
        // member.
        ClubWallTest.add(rule, "club_requests", "{id:'1',group_id:'5',user_id:'" + luca.id + "'}");
        ClubWallTest.add(rule, "club_requests", "{id:'2',group_id:'5',user_id:'" + sara.id + "'}");
        GroupDetailActivity club = ClubWallTest.open("5", anna.id);
        ((ViewPager) club.findViewById(R.id.htab_viewpager)).setCurrentItem(2);
        View list = club.findViewById(R.id.rvIncomingMembers);
        // Row texts are the requesters' first and last names joined by a space, as the sessions
        // created them.
        BackendRule.waitFor("two requests", () -> find(list, "Luca Verdi") != null && find(list, "Sara Neri") != null);

        ClubWallTest.row(find(list, "Luca Verdi")).findViewById(R.id.btnAcceptFriend).performClick();
        // Waiting for Luca's row to leave the list before Sara's is clicked keeps the second click
        // off a list still being redrawn.
        BackendRule.waitFor("Luca approved", () -> find(list, "Luca Verdi") == null);
        ClubWallTest.row(find(list, "Sara Neri")).findViewById(R.id.btnRejectFriend).performClick();
        // The empty view becoming visible marks that no request is left on screen.
        BackendRule.waitFor("no requests", () -> club.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("[]", rule.backend.store.list("club_requests").toString());
        String members = rule.backend.store.list("club_members").toString();
        // Membership is matched by the quoted user_id in the members list's JSON text, so the
        // approval must store the id as a string.
        assertEquals(true, members.contains("\"user_id\":\"" + luca.id + "\""));
        assertEquals(false, members.contains("\"user_id\":\"" + sara.id + "\""));
    }
}
