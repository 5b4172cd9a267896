/*
 * Checks that each voucher bought in transaction 7001 can be rated, and that every rating turns
 * into a stored post the social feed shows. The test seeds two voucher rows and opens
 * RatingActivity with that txn_id, then waits until its list has both rows. For each row it sets
 * the stars, types a comment and submits. The first row is first submitted empty to check the
 * error hint, and the post count then proves that nothing was shared. Finishing must start
 * MainActivity. In it the dashboard tab's DashboardFragment list must show both comments. Lists
 * are measured and laid out by hand so that their view holders exist in the test.
 */
package com.caltanex.sixthmarketclient.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.social.DashboardFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** K9: each bought voucher is rated and the rating is shared as a post that the feed shows. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void ratingsOfAPurchaseBecomeFeedPosts() {
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Each entry holds voucherId, name, comment and star count, in that order.
        String[][] bought = {{"77", "Pizza voucher", "Great pizza", "4"}, {"78", "Cinema voucher", "Nice film", "5"}};
        for (String[] v : bought) {
            rule.backend.store.list("transaction_vouchers").add(com.google.gson.JsonParser.parseString("{user_id:" + anna.id
                    + ",transaction_id:'7001',voucherId:'" + v[0] + "',voucherName:'" + v[1] + "',store_id:'9'}"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingActivity.class).putExtra("txn_id", "7001");
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
        RecyclerView list = rating.findViewById(R.id.ratingList);
        // The adapter fills asynchronously, so the loop waits for exactly two rows.
        BackendRule.waitFor("vouchers to review", () -> list.getAdapter().getItemCount() == 2);

        for (int i = 0; i < bought.length; i++) {
            View row = row(list, i);
            assertEquals(bought[i][1], ((TextView) row.findViewById(R.id.voucherName)).getText().toString());
            ((RatingBar) row.findViewById(R.id.ratingBar)).setRating(Float.parseFloat(bought[i][3]));
            EditText comment = row.findViewById(R.id.reviewComment);
            assertEquals("Your comment", comment.getHint().toString());
            // Only the first row is submitted empty.
            if (i == 0) {
                // No comment: the code asks for one and shares nothing.
                row.findViewById(R.id.submitButton).performClick();
                assertEquals(rating.getString(R.string.label_purchase_vote_voucher), comment.getError().toString());
            }
            comment.setText(bought[i][2]);
            row.findViewById(R.id.submitButton).performClick();
            // This is the expected post total after this row: 1 after the first row, which proves
            // the empty submit added none, and 2 after the second. It is also a final copy that
            // the lambda can capture.
            int posts = i + 1;
            BackendRule.waitFor("the shared rating", () -> rule.backend.store.list("posts").size() == posts
                    && row(list, posts - 1).findViewById(R.id.votedLabel).getVisibility() == View.VISIBLE);
            JsonObject post = rule.backend.store.list("posts").get(i).getAsJsonObject();
            assertEquals(bought[i][2], post.get("description").getAsString());
            // The stars set as 4.0f must come back as the stored integer 4, and likewise 5.
            assertEquals(Integer.parseInt(bought[i][3]), post.get("customer_voting").getAsInt());
        }
        rating.findViewById(R.id.btnFinish).performClick();
        // started() skips any earlier screens of other classes.
        assertNotNull(HostedPaymentTest.started(rating, MainActivity.class));

        // The feed shows both ratings as posts.
        MainActivity main = ShellSession.openMain();
        main.findViewById(R.id.navigation_dashboard).performClick();
        BackendRule.waitFor("the feed", () -> {
            // The primary navigation fragment is the nav host's current destination. Until the
            // dashboard has replaced the start tab and created its view, the check returns false.
            Fragment feed = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                    .getChildFragmentManager().getPrimaryNavigationFragment();
            if (!(feed instanceof DashboardFragment) || feed.getView() == null) return false;
            RecyclerView posts = feed.getView().findViewById(R.id.recycler_view);
            // Laying out on every check lets rows loaded since the previous check get bound.
            layout(posts);
            return shows(posts, "Great pizza") && shows(posts, "Nice film");
        });
    }

    private static View row(RecyclerView list, int position) {
        layout(list);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, which
        // is why layout runs first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(View list) {
        // A tall 20000-pixel exact height lets every row be laid out at once at a width of 1080.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /**
     * Searches depth-first and needs the whole text to match exactly, not just part of it.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
