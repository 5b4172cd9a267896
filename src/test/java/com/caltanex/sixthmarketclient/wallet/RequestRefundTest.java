/*
 * Continues from the refund list. A row's refund button opens a refund screen with the purchase
 * id, amount and vouchers. Requesting the refund shows a terms dialog whose question names the
 * chosen option and amount, and then a result dialog. The test checks the request the backend
 * stores (purchase id and option) and the row status turning to waiting. Three outcomes are
 * covered: a ticket refund accepted, a ticket refund refused for a purchase not refundable as a
 * ticket, and a payment-method refund accepted but paid later.
 */
package com.caltanex.sixthmarketclient.wallet;

import static com.caltanex.sixthmarketclient.wallet.RefundListTest.acceptTerms;
import static com.caltanex.sixthmarketclient.wallet.RefundListTest.dialog;
import static com.caltanex.sixthmarketclient.wallet.RefundListTest.purchase;
import static com.caltanex.sixthmarketclient.wallet.RefundListTest.row;
import static com.caltanex.sixthmarketclient.wallet.RefundListTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** R2: a refund asked for as SXC ticket, or to the payment method, from a row of the refund list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RequestRefundTest {
    @Rule public BackendRule rule = new BackendRule();

    /** Taps a row's refund button; gives the refund screen it opens. */
    private static View open(RefundListFragment page, int position) {
        // Always expects two rows, matching the two purchases stored in requestRefunds.
        row(page, 2, position).findViewById(R.id.refundButton).performClick();
        // The refund screen sits in the same fragment manager as the list page and is used only
        // once resumed.
        BackendRule.waitFor("refund screen", () -> page.getParentFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RefundFragment && f.isResumed()));
        return page.getParentFragmentManager().getFragments().stream().filter(f -> f instanceof RefundFragment)
                .findFirst().get().requireView();
    }

    /** Asks for the refund, accepts its terms; gives the result dialog's message, and closes it. */
    private static String request(RefundListFragment page, View screen, String expectedQuestion) {
        // Both options use the same accept dialog tag and differ only in the question text, so the
        // caller passes the text it expects.
        screen.findViewById(R.id.viewIdRefundButton).performClick();
        View accept = dialog(page, "AcceptSxcTicketDialog");
        assertEquals(expectedQuestion, text(accept, R.id.messageText));
        acceptTerms(accept);
        View result = dialog(page, "RefundSuccessDialog");
        String message = text(result, R.id.messageText);
        // The result dialog is closed here, so the next step starts without it on screen.
        result.findViewById(R.id.confirmButton).performClick();
        return message;
    }

    @Test
    public void requestRefunds() {
        RefundListFragment page = RefundListTest.openRefundArea(rule, "anna@example.com", purchase(7001, 1250, "2026-11-30", ""),
                purchase(7002, 4000, "2026-12-05", ",isTicketRefundable:false,isDelayed:true"));
        acceptTerms(dialog(page, "RefundAreaDialog"));
        View screen = open(page, 0);
        assertEquals("ID: 7001", text(screen, R.id.viewIdRefundId));
        assertEquals("€ 12.50", text(screen, R.id.viewIdAmount));
        RecyclerView vouchers = screen.findViewById(R.id.viewIdRefundList);
        BackendRule.waitFor("voucher", () -> vouchers.getChildCount() == 1);
        assertEquals("Pizza 7001", text(vouchers.getChildAt(0), R.id.cardName));
        assertEquals("2", text(vouchers.getChildAt(0), R.id.cardQuantity));
        // The voucher amount is half the purchase amount, as purchase() stores it: 625 cents shows
        // as € 6.25.
        assertEquals("€ 6.25", text(vouchers.getChildAt(0), R.id.voucherAmount));
        // As SXC ticket (the option checked first).
        assertEquals(page.getString(R.string.refund_transaction_success),
                request(page, screen, page.getString(R.string.refund_accept_sxc_ticket, "€ 12.50")));
        // After the accepted ticket request, the first row is read again until its status is the
        // waiting text.
        BackendRule.waitFor("pending", () -> text(row(page, 2, 0), R.id.refundStatus).equals(page.getString(R.string.refund_waiting_for)));
        // The refused request below adds no entry: index 1 later holds the payment request for
        // 7002.
        JsonObject asked = rule.backend.store.list("refund_requests").get(0).getAsJsonObject();
        assertEquals(7001, asked.get("transactionId").getAsInt());
        assertEquals("ticket", asked.get("option").getAsString());

        // This purchase cannot be refunded as a ticket: the refund is refused.
        String question = page.getString(R.string.refund_accept_sxc_ticket, "€ 40.00");
        assertEquals(page.getString(R.string.refund_transaction_failed), request(page, open(page, 1), question));
        // To the payment method it is accepted, and paid later (a delayed refund).
        screen = open(page, 1);
        screen.findViewById(R.id.refundOptionPaymentSystem).performClick();
        question = page.getString(R.string.refund_accept_payment_system, "€ 40.00");
        // A delayed refund reports the waiting text as its result, not the success text.
        assertEquals(page.getString(R.string.refund_waiting_for), request(page, screen, question));
        asked = rule.backend.store.list("refund_requests").get(1).getAsJsonObject();
        assertEquals(7002, asked.get("transactionId").getAsInt());
        assertEquals("payment", asked.get("option").getAsString());
    }
}
