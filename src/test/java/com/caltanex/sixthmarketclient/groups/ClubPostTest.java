/*
 * Tests cover Marco writing two posts on club "4", trying an empty post first, tagging Anna in the
 * second, and then editing the first. Each post starts from the wall's new-post card, which opens
 * GroupPostActivity for a result through compose. send shares the post and replays the writer's
 * result into the club so the wall refreshes. After each send the store's club_posts are checked
 * for the allow-comments flag, and the edit is checked to leave the count at two.
 */
package com.caltanex.sixthmarketclient.groups;

import static com.caltanex.sixthmarketclient.groups.detail.ClubWallTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.components.TaggableEditText;
import com.caltanex.sixthmarketclient.groups.detail.ClubWallTest;
import com.caltanex.sixthmarketclient.groups.detail.GroupDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A member writes two posts (an empty one is refused) and edits one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ClubPostTest {
    /**
     * Each test gets a fresh backend store from the rule.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void aMemberWritesAndEditsPosts() {
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        ShellSession marco = ShellSession.of(rule, "marco@example.com", "Marco", "Bianchi");
        // Club "4" has Anna and Marco as members, and it is opened as Marco.
        ClubWallTest.club(rule, "4", "Climbers", "Rocks and ropes", anna.id, marco.id);
        GroupDetailActivity club = ClubWallTest.open("4", marco.id);
        View screen = club.getWindow().getDecorView();
        // The new-post card shows the viewer's name once the wall has loaded.
        BackendRule.waitFor("the new-post card", () -> find(screen, "Marco Bianchi") != null);
        // Each entry is the post text and its allow-comments flag, "1" or "0".
        String[][] posts = {{"Trip to the Dolomites", "1"}, {"Ropes for sale", "0"}};
        for (String[] post : posts) {
            // Tapping the card's input starts the writer for a result, and compose takes that
            // start.
            club.findViewById(R.id.editTextAddComment).performClick();
            GroupPostActivity writer = compose(club);
            // A reference comparison on the array row, so only the first pass tries an empty
            // share.
            if (post == posts[0]) {
                writer.findViewById(R.id.postShareButton).performClick();
                assertEquals(writer.getString(R.string.label_post_comment_empty),
                        String.valueOf(((EditText) writer.findViewById(R.id.editText)).getError()));
            }
            ((TaggableEditText) writer.findViewById(R.id.postText)).setText(post[0]);
            ((CheckBox) writer.findViewById(R.id.allowCommentsCheckbox)).setChecked(post[1].equals("1"));
            if (post == posts[1]) { // @Anna tagged: the tag button, her name searched among the members, picked
                writer.findViewById(R.id.tagFriendButton).performClick();
                ListView found = writer.findViewById(R.id.lvFriends);
                // The list must have an adapter before searchFriends can fill it.
                BackendRule.waitFor("the search list", () -> found.getAdapter() != null);
                ((TaggableEditText) writer.findViewById(R.id.postText)).searchFriends("Anna");
                BackendRule.waitFor("Anna found", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
                // getView builds a fresh row for position 0, and clicking it picks Anna as the
                // tag.
                found.getAdapter().getView(0, null, found).performClick();
            }
            send(club, writer);
            BackendRule.waitFor("the post", () -> find(screen, post[0]) != null);
            // The whole list is serialised and searched; the first pass sees only post one with
            // "1", and the second finds "0", which only the new post has.
            assertTrue(rule.backend.store.list("club_posts").toString().contains("\"is_comment_allowed\":\"" + post[1]));
        }
        // The tag shows as Anna's name inside the second post's row.
        assertTrue(ClubWallTest.find(ClubWallTest.row(find(screen, "Ropes for sale")), "Anna Rossi") != null);
        // Menu item 1001 on the first post's row starts the writer again, now filled with that
        // post's text.
        ClubWallTest.menu(ClubWallTest.row(find(screen, "Trip to the Dolomites")), 1001);
        GroupPostActivity editor = compose(club);
        TaggableEditText text = editor.findViewById(R.id.postText);
        assertEquals("Trip to the Dolomites", text.getText());
        text.setText("Trip to the Dolomites, Sunday 8:00");
        send(club, editor);
        BackendRule.waitFor("the edited post", () -> find(screen, "Trip to the Dolomites, Sunday 8:00") != null);
        // Editing does not add a post: still 2.
        assertEquals(2, rule.backend.store.list("club_posts").size());
    }

    /**
     * Takes the writer the club started for a result, checks its request code, and builds it
     * through setup.
     */
    private static GroupPostActivity compose(Activity club) {
        ShadowActivity.IntentForResult next = shadowOf(club).getNextStartedActivityForResult();
        assertEquals(87, next.requestCode);
        return Robolectric.buildActivity(GroupPostActivity.class, next.intent).setup().get();
    }

    /**
     * The writer's own intent is the one the club started, so it serves as the request when the
     * result is replayed into the club.
     */
    private static void send(Activity club, GroupPostActivity writer) {
        writer.findViewById(R.id.postShareButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());
        shadowOf(club).receiveResult(writer.getIntent(), Activity.RESULT_OK, shadowOf(writer).getResultIntent());
    }
}
