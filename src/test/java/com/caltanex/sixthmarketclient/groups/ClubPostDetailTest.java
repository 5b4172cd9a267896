/*
 * Tests cover Anna commenting on and voting for Marco's club post in GroupPostDetailActivity.
 * openMarcosPostAsAnna seeds both users, the club and the post through ClubWallTest, opens the
 * club wall as Anna, taps the post's row, and builds the detail screen from the intent started for
 * a result. Each posted comment is awaited until its text shows and the input is cleared, so the
 * next text is not typed while a send is still pending. The second test edits a comment and then
 * posts one more, and checks that the store holds two comments.
 */
package com.caltanex.sixthmarketclient.groups;

import static com.caltanex.sixthmarketclient.groups.detail.ClubWallTest.find;
import static com.caltanex.sixthmarketclient.groups.detail.ClubWallTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** A member opens a post from the wall, comments twice (not empty), votes the post and a comment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ClubPostDetailTest {
    /**
     * Each test gets a fresh backend store from the rule.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void aMemberCommentsAndVotes() {
        GroupPostDetailActivity detail = openMarcosPostAsAnna();
        View screen = detail.getWindow().getDecorView();
        // The post's text confirms that the right post was opened.
        assertEquals("Who brings the water?", ((TextView) detail.findViewById(R.id.txtPostDescription)).getText().toString());

        TaggableEditText input = detail.findViewById(R.id.editTextAddComment);
        // A send with an empty input is refused, and the error sits on the inner editText of the
        // TaggableEditText.
        detail.findViewById(R.id.btnPost).performClick();
        assertEquals(detail.getString(R.string.label_post_comment_empty),
                String.valueOf(((EditText) input.findViewById(R.id.editText)).getError()));
        // Waiting for both the shown text and the cleared input after each send keeps the two
        // comments from overlapping.
        for (String text : new String[] {"I do", "I bring cups"}) {
            input.setText(text);
            detail.findViewById(R.id.btnPost).performClick();
            BackendRule.waitFor("the comment", () -> find(screen, text) != null && input.getText().isEmpty());
        }
        // The counter reaches "2 comments" only after both sends are stored.
        BackendRule.waitFor("two comments", () -> find(screen, "2 comments") != null);
        ((View) find(screen, "0 votes").getParent()).findViewById(R.id.btnPostVote).performClick();
        // The post's vote label lives in the same parent as btnPostVote; after the click it reads
        // "1 votes".
        BackendRule.waitFor("the vote", () -> find(screen, "1 votes") != null);
        // row finds the comment's row from its text; that row's vote button shows the comment's
        // vote count as its text.
        row(find(screen, "I do")).findViewById(R.id.btnCommentVote).performClick();
        BackendRule.waitFor("the comment's vote", () -> ((TextView) row(find(screen, "I do"))
                .findViewById(R.id.btnCommentVote)).getText().toString().equals("1"));
    }

    @Test
    public void aCommentWrittenAfterAnEditIsANewComment() {
        GroupPostDetailActivity detail = openMarcosPostAsAnna();
        View screen = detail.getWindow().getDecorView();
        TaggableEditText input = detail.findViewById(R.id.editTextAddComment);
        input.setText("I do");
        detail.findViewById(R.id.btnPost).performClick();
        BackendRule.waitFor("the comment", () -> find(screen, "I do") != null && input.getText().isEmpty());
        // Her comment's Edit item, then the edited text, then a new comment.
        RecyclerView comments = detail.findViewById(R.id.recycler_view_comments);
        detail.onEditComment(((CommentAdapter) comments.getAdapter()).getCurrentList().get(0));
        // The first send replaces the edited comment, and the second must be added as a new one.
        for (String text : new String[] {"I do, two bottles", "I bring cups"}) {
            input.setText(text);
            detail.findViewById(R.id.btnPost).performClick();
            BackendRule.waitFor("the comment", () -> find(screen, text) != null && input.getText().isEmpty());
        }
        assertNotNull(find(screen, "I do, two bottles"));
        assertEquals(2, rule.backend.store.list("club_comments").size());
    }

    /** Anna opens Marco's post "Who brings the water?" from the wall of their club. */
    private GroupPostDetailActivity openMarcosPostAsAnna() {
        // Both users get sessions; ids come from each ShellSession.
        ShellSession marco = ShellSession.of(rule, "marco@example.com", "Marco", "Bianchi");
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Club "7" has Marco and Anna as members; their ids are passed in that order.
        ClubWallTest.club(rule, "7", "Runners", "Every morning", marco.id, anna.id);
        // Post 11 on club "7", written by Marco.
        ClubWallTest.post(rule, 11, "7", marco.id, "Who brings the water?");
        // The wall is opened as Anna, so the detail screen acts as her.
        GroupDetailActivity club = ClubWallTest.open("7", anna.id);
        BackendRule.waitFor("the wall", () -> find(club.getWindow().getDecorView(), "Who brings the water?") != null);
        // Tapping the row starts the detail screen for a result, and that intent is taken just
        // after.
        row(find(club.getWindow().getDecorView(), "Who brings the water?")).performClick();
        return Robolectric.buildActivity(GroupPostDetailActivity.class,
                shadowOf(club).getNextStartedActivityForResult().intent).setup().get();
    }
}
