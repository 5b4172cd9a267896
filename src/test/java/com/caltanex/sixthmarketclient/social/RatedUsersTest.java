/*
 * Checks the list of raters on each feed post, with posts and rate rows written straight into the
 * rule's backend store by addPost. For each expected post, the test waits for its feed row and
 * taps the vote count. It then reads the names from the new dialog's adapter and taps the first
 * name. The started intent must open FriendActivity for that rater, so the rates are kept separate
 * for each post. Feed rows are found through CreatePostTest's helpers.
 */
package com.caltanex.sixthmarketclient.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;


import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

/** Tapping a post's votes lists the people who rated it; tapping one opens their profile. */
@RunWith(RobolectricTestRunner.class)
public class RatedUsersTest {
    /**
     * Holds the store whose posts and rates lists addPost fills.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void eachPostListsItsOwnRatersAndOpensTheirProfiles() {
        // Anna, created last, is the one whose session opens the main screen.
        ShellSession luca = ShellSession.of(rule, "luca@example.com", "Luca", "Verdi");
        ShellSession marco = ShellSession.of(rule, "marco@example.com", "Marco", "Neri");
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Post "1" has two raters and post "2" has one, so each dialog must show only its own
        // post's raters.
        addPost("1", anna.id, "Lunch at the market", luca.id, marco.id);
        addPost("2", anna.id, "New shoes", marco.id);
        MainActivity main = ShellSession.openMain();
        main.findViewById(R.id.navigation_dashboard).performClick();

        // Each entry is a description followed by the raters' names in the order the dialog should
        // list them; "New shoes" is checked first.
        String[][] expected = {{"New shoes", "Marco Neri"}, {"Lunch at the market", "Luca Verdi", "Marco Neri"}};
        // opened[i] is the id of the first name in expected[i], which the item click must open.
        int[] opened = {marco.id, luca.id};
        for (int i = 0; i < expected.length; i++) {
            String description = expected[i][0];
            BackendRule.waitFor("the post " + description, () -> row(main, description) != null);
            // The previous dialog is kept so the wait notices a new one instead of the one from
            // the earlier round.
            Dialog before = ShadowDialog.getLatestDialog();
            row(main, description).findViewById(R.id.txtPostVotesCount).performClick();
            BackendRule.waitFor("who rated " + description, () -> ShadowDialog.getLatestDialog() != before);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListAdapter adapter = dialog.getListView().getAdapter();
            List<String> names = new ArrayList<>();
            for (int j = 0; j < adapter.getCount(); j++) {
                // getView with no recycled view builds each row so its txtFriendName can be read.
                names.add(((TextView) adapter.getView(j, null, dialog.getListView()).findViewById(R.id.txtFriendName)).getText().toString());
            }
            // subList drops the description, leaving only the names.
            assertEquals(Arrays.asList(expected[i]).subList(1, expected[i].length), names);

            // The first rater's profile opens.
            shadowOf(dialog.getListView()).performItemClick(0);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(FriendActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(String.valueOf(opened[i]), next.getStringExtra("FRIEND_ID"));
        }
    }

    /**
     * Writes one post whose no_of_votes equals the number of raters, plus one rates row for each
     * rater with rate 1, pointing at the post through item_type and item_id.
     */
    private void addPost(String id, int userId, String description, int... raters) {
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.addProperty("user_id", String.valueOf(userId));
        post.addProperty("description", description);
        post.addProperty("no_of_votes", raters.length);
        JsonObject created = new JsonObject();
        // Adding the id to the date prefix gives each post its own date, later for a larger
        // single-digit id.
        created.addProperty("date", "2026-12-1" + id + " 10:00:00.000000");
        post.add("created_at", created);
        rule.backend.store.list("posts").add(post);
        for (int rater : raters) {
            JsonObject rate = new JsonObject();
            rate.addProperty("user_id", String.valueOf(rater));
            rate.addProperty("item_type", "dashboard_post");
            rate.addProperty("item_id", id);
            rate.addProperty("rate", 1);
            rule.backend.store.list("rates").add(rate);
        }
    }

    /** The feed row showing that text, or null. */
    private static View row(MainActivity main, String description) {
        for (View row : CreatePostTest.feedRows(CreatePostTest.feed(main))) {
            TextView text = row.findViewById(R.id.txtPostDescription);
            // contentEquals compares with the shown CharSequence without first turning it into a
            // String.
            if (text != null && description.contentEquals(text.getText())) return row;
        }
        return null;
    }
}
