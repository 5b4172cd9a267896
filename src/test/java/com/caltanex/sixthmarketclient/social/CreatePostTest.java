/*
 * Walks the post composer end to end, starting with two users created through ShellSession and
 * made friends in the backend store. The main screen opens SocialPostActivity for a plain post, a
 * photo post, an edit and a share, and a friend's profile opens it for a wall post. Each round
 * keeps one order. The host starts the composer for a result, and compose builds it from that
 * intent and keeps it in composing. type fills the text, and publish taps share, waits for the
 * composer to finish and replays its result on the host. The feed is polled through rows, and
 * stored and shown link a stored post to the feed's own Post object.
 */
package com.caltanex.sixthmarketclient.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.profile2.Post;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A new post with a tagged friend, one with two photos, an edit and a share reach the feed; an empty text shows the code's message. */
@RunWith(RobolectricTestRunner.class)
public class CreatePostTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void postsAreWrittenWithTagsAndPhotosThenEditedAndShared() throws Exception {
        ShellSession luca = ShellSession.of(rule, "luca@example.com", "Luca", "Verdi");
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Friendship rows go in both directions, so each user is the other's friend whichever way
        // the store is read.
        for (int[] pair : new int[][]{{anna.id, luca.id}, {luca.id, anna.id}}) {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", pair[0]);
            f.addProperty("friend_id", pair[1]);
            rule.backend.store.list("friendships").add(f);
        }
        MainActivity main = ShellSession.openMain();

        // An empty text: the code's message, nothing sent. Then a text with Luca tagged.
        main.createSocialPost();
        SocialPostActivity post = compose(main);
        // With no text, the tap must keep the composer open and set the empty-comment message as
        // the field's error.
        post.findViewById(R.id.postShareButton).performClick();
        assertEquals(post.getString(R.string.label_post_comment_empty), ((EditText) post.findViewById(R.id.editText)).getError().toString());
        type(post, "Sailing today");
        post.findViewById(R.id.tagFriendButton).performClick();
        ListView friends = post.findViewById(R.id.lvFriends);
        // The friends list fills in later, so the wait needs an adapter holding exactly the one
        // friend.
        BackendRule.waitFor("friends to tag", () -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
        friends.getAdapter().getView(0, null, friends).performClick();
        publish(main, post);
        BackendRule.waitFor("the new post in the feed", () -> rows(feed(main)).contains("Sailing today with Luca Verdi"));

        // A post with two photos from the library (the user has allowed reading the photos).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        main.createSocialPost();
        post = compose(main);
        type(post, "Two views of the lake");
        for (int i = 0; i < 2; i++) {
            post.findViewById(R.id.addPhotoButton).performClick();
            // The dialog's primary button leads to the photo picker, which the composer starts for
            // a result.
            ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
            // Each pass gets its own uri (media 20, then 21) and its own image side (30, then 31
            // pixels), so the two photos differ.
            Uri photo = Uri.parse("content://media/external/images/media/" + (20 + i));
            // The resolver shadow serves these JPEG bytes for the uri, standing in for the picked
            // photo's content.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(30 + i)));
            // The picker's answer is replayed on the composer with the photo uri as the result
            // data.
            shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
            RecyclerView images = post.findViewById(R.id.imageList);
            // count is an effectively final copy of i + 1 for the lambda: the wait is for 1 image
            // after the first pass and 2 after the second.
            int count = i + 1;
            BackendRule.waitFor("photo " + count, () -> images.getAdapter().getItemCount() == count);
        }
        publish(main, post);
        BackendRule.waitFor("the photo post in the feed", () -> rows(feed(main)).contains("Two views of the lake"));
        JsonObject stored = stored("Two views of the lake");
        // The store keeps one media_info entry per photo, so two picks must give 2.
        assertEquals(2, stored.getAsJsonArray("media_info").size());

        // Editing the first post: its text is offered, the new text replaces it.
        main.editPosting(shown(main, stored("Sailing today")));
        post = compose(main);
        // The composer must come prefilled with the post's current text.
        assertEquals("Sailing today", ((EditText) post.findViewById(R.id.editText)).getText().toString());
        type(post, "Sailing today, windy");
        publish(main, post);
        BackendRule.waitFor("the edited post", () -> rows(feed(main)).contains("Sailing today, windy"));

        // Sharing the photo post on Anna's wall with a comment: the shared post shows its preview.
        main.openSharePost(shown(main, stored));
        post = compose(main);
        // A shared post shows its preview group in the composer.
        assertEquals(View.VISIBLE, post.findViewById(R.id.shareGroup).getVisibility());
        type(post, "Look at this");
        publish(main, post);
        BackendRule.waitFor("the shared post", () -> rows(feed(main)).contains("Look at this [Two views of the lake]"));

        // On Luca's profile, a post on his wall: it shows on his wall.
        Intent profile = new Intent(main, FriendActivity.class).putExtra("FRIEND_ID", String.valueOf(luca.id));
        FriendActivity wall = Robolectric.buildActivity(FriendActivity.class, profile).setup().get();
        BackendRule.waitFor("the new-post box", () -> wall.findViewById(R.id.layout_new_post_inner).getVisibility() == View.VISIBLE);
        // The comment field on the profile starts the composer for a result, which compose then
        // takes from the profile activity.
        wall.findViewById(R.id.editTextAddComment).performClick();
        post = compose(wall);
        type(post, "Happy birthday Luca");
        publish(wall, post);
        // Publishing on the wall finishes the profile, so a second FriendActivity is built to read
        // the wall afresh.
        assertTrue(wall.isFinishing());
        RecyclerView again = Robolectric.buildActivity(FriendActivity.class, profile).setup().get().findViewById(R.id.recycler_view);
        // The wall must hold exactly the new post and none of the posts made from the main screen.
        BackendRule.waitFor("Luca's wall", () -> rows(again).equals(java.util.Arrays.asList("Happy birthday Luca")));
    }

