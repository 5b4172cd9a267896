/*
 * Runs the hosted-page flow for gateway 2 twice on the same user and cart item, ending once paid
 * and once refused. Each round builds a HostedPaymentTest.Flow, follows the redirects found in the
 * served scripts through the WebView client, and hands the page result back to checkout. This must
 * open PaymentActivity showing the pending title and label. The newest stored payment is then
 * marked paid or refused, and a matching RemoteMessage is delivered to NotificationService. A paid
 * round must start RatingActivity with the transaction id. A refused round must switch the title
 * to the failure text, and its wallet button must start MainActivity and finish the screen.
 */
package com.caltanex.sixthmarketclient.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.notifications.NotificationService;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** K8: a PayHub payment still processing waits on the pending screen for its result. */
@RunWith(RobolectricTestRunner.class)
public class PendingPaymentTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void aProcessingPayHubPaymentEndsInItsReviewOrInTheFailedState() throws Exception {
        int id = WebPaymentReturnTest.logIn(rule);
        HostedPaymentTest.cartItem(rule, id);
        // Each Flow fetches the cart again and leads to a new stored payment, and pay() changes
        // only the newest one, so the two rounds do not interfere.
        for (boolean paid : new boolean[]{true, false}) {
            // PayHub (gateway 2): the answer is a script that opens the payment's page.
            HostedPaymentTest.Flow payhub = new HostedPaymentTest.Flow(id, 2, PayHubActivity.class, "PayHubActivity.INPUT_DATA");
            assertEquals(payhub.url, shadowOf(payhub.web).getLastLoadedUrl());
            // The url does not start with "<", so next() fetches it through ApiUrls.route and
            // returns the location.replace target it finds.
            String pageUrl = HostedPaymentTest.next(payhub.url);
            WebViewClient client = shadowOf(payhub.web).getWebViewClient();
            // false means the page URL is left to the WebView to load, whereas the processing
            // redirect below returns true because the client takes it over.
            assertFalse(client.shouldOverrideUrlLoading(payhub.web, HostedPaymentTest.request(pageUrl)));
            client.onPageFinished(payhub.web, pageUrl);
            assertEquals(View.GONE, payhub.screen.findViewById(R.id.sxcProgress).getVisibility());
            // The card is taken: the page reports the payment as processing.
            assertTrue(client.shouldOverrideUrlLoading(payhub.web, HostedPaymentTest.request(HostedPaymentTest.next(pageUrl))));
            Intent wait = payhub.back(PaymentActivity.class);

            PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, wait).setup().get();
            TextView title = payment.findViewById(R.id.titleView);
            assertEquals(payment.getString(R.string.title_pending_payhub), title.getText().toString());
            assertEquals(payment.getString(R.string.pending_payhub), ((TextView) payment.findViewById(R.id.labelView)).getText().toString());
            // The result push of the stored payment, as the push service hands it to the app.
            String txn = HostedPaymentTest.pay(rule, paid ? "paid" : "refused");
            NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
            // Paid builds code 101 with status "OK", refused builds 105 with "KO". transactionId
            // is inserted without quotes, so the payload is valid JSON only while txn_id is
            // numeric.
            service.onMessageReceived(new RemoteMessage(Collections.singletonMap("payload", "{\"notification_type\":\"result_payment_payhub\",\"code\":"
                    + (paid ? "101,\"status\":\"OK\"" : "105,\"status\":\"KO\"") + ",\"transactionId\":" + txn + "}"),
                    new RemoteMessage.Notification("Payment", paid ? "Accepted" : "Refused")));
            // Advances the main looper by seven seconds, so that work posted with a delay after
            // the push also runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            if (paid) {
                // started() drains started intents until it finds one for RatingActivity, passing
                // over any others.
                assertEquals(txn, HostedPaymentTest.started(payment, RatingActivity.class).getStringExtra("txn_id"));
            } else {
                assertEquals(payment.getString(R.string.title_fail_payhub), title.getText().toString());
                payment.findViewById(R.id.btn_wallet).performClick();
                assertNotNull(HostedPaymentTest.started(payment, MainActivity.class));
                assertTrue(payment.isFinishing());
            }
        }
    }
}
