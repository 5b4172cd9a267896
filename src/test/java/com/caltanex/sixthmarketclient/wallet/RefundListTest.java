/*
 * End-to-end UI test of the refund list. A user with the refund flag logs in and goes through the
 * drawer, the wallet entry and the refund menu item, which starts the wallet activity on its
 * refund page. A disclaimer dialog with a terms checkbox guards the page; only after it is
 * confirmed does the list of stored purchases show. Each row has an id, a euro amount, a date, a
 * status, and a refund button that is disabled while a refund is pending. The static helpers for
 * opening the area, building purchase JSON, finding dialogs and rows, and accepting terms are
 * reused by the refund request test.
 */
package com.caltanex.sixthmarketclient.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.ViewIds;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.dialog.PreferencesStore;

/** R1: the refundable purchases, behind the refund area's disclaimer, reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RefundListTest {
    @Rule public BackendRule rule = new BackendRule();

    /** A user's purchase, as the refund area lists it: id, amount in cents, date, then more fields. */
    static String purchase(int id, int cents, String date, String more) {
        // Builds lenient JSON with unquoted keys and single quotes, which JsonParser accepts. The
        // voucher id is the purchase id with 1 appended (7001 gives 70011), and its amount is half
        // the cents, so 1250 gives 625. A non-empty more must start with a comma, because it is
        // pasted just before the closing brace.
        return "{transactionId:" + id + ",amount:" + cents + ",timeCreated:'" + date + "',isTicketRefundable:true,"
                + "voucherData:[{id:" + id + "1,quantity:'2',voucherAmount:'" + cents / 2 + "',promotionLabel:'Pizza " + id + "'}]" + more + "}";
    }

    /** Logs in a user with these purchases and opens the drawer's refund area: the refund list page. */
    static RefundListFragment openRefundArea(BackendRule rule, String email, String... purchases) {
        ShellSession session = ShellSession.of(rule, email, "Anna", "Rossi");
        // Set before the main screen opens; the wait below checks that the stored profile reports
        // it.
        session.user.addProperty("has_refund", 1);
        for (String p : purchases) {
            JsonObject stored = JsonParser.parseString(p).getAsJsonObject();
            // Each purchase is tied to this user's id, which is why the second user in
            // seeRefundablePurchases gets an empty list.
            stored.addProperty("user_id", session.id);
            rule.backend.store.list("refundable_transactions").add(stored);
        }
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = ShellSession.openMain();
        BackendRule.waitFor("home", () -> PreferencesStore.getExtraProfile(context) != null
                && PreferencesStore.getProfile(context).isHasRefund());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.btnMenu).performClick();
        // Idling the main looper in 16 ms steps for 60 frames, about one second, and calling
        // computeScroll each frame moves the drawer until it is fully open. Only then are its
        // buttons clicked.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        main.findViewById(R.id.btnDrawerWallet).performClick();
        ListView menu = main.findViewById(R.id.listViewMenu);
        // Menu rows are built from the adapter and picked by their label text, not by position;
        // performItemClick on the matching row opens the refund area.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if (((TextView) item.findViewById(ViewIds.menuText)).getText().toString().equals(main.getString(R.string.refund_area_label))) {
                menu.performItemClick(item, i, i);
            }
        }
        // The menu click only records an intent on the shadow activity, so the wallet activity is
        // built from that intent by hand.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits until the refund fragment is resumed, not merely added, before it is returned.
        BackendRule.waitFor("refund page", () -> wallet.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RefundListFragment && f.isResumed()));
        return (RefundListFragment) wallet.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RefundListFragment).findFirst().get();
    }

    /** The dialog fragment shown under this tag, once its view is there. */
    static View dialog(RefundListFragment page, String tag) {
        // The dialog fragment can exist before its dialog is showing. Waiting for both keeps
        // requireView from being called too early.
        BackendRule.waitFor(tag, () -> page.getParentFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) page.getParentFragmentManager().findFragmentByTag(tag)).getDialog().isShowing());
        return page.getParentFragmentManager().findFragmentByTag(tag).requireView();
    }

    /** Ticks the terms box of a dialog and confirms it (confirm works only once the box is ticked). */
    static void acceptTerms(View dialog) {
        // Checks the button rule before relying on it: confirm is disabled until the checkbox is
        // ticked.
        assertFalse(dialog.findViewById(R.id.confirmButton).isEnabled());
        ((CheckBox) dialog.findViewById(R.id.termsCheckBox)).setChecked(true);
        assertTrue(dialog.findViewById(R.id.confirmButton).isEnabled());
        dialog.findViewById(R.id.confirmButton).performClick();
    }

    /**
     * Waits until the list is visible and has exactly count children, so that the view holder at
     * position is laid out and not null.
     */
    static View row(RefundListFragment page, int count, int position) {
        RecyclerView list = page.requireView().findViewById(R.id.refundList);
        BackendRule.waitFor(count + " rows", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() == count);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void seeRefundablePurchases() {
        // Two purchases: one that can be refunded now, and one with waitingForRefund set, which
        // shows the waiting status and a disabled button.
        RefundListFragment page = openRefundArea(rule, "anna@example.com", purchase(7001, 1250, "2026-11-30", ""),
                purchase(7002, 4000, "2026-12-05", ",waitingForRefund:true"));
        View disclaimer = dialog(page, "RefundAreaDialog");
        assertEquals(page.getString(R.string.refund_area_disclaimer), text(disclaimer, R.id.messageText));
        acceptTerms(disclaimer);
        View first = row(page, 2, 0);
        assertEquals("ID: 7001", text(first, R.id.refundId));
        // 1250 cents shows as € 12.50: the sign, a space, then the cents over 100 with two
        // decimals. The date below is shown day first, with dashes.
        assertEquals("€ 12.50", text(first, R.id.refundAmount));
        assertEquals("30-11-2026", text(first, R.id.refundDate));
        assertEquals(page.getString(R.string.refund_amount_available), text(first, R.id.refundStatus));
        assertTrue(first.findViewById(R.id.refundButton).isEnabled());
        View waiting = row(page, 2, 1);
        assertEquals("€ 40.00", text(waiting, R.id.refundAmount));
        assertEquals(page.getString(R.string.refund_waiting_for), text(waiting, R.id.refundStatus));
        assertFalse(waiting.findViewById(R.id.refundButton).isEnabled());
        // With rows present, the empty text stays hidden.
        assertEquals(View.GONE, page.requireView().findViewById(R.id.emptyText).getVisibility());
        // The info icon explains the area.
        page.requireView().findViewById(R.id.infoButton).performClick();
        assertEquals(page.getString(R.string.refund_area_info), text(dialog(page, "InfoRefundAreaDialog"), R.id.messageText));

        // A user with nothing to refund sees the empty text.
        RefundListFragment empty = openRefundArea(rule, "marco@example.com");
        acceptTerms(dialog(empty, "RefundAreaDialog"));
        BackendRule.waitFor("empty text", () -> empty.requireView().findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.requireView().findViewById(R.id.refundList).getVisibility());
        assertEquals(page.getString(R.string.refund_list_empty), text(empty.requireView(), R.id.emptyText));
    }
}
