/*
 * Tests the post detail screen against posts and comments written straight into the rule's backend
 * store as Gson objects shaped like backend rows. The first test reaches the screen from the
 * dashboard feed row. It adds, edits and deletes comments, rates the post and a comment, attaches
 * a library picture, then opens the post again through openPostById. The second test opens a post
 * with no description the same way. The helpers share one approach: layout forces a tall layout so
 * that row and texts can read every RecyclerView child. Started screens are taken from each
 * activity's shadow queue in order, so every read of getNextStartedActivity consumes one intent.
 */
package com.caltanex.sixthmarketclient.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.ImageViewActivity;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.components.TaggableEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A post opened from the feed shows its comments; the user comments, edits, deletes a comment and rates the post. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    /**
     * Holds the fake backend whose store lists the tests fill and read back.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void commentsAreAddedEditedDeletedAndThePostRated() {
        ShellSession bruno = ShellSession.of(rule, "bruno@example.com", "Bruno", "Bianchi");
        // Anna is created after Bruno, so the comments and rates that follow are made by her.
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Ids are strings and created_at is a nested object with a date field, the shape the post
        // rows are given here.
        JsonObject post = new JsonObject();
        post.addProperty("id", "7");
        post.addProperty("user_id", String.valueOf(anna.id));
        post.addProperty("description", "A day at the lake");
        JsonObject created = new JsonObject();
        created.addProperty("date", "2026-12-10 10:00:00.000000");
        post.add("created_at", created);
        JsonObject media = new JsonObject();
        media.addProperty("id", "3");
        media.addProperty("media_link", "https://prod.api.example/media/" + anna.id + "/lake.jpg");
        JsonArray mediaInfo = new JsonArray();
        mediaInfo.add(media);
        post.add("media_info", mediaInfo);
        // The list from the store is changed in place, so the post exists before any screen loads.
        rule.backend.store.list("posts").add(post);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "1");
        comment.addProperty("post_id", "7");
        comment.addProperty("user_id", String.valueOf(bruno.id));
        comment.addProperty("comment_text", "Lovely place");
        comment.addProperty("status", 1);
        // The same created object is reused as the comment's create_date.
        comment.add("create_date", created);
        rule.backend.store.list("dashboard_comments").add(comment);

        // The feed row's comment button opens the post.
        MainActivity main = ShellSession.openMain();
        main.findViewById(R.id.navigation_dashboard).performClick();
        // row returns null until the feed fragment has shown the row, so the wait covers the tab
        // change and loading.
        BackendRule.waitFor("feed row", () -> row(main) != null);
        // tapPhoto consumes the image viewer's intent, so the next started activity read below is
        // the one the comment button started.
        assertEquals("https://prod.api.example/media/" + anna.id + "/lake.jpg", tapPhoto(row(main), main).getStringExtra("IMAGE_URL"));
        row(main).findViewById(R.id.btnPostComment).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        BackendRule.waitFor("comments", () -> texts(detail).equals(Arrays.asList("Lovely place")));
        // The count text is built as number plus "comments", even for one.
        assertEquals("1 comments", ((TextView) detail.findViewById(R.id.txtPostCommentsCount)).getText().toString());

        // An empty comment shows the code's message; two comments are added.
        TaggableEditText input = detail.findViewById(R.id.editTextAddComment);
        detail.findViewById(R.id.btnPost).performClick();
        // The message is set on the EditText inside TaggableEditText, found through findView.
        assertEquals(detail.getString(R.string.label_post_comment_empty), ((EditText) input.findView(R.id.editText)).getError().toString());
        // Each comment is waited for before the next is posted, so the list order matches posting
        // order.
        for (String text : new String[] {"Great photo", "See you there"}) {
            input.setText(text);
            detail.findViewById(R.id.btnPost).performClick();
            BackendRule.waitFor("comment " + text, () -> texts(detail).contains(text));
        }
        assertEquals(Arrays.asList("Lovely place", "Great photo", "See you there"), texts(detail));
        assertEquals("3 comments", ((TextView) detail.findViewById(R.id.txtPostCommentsCount)).getText().toString());

        // Anna edits her first comment and deletes her second.
        RecyclerView list = detail.findViewById(R.id.recycler_view_comments);
        // Children are in list order: 0 is the seeded comment, 1 "Great photo", 2 "See you there".
        // Edit puts the text back in the input, and posting then replaces it instead of adding
        // one.
        choose(list.getChildAt(1), "Edit");
        assertEquals("Great photo", input.getText());
        input.setText("Great photo, Bruno!");
        detail.findViewById(R.id.btnPost).performClick();
        BackendRule.waitFor("edited", () -> texts(detail).equals(Arrays.asList("Lovely place", "Great photo, Bruno!", "See you there")));
        // Delete at child 2 removes "See you there", leaving three stored comments minus one,
        // which is two.
        choose(list.getChildAt(2), "Delete");
        BackendRule.waitFor("deleted", () -> texts(detail).equals(Arrays.asList("Lovely place", "Great photo, Bruno!")));
        assertEquals(2, rule.backend.store.list("dashboard_comments").size());

        // Rating the post, then taking the rate back.
        TextView votes = detail.findViewById(R.id.txtPostVotesCount);
        // The post row was given no vote count, so it shows zero.
        assertEquals("0 votes", votes.getText().toString());
        detail.findViewById(R.id.btnPostVote).performClick();
        BackendRule.waitFor("rated", () -> votes.getText().toString().equals("1 votes"));
        votes.performClick();
        // The raters list is an AppCompat AlertDialog, unlike the platform AlertDialog of the
        // comment menu.
        BackendRule.waitFor("who rated", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog raters = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, raters.getListView().getAdapter().getCount());
        // Anna is the only rater, so position 0 opens her profile by id.
        raters.getListView().performItemClick(null, 0, 0);
        assertEquals(String.valueOf(anna.id), shadowOf(detail).getNextStartedActivity().getStringExtra("FRIEND_ID"));
        Button commentVote = list.getChildAt(0).findViewById(R.id.btnCommentVote);
        commentVote.performClick();
        BackendRule.waitFor("comment rated", () -> commentVote.getText().toString().equals("1"));
        // A second tap on the same button takes the rate back, bringing the count from 1 to 0.
        detail.findViewById(R.id.btnPostVote).performClick();
        BackendRule.waitFor("unrated", () -> votes.getText().toString().equals("0 votes"));

        // A comment with a picture from the library: the picture is uploaded, then the comment published with it.
        Uri photo = Uri.parse("content://media/external/images/media/21");
        // The shadow content resolver hands these JPEG bytes to whoever opens the Uri.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg()));
        // Permissions are granted beforehand so the library choice goes straight to the pick
        // screen without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        detail.findViewById(R.id.btnPostImage).performClick();
        // In the picker sheet, primaryButton is the library source, as in PostPhotoPickerTest.
        ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        // The result carries the picture's Uri as data, the way a gallery pick would.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        BackendRule.waitFor("picture shown", () -> detail.findViewById(R.id.layoutCommentImage).getVisibility() == View.VISIBLE);
        input.setText("The pier at sunset");
        detail.findViewById(R.id.btnPost).performClick();
        BackendRule.waitFor("picture comment", () -> texts(detail).contains("The pier at sunset"));
        // Two comments remain after the deletion, so the new one is the third, at index 2.
        JsonObject stored = rule.backend.store.list("dashboard_comments").get(2).getAsJsonObject();
        assertEquals("The pier at sunset", stored.get("comment_text").getAsString());
        // Only the suffix is checked, since the upload decides the stored link.
        assertTrue(stored.get("media_link").getAsString().endsWith(".jpg"));

        // The post's picture opens full screen.
        Intent image = tapPhoto(detail.getWindow().getDecorView(), detail);
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("https://prod.api.example/media/" + anna.id + "/lake.jpg", image.getStringExtra("IMAGE_URL"));
        // Building the viewer with that intent checks it starts without error.
        Robolectric.buildActivity(ImageViewActivity.class, image).setup();

        // A push about the post (a tap calls openPostById) opens it with its comments.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens started before
        }
        main.openPostById("7");
        Intent[] pushed = new Intent[1];
        // A one-element array lets the lambda keep the intent it popped.
        BackendRule.waitFor("post from push", () -> (pushed[0] = shadowOf(main).getNextStartedActivity()) != null);
        PostDetailActivity again = Robolectric.buildActivity(PostDetailActivity.class, pushed[0]).setup().get();
        // The reopened post shows the edit, the deletion and the picture comment, so these reached
        // the backend.
        BackendRule.waitFor("comments again", () -> texts(again).equals(Arrays.asList("Lovely place", "Great photo, Bruno!", "The pier at sunset")));
    }

    @Test
    public void aPostWithoutTextOpens() {
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        JsonObject post = new JsonObject();
        post.addProperty("id", "8");
        post.addProperty("user_id", String.valueOf(anna.id));
        JsonObject created = new JsonObject();
        created.addProperty("date", "2026-12-10 10:00:00.000000");
        post.add("created_at", created);
        rule.backend.store.list("posts").add(post);

        MainActivity main = ShellSession.openMain();
        main.openPostById("8");
        Intent[] pushed = new Intent[1];
        // Any intent that is not for PostDetailActivity is popped and the wait keeps polling until
        // the right one appears.
        BackendRule.waitFor("post from push", () -> (pushed[0] = shadowOf(main).getNextStartedActivity()) != null
                && PostDetailActivity.class.getName().equals(pushed[0].getComponent().getClassName()));
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, pushed[0]).setup().get();
        // With no text the description view is removed from the layout rather than left empty.
        assertEquals(View.GONE, detail.findViewById(R.id.txtPostDescription).getVisibility());
        assertEquals("Anna Rossi", ((TextView) detail.findViewById(R.id.txtPostName)).getText().toString());
    }

    /**
     * A 30 by 20 bitmap compressed at quality 90 gives real JPEG bytes the app can decode and
     * upload.
     */
    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Taps a post's first photo, which must show: the image viewer it opens. */
    private static Intent tapPhoto(View post, Activity activity) {
        // The photo is the first child of the slider's first child; a zero height would mean it
        // was not laid out or not shown.
        View photo = ((ViewGroup) ((ViewGroup) post.findViewById(R.id.slider)).getChildAt(0)).getChildAt(0);
        assertTrue(photo.getHeight() > 0);
        photo.performClick();
        // Returns whatever started activity comes next in the queue, which is the viewer only if
        // earlier intents were consumed.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Long-presses a comment and picks an entry of its menu. */
    private static void choose(View comment, String entry) {
        // The long press opens a platform AlertDialog, whose list items are matched by their text.
        comment.performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (menu.getListView().getAdapter().getItem(i).toString().equals(entry)) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        // Reached only when no menu entry has that text, failing the test.
        throw new AssertionError("no " + entry);
    }

    private static View row(MainActivity main) {
        // The feed is the primary navigation fragment of the nav host's child fragment manager.
        Fragment feed = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // Null when another destination is shown or its view is not built yet, so waitFor keeps
        // polling.
        if (!(feed instanceof DashboardFragment) || feed.getView() == null) return null;
        RecyclerView list = feed.getView().findViewById(R.id.recycler_view);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txtPostDescription);
            // Rows are matched by the seeded description, so other posts in the feed are ignored.
            if (text != null && text.getText().toString().equals("A day at the lake")) return list.getChildAt(i);
        }
        return null;
    }

    /** The comment texts the post's list shows, top to bottom. */
    private static List<String> texts(PostDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.recycler_view_comments);
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Assumes every child of the comment list is a comment row with txtCommentText.
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txtCommentText)).getText().toString());
        }
        return out;
    }

    private static void layout(RecyclerView list) {
        // An exact 1080 by 20000 size makes the RecyclerView bind far more rows than one screen
        // holds, so child indices cover the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }
}
