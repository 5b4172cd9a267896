/*
 * Checks that paid bills keep showing on the invoices screen, served from the Room cache. pay
 * orders a payment request through PaymentApi, reads the payment page the backend returns and
 * hands its id to the backend store as paid. open builds the invoices screen on the bills section
 * and returns its page. The test looks at that screen twice and empties the backend's paid_bills
 * list after the first look, so the second look can only be served from Room.
 */
package com.caltanex.sixthmarketclient.onlinepayments;

import static org.junit.Assert.assertEquals;

import android.content.*;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.caltanex.apilibrary.PaymentApi;
import com.caltanex.common.models.payloads.PaymentRequest;
import com.caltanex.common.models.profile.CreditSummary;
import com.caltanex.room.BulletinRoomDatabase;
import com.caltanex.sixthmarketclient.*;
import com.caltanex.sixthmarketclient.invoices.InvoicesActivity;
import com.google.gson.JsonArray;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import app.dialog.*;
import app.dialog.callbacks.ApiCallback;
import standin.backend.BillCheckoutRoutes;

/** P8: bills ordered through PaymentApi and paid are cached in Room: the invoices' paid bills list them even once the backend has none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PaidBillsCacheTest {
    @Rule public BackendRule rule = new BackendRule();

    @After
    public void clearCache() throws InterruptedException {
        // Room's clearAllTables refuses to run on the main thread, hence the worker thread. join
        // makes the next test start on empty tables.
        Thread clear = new Thread(() -> BulletinRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        clear.start();
        clear.join();
    }

    @Test
    public void paidBillsStayListedFromTheCache() throws Exception {
        // The cache is cleared up front as well, so rows left by an earlier test in the same
        // process cannot satisfy the asserts.
        clearCache();
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        PaymentRequest mav = new PaymentRequest();
        mav.operationType = "3";
        mav.pstype = "mav";
        // Amounts are in cents, so 6150 is shown as € 61.50.
        mav.amount = 6150;
        mav.idmavrav = "01234567890123456";
        pay(mav);
        PaymentRequest postal = new PaymentRequest();
        postal.operationType = "1";
        postal.pstype = "bollettino";
        postal.amount = 2000;
        postal.ccp = "1234567";
        postal.code = "896000000000123456";
        postal.reason = "TARI 2026";
        pay(postal);
        // Round 0 sees the bills from both the backend and the cache. Round 1 runs after the
        // backend's list has been emptied.
        for (int round = 0; round < 2; round++) {
            View page = open();
            View bill = Bills.rows(page, R.id.recyclerViewMav, 1).getChildAt(0);
            assertEquals("Codice MAV: 01234567890123456", text(bill, R.id.txtBulletinDescription));
            assertEquals("€ 61.50", text(bill, R.id.txtBulletinPrice));
            bill = Bills.rows(page, R.id.recyclerViewBulletin, 1).getChildAt(0);
            assertEquals("Conto: 1234567\nCausale: TARI 2026", text(bill, R.id.txtBulletinDescription));
            assertEquals("€ 20.00", text(bill, R.id.txtBulletinPrice));
            // The backend forgets the bills: the next screen lists them from the cache alone.
            rule.backend.store.lists.put("paid_bills", new JsonArray());
        }
    }

    /** Orders the bill and its payment as the confirmation step does, then pays it. */
    private void pay(PaymentRequest request) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String user = SessionManager.getProfile(context).userId;
        // Collects the callback's outcome, either "ordered" or the error text, so a failure shows
        // its message in the assert.
        List<String> answers = new ArrayList<>();
        PaymentApi.getInstance().createPaymentOrder(context, PaymentType.pagameno, user, request, new ApiCallback() {
            @Override
            public void onSuccess(org.json.JSONObject response) {
                answers.add("ordered");
            }

            @Override
            public void onError(String errorMessage) {
                answers.add(errorMessage);
            }
        });
        BackendRule.waitFor("the order", () -> !answers.isEmpty());
        assertEquals("ordered", answers.get(0));
        // The body is the payment page. The (?s) regex keeps only the digits after "/page/" that
        // come before a closing quote, so a body containing /page/42" gives 42. With no match, the
        // whole body would be passed on.
        String page = PaymentApi.getInstance().createPaymentRequest(context, PaymentType.pagameno, user).blockingGet().body().string();
        BillCheckoutRoutes.pay(rule.backend.store, page.replaceAll("(?s).*/page/(\\d+)\".*", "$1"));
    }

    private View open() {
        CreditSummary wallet = new CreditSummary();
        wallet.currencySymbol = "€";
        // The wallet's currency symbol is stored before the screen opens, and the price texts
        // asserted above begin with it.
        SessionManager.setExtraProfile(RuntimeEnvironment.getApplication(), wallet);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoicesActivity.class).putExtra("TAB", "SECTION_PAGAMENO");
        InvoicesActivity invoices = Robolectric.buildActivity(InvoicesActivity.class, intent).setup().get();
        ViewPager pager = invoices.findViewById(R.id.container);
        BackendRule.waitFor("page", () -> pager.getChildCount() > 0);
        for (Fragment f : invoices.getSupportFragmentManager().getFragments()) {
            // The pager also holds other pages. Only a resumed fragment whose view sits directly
            // in the pager is taken, and the first such fragment in the manager's list wins.
            if (f.isResumed() && f.getView() != null && f.getView().getParent() == pager) return f.requireView();
        }
        throw new AssertionError("no page");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
