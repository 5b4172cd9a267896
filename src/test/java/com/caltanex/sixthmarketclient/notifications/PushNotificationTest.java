/*
 * Drives NotificationService.onMessageReceived with its three message shapes: a "payload" JSON
 * string, flat ref fields with an "aps" alert, and a "sendbird" JSON string. It checks each posted
 * notification's title, text and saved tap intent. push finds each notification by the id the test
 * expects, the hash of its ref_type or of the chat channel. tap then starts MainActivity with the
 * saved intent, waits for the screen it opens and checks that the notification is gone. A second
 * test sends payment results and checks how an open PaymentActivity reacts.
 */
package com.caltanex.sixthmarketclient.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.caltanex.common.models.profile2.Post;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.cart.PaymentActivity;
import com.caltanex.sixthmarketclient.cart.RatingActivity;
import com.caltanex.sixthmarketclient.cart.WebPaymentReturnTest;
import com.caltanex.sixthmarketclient.messages.StyledMessagesActivity;
import com.caltanex.sixthmarketclient.social.FriendActivity;
import com.caltanex.sixthmarketclient.social.PostDetailActivity;
import com.caltanex.sixthmarketclient.wallet.WalletActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S4: a push message becomes a system notification, and tapping it opens the screen its code names. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Gives each test a backend whose store the tests seed; WebPaymentReturnTest.logIn uses it to
     * sign a user in before the service is built.
     */
    @Rule public BackendRule rule = new BackendRule();

    /**
     * Built per test after login; push and tap both read it, so it must be set before either is
     * called.
     */
    private NotificationService service;

    @Test
    public void aTappedNotificationOpensTheScreenOfItsCode() {
        WebPaymentReturnTest.logIn(rule);
        JsonObject post = new JsonObject();
        post.addProperty("id", "31");
        post.addProperty("description", "Lunch at the market");
        // Post 31 must be stored before the comment notification is tapped, since the tap fetches
        // it and the test checks its description.
        rule.backend.store.list("posts").add(post);
        service = Robolectric.buildService(NotificationService.class).create().get();

        // A friend request, in the payload shape.
        Notification n = push(payload("{\"ref_id\":\"42\",\"msg_code\":\"request\",\"ref_type\":\"FRIEND\"}"), "New friend request", "Marco wants to be your friend");
        // tap also asserts that nothing remains posted under "FRIEND".hashCode().
        Intent next = tap(n, "FRIEND");
        assertEquals(FriendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("FRIEND_ID"));

        // A cash back, in the payload shape: the wallet opens. The post id of ref_body travels along.
        n = push(payload("{\"ref_id\":\"9\",\"msg_code\":\"CASH_BACK\",\"ref_type\":\"WALLET\",\"ref_body\":\"{\\\"post_id\\\":12}\"}"), "Cash back", "You earned 2 credits");
        // ref_body is itself a JSON string; its post_id 12 must arrive as an int extra, and the
        // default of 0 makes a missing extra fail.
        assertEquals(12, shadowOf(n.contentIntent).getSavedIntent().getIntExtra(NotificationService.POST_ID_KEY, 0));
        assertEquals(WalletActivity.class.getName(), tap(n, "WALLET").getComponent().getClassName());

        // A comment, in the aps shape: the title is the app's name, the body the alert; the tap
        // fetches the post and opens it.
        Map<String, String> data = new HashMap<>();
        data.put("ref_type", "POST");
        data.put("msg_code", "comment");
        data.put("ref_id", "31");
        data.put("aps", "{\"alert\":\"Marco commented your post\"}");
        // A null title means no RemoteMessage.Notification, so push skips its title check and the
        // fallback title is asserted below.
        n = push(data, null, null);
        assertEquals(service.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Marco commented your post", n.extras.getString(Notification.EXTRA_TEXT));
        next = tap(n, "POST");
        assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Lunch at the market", ((Post) next.getSerializableExtra("EXTRA_POST")).description);

        // A chat message, in the sendbird shape: the sender is the title; the tap opens its channel.
        data = new HashMap<>();
        data.put("sendbird", "{\"category\":\"messaging:offline_notification\",\"message\":\"See you at eight\","
                + "\"recipient\":{\"id\":\"channel-7\"},\"sender\":{\"name\":\"Marco\",\"id\":\"5\"}}");
        // push looks this one up under "channel-7".hashCode(), the recipient id, because there is
        // no ref_type.
        n = push(data, null, null);
        assertEquals("Marco", n.extras.getString(Notification.EXTRA_TITLE));
        next = tap(n, "channel-7");
        assertEquals(StyledMessagesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("channel-7", next.getStringExtra("extra_channel_url"));

        // A payload whose references are null shows nothing.
        int before = manager().getActiveNotifications().length;
        // Called directly rather than through push, which would assert that a notification was
        // posted.
        service.onMessageReceived(new RemoteMessage(payload("{\"ref_id\":null,\"msg_code\":\"request\",\"ref_type\":\"FRIEND\"}"),
                new RemoteMessage.Notification("New friend request", "?")));
        // An equal count shows that no notification was added for the null reference.
        assertEquals(before, manager().getActiveNotifications().length);
    }

    @Test
    public void aPayHubResultReachesThePendingPaymentScreen() {
        WebPaymentReturnTest.logIn(rule);
        service = Robolectric.buildService(NotificationService.class).create().get();
        // The same intent starts both payment screens below.
        Intent pending = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);

        // Accepted: the pending screen goes on to the review of the transaction.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pending).setup().get();
        service.onMessageReceived(new RemoteMessage(payload("{\"notification_type\":\"result_payment_payhub\",\"code\":101,\"status\":\"OK\",\"transactionId\":6001}"),
                new RemoteMessage.Notification("Payment", "Your payment was accepted")));
        // Runs main-looper tasks scheduled up to 7 seconds ahead, so work the result posts with a
        // delay has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(payment).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), next.getComponent().getClassName());
        // The numeric transactionId 6001 of the payload is expected as the string "6001".
        assertEquals("6001", next.getStringExtra("txn_id"));

        // Refused: the pending screen shows the failure.
        payment = Robolectric.buildActivity(PaymentActivity.class, pending).setup().get();
        TextView title = payment.findViewById(R.id.titleView);
        // Checked before the message arrives, so the later title change can only come from the
        // refusal.
        assertEquals(payment.getString(R.string.title_pending_payhub), title.getText().toString());
        service.onMessageReceived(new RemoteMessage(payload("{\"notification_type\":\"result_payment_payhub\",\"code\":105,\"status\":\"KO\",\"transactionId\":6002}"),
                new RemoteMessage.Notification("Payment", "Your payment was refused")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(payment.getString(R.string.title_fail_payhub), title.getText().toString());
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    /**
     * Wraps the JSON under "payload", the shape whose inner ref_type push reads to find the
     * notification id.
     */
    private static Map<String, String> payload(String json) {
        Map<String, String> data = new HashMap<>();
        data.put("payload", json);
        return data;
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Hands the message to the service and returns the notification it posted. */
    private Notification push(Map<String, String> data, String title, String body) {
        service.onMessageReceived(new RemoteMessage(data, title == null ? null : new RemoteMessage.Notification(title, body)));
        // The id is chosen in order: sendbird gives the fixed "channel-7" hash, payload gives the
        // hash of its inner ref_type, and otherwise the top-level ref_type is used, e.g. the
        // comment case gives "POST".hashCode().
        Notification n = shadowOf(manager()).getNotification(data.containsKey("sendbird") ? "channel-7".hashCode() : data.containsKey("payload")
                ? refType(data.get("payload")).hashCode() : data.get("ref_type").hashCode());
        assertNotNull(n);
        if (title != null) {
            assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(body, n.extras.getString(Notification.EXTRA_TEXT));
        }
        return n;
    }

    private static String refType(String payload) {
        try {
            // A payload that does not parse or lacks ref_type becomes an AssertionError, which
            // fails the test without a checked exception.
            return new org.json.JSONObject(payload).getString("ref_type");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the notification: the main screen opens with its intent, clears it and opens the next screen. */
    private Intent tap(Notification n, String refType) {
        // The intent wrapped by the PendingIntent must target MainActivity, which is then expected
        // to open the screen for the code.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // MainActivity is taken from create through resume, so whatever it does with the intent
        // along the way has run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).create().visible().start().postCreate(null).resume().get();
        // Polls until a started activity is queued; peek leaves it in the queue for
        // getNextStartedActivity below.
        BackendRule.waitFor("next screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        // Once routed, the notification under that id must be cleared; for chat the id comes from
        // the channel, not a ref_type.
        assertNull(shadowOf(manager()).getNotification(refType.hashCode()));
        return shadowOf(main).getNextStartedActivity();
    }
}
