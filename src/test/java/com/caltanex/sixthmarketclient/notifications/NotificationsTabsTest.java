/*
 * Robolectric tests of the four notification tabs in MainActivity. Each test seeds the rule's
 * store lists, sometimes through CommunityApi as another user. It then opens the tab with openTab,
 * picks a page by its title with page, reads the bound rows, taps, and waits for the seeded
 * JsonObjects or store lists to change. notification appends a row with a running id and a create
 * date that grows with the list's size, so each later row is newer. page finds a tab's fragment by
 * its section_number argument. rows, row, border and badge read the texts and read state off the
 * views.
 */
package com.caltanex.sixthmarketclient.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.social.FriendActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.SessionManager;

/** N1-N4: the four tabs of the notifications screen, reached from the bottom navigation. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTabsTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void socialNotificationsOpenTheirSenderAndAreAllMarkedRead() {
        ShellSession marco = ShellSession.of(rule, "marco@example.com", "Marco", "Bianchi");
        ShellSession luca = ShellSession.of(rule, "luca@example.com", "Luca", "Verdi");
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // The comment is added first and the acceptance second, so the acceptance is newer.
        JsonObject comment = notification("offer_notifications", anna.id, "comment", "DASHBOARD_COMMENT");
        // notification_from carries the sender's id and names, from which the row's text is built.
        comment.add("notification_from", from(marco));
        JsonObject accepted = notification("offer_notifications", anna.id, "accepted_personal", "FRIEND");
        accepted.add("notification_from", from(luca));
        MainActivity main = openTab();
        RecyclerView list = page(main, "Social").findViewById(R.id.recycler_view_notifications);
        // Newer first: the acceptance row comes above the comment row.
        BackendRule.waitFor("social rows", () -> rows(list).equals(Arrays.asList(
                "Luca Verdi accepted your friend request", "Marco Bianchi commented on your post")));

        // Luca's row opens his profile and is marked read, Marco's stays unread.
        list.getChildAt(0).performClick();
        // The acceptance row opens the sender's profile, FriendActivity, with the sender's id as
        // FRIEND_ID.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(String.valueOf(luca.id), started.getStringExtra("FRIEND_ID"));
        // A read row is marked is_read 1 in the store and loses its unread border background.
        BackendRule.waitFor("Luca's row read", () -> accepted.get("is_read").getAsInt() == 1 && border(list, 0) == null);
        assertEquals(0, comment.get("is_read").getAsInt());
        assertNotNull(border(list, 1));

        // Mark-all-read asks for confirmation, and the dialog's primary button confirms it.
        page(main, "Social").findViewById(R.id.btnMarkAllRead).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.primaryButton).performClick();
        BackendRule.waitFor("all read", () -> comment.get("is_read").getAsInt() == 1);
        // Once nothing is unread, the badge view leaves the notifications item.
        BackendRule.waitFor("no badge", () -> badge(main) == null);
    }

    @Test
    public void clubInvitationsAreAcceptedOrRefused() {
        ShellSession marco = ShellSession.of(rule, "marco@example.com", "Marco", "Bianchi");
        ShellSession luca = ShellSession.of(rule, "luca@example.com", "Luca", "Verdi");
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Each invite makes a club whose owner is its superadmin member, then sends the
        // invitation.
        invite(marco, "5", "Hikers", anna);
        invite(luca, "6", "Readers", anna);
        MainActivity main = openTab();
        RecyclerView list = page(main, "Clubs").findViewById(R.id.recycler_view_notifications);
        BackendRule.waitFor("invitations", () -> rows(list).equals(Arrays.asList(
                "Luca Verdi invited you to join the club Readers", "Marco Bianchi invited you to join the club Hikers")));

        // Accepting takes the row away and adds a member. After the two owners' rows (0 and 1),
        // the new member is at index 2.
        row(list, "Hikers").findViewById(R.id.btnAcceptGroup).performClick();
        BackendRule.waitFor("Hikers joined", () -> rows(list).equals(Arrays.asList("Luca Verdi invited you to join the club Readers")));
        JsonObject member = rule.backend.store.list("club_members").get(2).getAsJsonObject();
        assertEquals("5", member.get("group_id").getAsString());
        assertEquals(String.valueOf(anna.id), member.get("user_id").getAsString());

        // Refusing adds no member, so the count stays 3, and sets the second invitation's status
        // to refused.
        row(list, "Readers").findViewById(R.id.btnRejectGroup).performClick();
        BackendRule.waitFor("Readers refused", () -> rows(list).isEmpty());
        assertEquals(3, rule.backend.store.list("club_members").size());
        assertEquals("refused", rule.backend.store.list("club_invitations").get(1).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void clubNotificationsAreAllMarkedRead() {
        ShellSession marco = ShellSession.of(rule, "marco@example.com", "Marco", "Bianchi");
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        invite(marco, "5", "Hikers", anna);
        MainActivity main = openTab();
        RecyclerView list = page(main, "Clubs").findViewById(R.id.recycler_view_notifications);
        BackendRule.waitFor("invitation", () -> rows(list).size() == 1);

        page(main, "Clubs").findViewById(R.id.btnMarkAllRead).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.primaryButton).performClick();
        // The invite left a row in group_notifies, and mark-all-read sets it as read.
        JsonObject notify = rule.backend.store.list("group_notifies").get(0).getAsJsonObject();
        BackendRule.waitFor("all read", () -> notify.get("is_read").getAsInt() == 1);
    }

    @Test
    public void friendRequestsAreAcceptedOrDeclined() {
        ShellSession marco = ShellSession.of(rule, "marco@example.com", "Marco", "Bianchi");
        ShellSession luca = ShellSession.of(rule, "luca@example.com", "Luca", "Verdi");
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Each request is addressed to the user in user_id from the asker in friend_id.
        for (ShellSession asking : new ShellSession[]{marco, luca}) {
            JsonObject request = new JsonObject();
            request.addProperty("user_id", anna.id);
            request.addProperty("friend_id", asking.id);
            rule.backend.store.list("friend_requests").add(request);
        }
        MainActivity main = openTab();
        View page = page(main, "Friend requests");
        RecyclerView list = page.findViewById(R.id.recycler_view_friends);
        BackendRule.waitFor("requests", () -> rows(list).equals(Arrays.asList("Luca Verdi", "Marco Bianchi")));

        // The row opens the person's profile.
        row(list, "Luca").performClick();
        // Tapping the row itself, not its buttons, starts the asker's profile with FRIEND_ID.
        assertEquals(String.valueOf(luca.id), shadowOf(main).getNextStartedActivity().getStringExtra("FRIEND_ID"));

        // Accepting writes the friendship in both directions (two rows) and notifies the asker in
        // offer_notifications with accepted_personal.
        row(list, "Marco").findViewById(R.id.btnAcceptFriend).performClick();
        BackendRule.waitFor("Marco accepted", () -> rows(list).equals(Arrays.asList("Luca Verdi")));
        assertEquals(2, rule.backend.store.list("friendships").size());
        // Marco is told in his social notifications.
        JsonObject told = rule.backend.store.list("offer_notifications").get(0).getAsJsonObject();
        assertEquals(marco.id, told.get("user_id").getAsInt());
        assertEquals("accepted_personal", told.get("message").getAsString());

        // Declining removes the request and adds no friendship. The emptied tab then shows its
        // empty-state label.
        row(list, "Luca").findViewById(R.id.btnRejectFriend).performClick();
        BackendRule.waitFor("Luca declined", () -> rows(list).isEmpty()
                && page.findViewById(R.id.labelEmptySocial).getVisibility() == View.VISIBLE);
        assertEquals("No friend requests", ((TextView) page.findViewById(R.id.labelEmptySocial)).getText().toString());
        assertEquals(2, rule.backend.store.list("friendships").size());
        assertEquals(0, rule.backend.store.list("friend_requests").size());
    }

    @Test
    public void creditNotificationsShowTheCashBackAndAreMarkedRead() {
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // The message type picks the wording: CASH_BACK reads as cashback and
        // CASH_BACK_SHOP_AFFILIATED as a partner shop. transaction(4.0) shows as € 4.0.
        JsonObject first = notification("transaction_notifications", anna.id, "CASH_BACK", "TXN");
        first.add("transaction_info", transaction(2.5));
        JsonObject second = notification("transaction_notifications", anna.id, "CASH_BACK_SHOP_AFFILIATED", "TXN");
        second.add("transaction_info", transaction(4.0));
        MainActivity main = openTab();
        RecyclerView list = page(main, "Points and credits").findViewById(R.id.recycler_view_credits);
        BackendRule.waitFor("credit rows", () -> rows(list).equals(Arrays.asList(
                "You received € 4.0 from a partner shop", "You received € 2.5 of cashback")));

        // Opening the row marks only that notification read, as the next two lines check.
        row(list, "2.5").performClick();
        BackendRule.waitFor("first read", () -> first.get("is_read").getAsInt() == 1);
        assertEquals(0, second.get("is_read").getAsInt());

        page(main, "Points and credits").findViewById(R.id.btnMarkAllRead).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.primaryButton).performClick();
        BackendRule.waitFor("all read", () -> second.get("is_read").getAsInt() == 1);
        BackendRule.waitFor("no badge", () -> badge(main) == null);
    }

    @Test
    public void aCreditNotificationShowsTheTimeItWasMade() {
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        JsonObject credit = notification("transaction_notifications", anna.id, "CASH_BACK", "TXN");
        credit.add("transaction_info", transaction(2.5));
        // A six-digit fraction that is nearly a whole second. The time line after the newline must
        // still read 10:00, so the fraction neither breaks the parse nor rolls the time over.
        credit.getAsJsonObject("create_date").addProperty("date", "2026-12-10 10:00:00.999999");
        MainActivity main = openTab();
        RecyclerView list = page(main, "Points and credits").findViewById(R.id.recycler_view_credits);
        BackendRule.waitFor("credit row", () -> rows(list).size() == 1);
        String shown = ((TextView) row(list, "2.5").findViewById(R.id.txtNotificationDate)).getText().toString();
        assertEquals("10:00", shown.substring(shown.indexOf('\n') + 1));
    }

    /**
     * Ids run 1, 2, … within each list (size plus one), and every notification starts unread.
     */
    private JsonObject notification(String list, int userId, String message, String type) {
        JsonObject n = new JsonObject();
        n.addProperty("user_id", userId);
        n.addProperty("notification_id", String.valueOf(rule.backend.store.list(list).size() + 1));
        n.addProperty("message", message);
        n.addProperty("message_type", type);
        n.addProperty("is_read", 0);
        JsonObject date = new JsonObject();
        // Built before the add, so the size is this row's own index: 0 for the first, 1 for the
        // second.
        date.addProperty("date", "2026-12-1" + rule.backend.store.list(list).size() + " 10:00:00.000000");
        n.add("create_date", date);
        rule.backend.store.list(list).add(n);
        return n;
    }

    /** The owner of a new club invites a user to it from their phone. */
    private void invite(ShellSession owner, String clubId, String name, ShellSession user) {
        JsonObject club = new JsonObject();
        club.addProperty("id", clubId);
        club.addProperty("name", name);
        rule.backend.store.list("clubs").add(club);
        JsonObject member = new JsonObject();
        member.addProperty("group_id", clubId);
        member.addProperty("user_id", String.valueOf(owner.id));
        member.addProperty("role", "ROLE_SUPERADMIN");
        rule.backend.store.list("club_members").add(member);
        Context context = RuntimeEnvironment.getApplication();
        // The invitation must come from the owner, so the phone's token is swapped for one of the
        // owner's. The call is awaited, then the user's token is put back.
        String token = SessionManager.getAccessToken(context);
        SessionManager.setAccessToken(context, rule.backend.store.newToken(owner.id));
        // A one-slot array, so the callback lambda can set the flag.
        boolean[] sent = {false};
        CommunityApi.getInstance().inviteUsers(context, clubId, String.valueOf(owner.id), new Integer[]{user.id}, response -> sent[0] = true);
        BackendRule.waitFor("invitation to " + name, () -> sent[0]);
        SessionManager.setAccessToken(context, token);
    }

    private static JsonObject from(ShellSession user) {
        JsonObject from = new JsonObject();
        from.addProperty("id", user.id);
        // The name elements are taken from the user's JSON as they are.
        from.add("first_name", user.user.get("firstname"));
        from.add("last_name", user.user.get("lastname"));
        return from;
    }

    private static JsonObject transaction(double amount) {
        JsonObject t = new JsonObject();
        // citizen_income is the amount the row shows, after currency_symbol.
        t.addProperty("citizen_income", amount);
        t.addProperty("currency_symbol", "€");
        return t;
    }

    private static MainActivity openTab() {
        MainActivity main = ShellSession.openMain();
        main.findViewById(R.id.navigation_notifications).performClick();
        // The notifications container appears only after the tap is handled, so the wait gives it
        // time.
        BackendRule.waitFor("notifications", () -> main.findViewById(R.id.notificationContainer) != null);
        return main;
    }

    /** The page of the tab with this title, shown. */
    private static View page(MainActivity main, String title) {
        TabLayout tabLayout = main.findViewById(R.id.tabLayout);
        int section = 0;
        while (!tabLayout.getTabAt(section).getText().toString().equals(title)) section++;
        tabLayout.getTabAt(section).select();
        // Runs the fragment work of the selection before the page is looked up.
        ShadowLooper.idleMainLooper();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host's primary fragment holds the tab pages as its children.
        Fragment tabs = host.getChildFragmentManager().getPrimaryNavigationFragment();
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("section_number") == section) return f.getView();
        }
        throw new AssertionError("no section " + section);
    }

    /** The texts of the rows shown. */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row that is not visible, or is collapsed to zero height by its layout params,
            // counts as gone.
            if (row.getVisibility() == View.VISIBLE && row.getLayoutParams().height != 0) {
                texts.add(((TextView) row.findViewById(R.id.txtNotificationMessage)).getText().toString());
            }
        }
        return texts;
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches on a substring, so a club name or an amount is enough; the first matching
            // row is returned.
            if (((TextView) row.findViewById(R.id.txtNotificationMessage)).getText().toString().contains(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** The unread border of a row, or null once it is read. */
    private static Object border(RecyclerView list, int position) {
        // layoutNotificationSocial has a background only while the notification is unread.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layoutNotificationSocial).getBackground();
    }

    private static String badge(MainActivity main) {
        ViewGroup item = main.findViewById(R.id.nav_view).findViewById(R.id.navigation_notifications);
        // While there is no badge view, this returns null, which is what the waits on the badge
        // expect.
        TextView text = item.findViewById(R.id.badge_text_view);
        return text == null ? null : text.getText().toString();
    }
}
