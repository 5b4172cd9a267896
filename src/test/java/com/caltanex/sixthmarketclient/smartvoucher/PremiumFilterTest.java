/*
 * Drives the activation step of offer 22 and checks that its premium voucher list follows the
 * toolbar search and the filter dialog's orders. The test opens the offer with
 * BuyVoucherTest.openLink and taps Continue to reach a list of three vouchers. It sets two
 * queries, waiting each time for a single match. It then clears the query and waits for all three
 * before collapsing the search, so the orders below work on the full list. For each order it
 * reopens the dialog, reads its rows and taps one by position. names reads titles by binding fresh
 * holders straight from the adapter.
 */
package com.caltanex.sixthmarketclient.smartvoucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** V3: on the activation step, the search menu and the filter dialog change the premium vouchers listed. */
@RunWith(RobolectricTestRunner.class)
public class PremiumFilterTest {
    @Rule public BackendRule rule = new BackendRule();

    /**
     * Reads every item's title from the adapter rather than from attached children: a new holder
     * is created and bound for each position, so the result follows adapter order and does not
     * depend on which rows have been laid out.
     */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.txtPremiumTitle)).getText().toString());
        }
        return out;
    }

    @Test
    public void searchAndFilterPremiumVouchers() {
        ShellSession.of(rule, "lia@example.com", "Lia", "Russo");
        // Offer 22 is the offer that asks for activation in BuyVoucherTest, so Continue leads
        // straight to the premium list.
        SmartVoucherActivity activity = BuyVoucherTest.openLink(22);
        activity.findViewById(R.id.btnContinue).performClick();
        // Idling lets the navigation to the activation fragment run before its list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView premiums = activity.findViewById(R.id.rvPremiumCards);
        assertEquals(3, premiums.getAdapter().getItemCount());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.action_search);
        // The item must be expanded for its SearchView to be the action view whose query the loop
        // sets.
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        // Each pair is a query and the one title it must leave; "BOOK" matching "Book Store" shows
        // the search ignores case.
        String[][] searches = {{"cof", "Coffee Break"}, {"BOOK", "Book Store"}};
        for (String[] s : searches) {
            // false sets the text without submitting it, so the list must follow the typed query
            // alone.
            searchView.setQuery(s[0], false);
            BackendRule.waitFor("the search " + s[0], () -> premiums.getAdapter().getItemCount() == 1);
            assertEquals(List.of(s[1]), names(premiums));
        }
        searchView.setQuery("", false);
        BackendRule.waitFor("every voucher", () -> premiums.getAdapter().getItemCount() == 3);
        search.collapseActionView();

        // The filter dialog: "Earnings: low to high" orders by the buyer's charges, "high to low" the other way.
        String[][] orders = {{"1", "Coffee Break", "Book Store", "Cinema Ticket"}, {"2", "Cinema Ticket", "Book Store", "Coffee Break"}};
        for (String[] order : orders) {
            activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_filter));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView filters = dialog.findViewById(R.id.lvFilterSort);
            // A row for each of the seven orders, each with its own words.
            Set<String> rows = new HashSet<>();
            // Collecting the labels in a set makes the count of 7 also prove that no two rows
            // share a label.
            for (int i = 0; i < filters.getAdapter().getCount(); i++) {
                rows.add(((TextView) filters.getAdapter().getView(i, null, filters).findViewById(R.id.txtFilterName)).getText().toString());
            }
            assertEquals(7, rows.size());
            assertFalse(rows.contains(""));
            // Position 1 must give Coffee Break, Book Store, Cinema Ticket, and position 2 the
            // exact reverse.
            int position = Integer.parseInt(order[0]);
            // The tap goes to a freshly built row view, so it works only through the row's own
            // click handling, not the ListView's item listener.
            filters.getAdapter().getView(position, null, filters).performClick();
            BackendRule.waitFor("the order " + order[0], () -> names(premiums).equals(List.of(order[1], order[2], order[3])));
            // Dismissing lets the next round open a new dialog and read it as the latest.
            dialog.dismiss();
        }
    }
}
