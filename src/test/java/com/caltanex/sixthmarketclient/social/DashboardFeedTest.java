/*
 * Checks the feed tab for two users in turn. Posts are written straight into the backend store by
 * addPost, a fresh main screen is opened on the dashboard tab, and the list is polled until its
 * rendered descriptions match. current finds the tab fragment inside the nav host, and row,
 * descriptions and shown all read that fragment's recycler view, so each needs the feed tab open
 * with its view created. refresh stands in for a pull by setting the spinner and calling onRefresh
 * by hand. Removal goes through the fragment's handlePostAction with the adapter's own Post
 * object.
 */
package com.caltanex.sixthmarketclient.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caltanex.common.models.profile2.Post;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ScreenTexts;
import com.caltanex.sixthmarketclient.ShellSession;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed tab shows the user's posts, a pull to refresh shows a new one, a removed post goes. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFeedTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void eachUserSeesTheirFeedRefreshedAndWithoutARemovedPost() {
        ShellSession bruno = ShellSession.of(rule, "bruno@example.com", "Bruno", "Bianchi");
        // The post is stored before the feed opens, so the first load already holds it.
        addPost("1", bruno.id, "A day at the lake");
        MainActivity main = openFeed();
        // The new-post row leaves room for the post on the first screen; a post without tagged friends shows no tag labels.
        BackendRule.waitFor("bruno's post on the first screen", () -> row(main, "A day at the lake") != null);
        List<String> texts = new ArrayList<>();
        for (TextView text : ScreenTexts.shown(row(main, "A day at the lake"))) texts.add(text.getText().toString());
        // texts.toString() is the failure message, so a failing run shows every text the row held.
        assertTrue(texts.toString(), Collections.disjoint(texts, Arrays.asList("And", "More", "With", "Post vote", "Post comment", "Post share")));
        BackendRule.waitFor("bruno's feed", () -> descriptions(main).equals(Arrays.asList("A day at the lake")));

        // Anna signs in on this phone: her feed, newest first; a new post shows after a pull to refresh.
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // addPost's timestamp grows with the one-digit id, so post 3 is newer than post 2 and is
        // listed first.
        addPost("2", anna.id, "Lunch at the market");
        addPost("3", anna.id, "New shoes");
        MainActivity annaMain = openFeed();
        BackendRule.waitFor("anna's feed", () -> descriptions(annaMain).equals(Arrays.asList("New shoes", "Lunch at the market")));
        // The share button of a post opens the composer to share it.
        row(annaMain, "New shoes").findViewById(R.id.btnPostShare).performClick();
        Intent share = shadowOf(annaMain).getNextStartedActivity();
        assertEquals(SocialPostActivity.class.getName(), share.getComponent().getClassName());
        // EXTRA_FEED carries the serialized Post, so its id can be compared with the store's.
        assertEquals("3", ((Post) share.getSerializableExtra("EXTRA_FEED")).id);
        assertTrue(share.getBooleanExtra("EXTRA_SHARE", false));
        addPost("4", anna.id, "Coffee with Marco");
        refresh(annaMain);
        BackendRule.waitFor("refreshed feed", () -> descriptions(annaMain).equals(Arrays.asList("Coffee with Marco", "New shoes", "Lunch at the market")));

        // Removing a post from its menu removes it on the server; the next refresh no longer shows it.
        Post shoes = shown(annaMain).stream().filter(p -> "3".equals(p.id)).findFirst().get();
        ((DashboardFragment) current(annaMain)).handlePostAction(shoes);
        // The store holds four posts at this point, so a size of 3 means exactly one has been
        // removed on the server.
        BackendRule.waitFor("post removed", () -> rule.backend.store.list("posts").size() == 3);
        refresh(annaMain);
        BackendRule.waitFor("feed without it", () -> descriptions(annaMain).equals(Arrays.asList("Coffee with Marco", "Lunch at the market")));
        // The first user's post is still the store's first row, so the removal left it alone.
        assertEquals("A day at the lake", rule.backend.store.list("posts").get(0).getAsJsonObject().get("description").getAsString());
    }

    /**
     * Builds a store row with the id, the user id as a string, the description and a created_at
     * object whose date text has the id appended.
     */
    private void addPost(String id, int userId, String description) {
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.addProperty("user_id", String.valueOf(userId));
        post.addProperty("description", description);
        JsonObject created = new JsonObject();
        created.addProperty("date", "2026-12-1" + id + " 10:00:00.000000");
        post.add("created_at", created);
        rule.backend.store.list("posts").add(post);
    }

    private static MainActivity openFeed() {
        MainActivity main = ShellSession.openMain();
        // The wait needs the dashboard fragment to be both primary and resumed, so its list exists
        // for the reads that follow.
        main.findViewById(R.id.navigation_dashboard).performClick();
        BackendRule.waitFor("feed tab", () -> current(main) instanceof DashboardFragment && current(main).isResumed());
        return main;
    }

    private static void refresh(MainActivity main) {
        SwipeRefreshLayout swipe = current(main).getView().findViewById(R.id.swiperefresh);
        // setRefreshing(true) puts the layout in the state a pull would leave before onRefresh
        // runs.
        swipe.setRefreshing(true);
        ((DashboardFragment) current(main)).onRefresh();
    }

    /** The posts the feed's list holds (header and ad included). */
    @SuppressWarnings("unchecked")
    private static List<Post> shown(MainActivity main) {
        RecyclerView list = current(main).getView().findViewById(R.id.recycler_view);
        try {
            java.lang.reflect.Field posts = FeedAdapter.class.getDeclaredField("posts");
            posts.setAccessible(true);
            // The list returned is the field's own reference, so it reflects the adapter's current
            // posts.
            return (List<Post>) posts.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field ends the test as a failure rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Searches only attached children, so it returns null until the row is laid out; the first
     * wait relies on this.
     */
    private static View row(MainActivity main, String description) {
        RecyclerView list = current(main).getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txtPostDescription);
            if (text != null && text.getText().toString().equals(description)) return list.getChildAt(i);
        }
        return null;
    }

    /** The descriptions of the posts the list shows, top to bottom. */
    private static List<String> descriptions(MainActivity main) {
        List<String> out = new ArrayList<>();
        Fragment feed = current(main);
        // An empty result while the fragment or its view is missing keeps the waits polling
        // instead of failing.
        if (feed == null || feed.getView() == null) return out;
        RecyclerView list = feed.getView().findViewById(R.id.recycler_view);
        // The same exact 1080 by 20000 pass as feedRows, so every post is a laid-out child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txtPostDescription);
            // Only visible, non-empty descriptions count, so rows without a shown description,
            // such as a header or an ad, stay out of the comparison.
            if (text != null && text.getVisibility() == View.VISIBLE && text.getText().length() > 0) out.add(text.getText().toString());
        }
        return out;
    }
}