    /**
     * Set by compose and read by publish, so each publish must follow the compose that opened the
     * same composer.
     */
    private ShadowActivity.IntentForResult composing;

    /**
     * Checks that the host's latest start for a result targets the composer, then builds the
     * composer from that intent so its extras reach it.
     */
    private SocialPostActivity compose(Activity host) {
        composing = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SocialPostActivity.class.getName(), composing.intent.getComponent().getClassName());
        return Robolectric.buildActivity(SocialPostActivity.class, composing.intent).setup().get();
    }

    private static void type(SocialPostActivity post, String text) {
        ((EditText) post.findViewById(R.id.editText)).setText(text);
    }

    /** Taps share, waits for the composer to close with its result, and hands the result to the screen that opened it. */
    private void publish(Activity host, SocialPostActivity post) {
        post.findViewById(R.id.postShareButton).performClick();
        BackendRule.waitFor("the post sent", post::isFinishing);
        // The composer must finish with RESULT_OK before its result is handed on.
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // The host gets RESULT_OK with an empty intent against the recorded request, as when the
        // composer returns.
        shadowOf(host).receiveResult(composing.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * Exact match on description; the first match wins, and no match throws AssertionError.
     */
    private JsonObject stored(String description) {
        for (com.google.gson.JsonElement e : rule.backend.store.list("posts")) {
            if (e.getAsJsonObject().get("description").getAsString().equals(description)) return e.getAsJsonObject();
        }
        throw new AssertionError("no post " + description);
    }

    /** The feed's copy of a stored post. */
    @SuppressWarnings("unchecked")
    private static Post shown(MainActivity main, JsonObject stored) throws ReflectiveOperationException {
        // FeedAdapter's private posts list is read by reflection, because the edit and share calls
        // take the adapter's own Post objects.
        java.lang.reflect.Field posts = FeedAdapter.class.getDeclaredField("posts");
        posts.setAccessible(true);
        for (Post p : (List<Post>) posts.get(feed(main).getAdapter())) {
            // The stored id is compared as a string with Post.id.
            if (stored.get("id").getAsString().equals(p.id)) return p;
        }
        throw new AssertionError("not shown: " + stored);
    }

    /** The feed tab's list, or null while another tab shows. */
    static RecyclerView feed(MainActivity main) {
        Fragment feed = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // Also null while the feed fragment has no view, so callers can poll until it appears.
        return feed instanceof DashboardFragment && feed.getView() != null ? feed.getView().findViewById(R.id.recycler_view) : null;
    }

    /** The rows of a feed list, laid out. */
    static List<View> feedRows(RecyclerView list) {
        List<View> out = new ArrayList<>();
        // A null list gives no rows, so waits on feed(main) keep polling while another tab shows.
        if (list == null) return out;
        // An exact 1080 by 20000 pass lays out many more rows than one screen holds, so the
        // children cover the posts sought without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /** The posts of a feed list as "text with tagged friend [shared text]". */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : feedRows(list)) {
            TextView text = row.findViewById(R.id.txtPostDescription), tag = row.findViewById(R.id.txtTaggedFriends),
                    shared = row.findViewById(R.id.txtInternalShareDescription);
            // Rows without a description view are skipped. For example, text A, tag B and shared
            // text C give "A with B [C]", and an empty tag or shared text adds nothing.
            if (text != null) out.add(text.getText() + (tag != null && tag.length() > 0 ? " with " + tag.getText() : "")
                    + (shared != null && shared.length() > 0 ? " [" + shared.getText() + "]" : ""));
        }
        return out;
    }

    private static byte[] jpeg(int size) {
        // A blank square of the given side compressed as JPEG at quality 90; different sides give
        // different bytes.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
