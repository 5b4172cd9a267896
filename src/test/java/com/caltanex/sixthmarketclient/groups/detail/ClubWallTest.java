/*
 * Tests the wall of the club detail screen and provides the seeding and lookup helpers that the
 * other club tests reuse. club, post and add parse or build JSON and append it to the rule's
 * backend lists. open starts the detail activity for a given club and user. find and row locate a
 * post's text and its list row in the live view tree. One test has the admin delete two posts
 * through each post's popup menu and then checks that the remaining post's picture is laid out.
 * The other has a member vote on a post and checks the stored ratings.
 */
package com.caltanex.sixthmarketclient.groups.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

/** A club opens with its header and wall, newest first; its admin deletes posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ClubWallTest {
    /**
     * Fresh backend for each test; the static helpers below take it as a parameter so other test
     * classes can seed the same way.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theAdminDeletesPostsFromTheWall() {
        ShellSession marco = ShellSession.of(rule, "marco@example.com", "Marco", "Bianchi");
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        club(rule, "1", "Sailors", "We sail on Sundays", anna.id, marco.id);
        post(rule, 1, "1", marco.id, "Wind is up");
        // Gives the first seeded post, "Wind is up", one image media entry, which its row's slider
        // must show later.
        rule.backend.store.list("club_posts").get(0).getAsJsonObject().add("media", com.google.gson.JsonParser.parseString(
                "[{type:'image',url:'https://prod.api.example/media/g1/wind.png'}]"));
        post(rule, 2, "1", anna.id, "Boat for sale");
        post(rule, 3, "1", marco.id, "See you at the dock");
        GroupDetailActivity club = open("1", anna.id);
        View screen = club.getWindow().getDecorView();
        // The oldest post is not required yet; it is awaited only after the two others have been
        // deleted.
        BackendRule.waitFor("the club", () -> find(screen, "Sailors") != null && find(screen, "We sail on Sundays") != null
                && find(screen, "See you at the dock") != null && find(screen, "Boat for sale") != null);
        // A member's post, then her own.
        for (String text : new String[] {"See you at the dock", "Boat for sale"}) {
            // Deleting through the menu must remove the text from both the screen and the stored
            // posts, first for a member's post and then for the admin's own.
            menu(row(find(screen, text)), 1000);
            BackendRule.waitFor("the post gone", () -> find(screen, text) == null);
            assertFalse(rule.backend.store.list("club_posts").toString().contains(text));
        }
        // With the two others gone, the remaining post must be visible in the list.
        BackendRule.waitFor("the post left", () -> find(screen, "Wind is up") != null);
        // Its picture shows.
        ViewGroup slider = row(find(screen, "Wind is up")).findViewById(R.id.slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // A positive height for the slider's first image view shows that the picture was actually
        // laid out, not just that the slider was made visible.
        assertTrue(((ViewGroup) slider.getChildAt(0)).getChildAt(0).getHeight() > 0);
    }

    @Test
    public void aMemberRatesAPostFromTheWall() {
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        ShellSession marco = ShellSession.of(rule, "marco@example.com", "Marco", "Bianchi");
        club(rule, "2", "Sailors", "We sail on Sundays", anna.id, marco.id);
        post(rule, 4, "2", anna.id, "Boat for sale");
        // Opened as Marco, a plain member, rating a post written by the admin.
        View screen = open("2", marco.id).getWindow().getDecorView();
        BackendRule.waitFor("the post", () -> find(screen, "Boat for sale") != null);
        row(find(screen, "Boat for sale")).findViewById(R.id.btnPostVote).performClick();
        // The count text must read "1 votes", and ratings must hold Marco's id alone, as a number
        // inside a JSON array.
        BackendRule.waitFor("the vote", () -> find(screen, "1 votes") != null);
        assertEquals("[" + marco.id + "]", rule.backend.store.list("club_posts").get(0).getAsJsonObject().get("ratings").toString());
    }

    /** Picks an item of a post's menu (1000 delete, 1001 edit). */
    public static void menu(View row, int item) {
        row.findViewById(R.id.btnMenu).performClick();
        // Robolectric keeps the last popup shown, so this read must follow the click that opens
        // it.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the registered item listener directly with the item looked up by id; findItem
        // returns null for an id the menu lacks.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * Seeds a public, open club with string-valued ids, registers the admin as ROLE_SUPERADMIN and
     * each extra id as ROLE_MEMBER in club_members, and the varargs may be empty.
     */
    public static void club(BackendRule rule, String id, String name, String description, int admin, int... members) {
        JsonObject club = new JsonObject();
        club.addProperty("id", id);
        club.addProperty("superuser_id", String.valueOf(admin));
        club.addProperty("name", name);
        club.addProperty("description", description);
        club.addProperty("is_private", "0");
        club.addProperty("is_open", "1");
        club.addProperty("rate", 0);
        rule.backend.store.list("clubs").add(club);
        add(rule, "club_members", "{group_id:'" + id + "',user_id:'" + admin + "',role:'ROLE_SUPERADMIN'}");
        for (int m : members) add(rule, "club_members", "{group_id:'" + id + "',user_id:'" + m + "',role:'ROLE_MEMBER'}");
    }

    public static void post(BackendRule rule, int id, String club, int author, String text) {
        // The text is placed between single quotes without escaping, so it must not contain one;
        // ratings start empty and comments are allowed.
        add(rule, "club_posts", "{id:" + id + ",group_id:'" + club + "',user_id:" + author + ",description:'" + text
                + "',is_comment_allowed:'1',published_at:'2026-12-01T10:00:00+0100',ratings:[]}");
    }

    public static void add(BackendRule rule, String list, String json) {
        // Parses the JSON text and appends the resulting element to the named backend list.
        rule.backend.store.list(list).add(com.google.gson.JsonParser.parseString(json));
    }

    public static GroupDetailActivity open(String club, int user) {
        // Both extras are strings, the user id converted from its int; setup() takes the activity
        // through create, start and resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class);
        intent.putExtra("GROUP_ID", club);
        intent.putExtra("USER_ID", String.valueOf(user));
        return Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
    }

    /** The shown TextView whose text is exactly text, or null. */
    public static TextView find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so a text in a removed or hidden row
        // counts as absent. Only visibility flags are checked, not on-screen position.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        // Depth-first over children in index order; the first exact match wins and stops the
        // search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list row holding a view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        // Climbs until the view's parent is a RecyclerView, so the result is the row itself; the
        // view must sit inside a RecyclerView.
        return view;
    }
}
