/*
 * Tests check how MainActivity reacts to a payment-return URL in its launching intent, and how a
 * browsable link reaches it through LoginChooserActivity. logIn seeds a user, an active device
 * entry for this phone, a saved profile and a token, so the screens start as a logged-in session.
 * start builds MainActivity with the URL as its intent data and runs it up to resume. The first
 * test expects a URL with a txn_id and status OK to open RatingActivity, status KO to open
 * PaymentActivity as a failure, and a URL without txn_id to leave the main screen open; the second
 * resolves a custom-scheme link through the package manager.
 */
package com.caltanex.sixthmarketclient.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.login.LoginChooserActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.LocaleUtils;
import app.dialog.SessionManager;

/** S5: the payment page sends the user back to the main screen with the result in the URL. */
@RunWith(RobolectricTestRunner.class)
public class WebPaymentReturnTest {
    /**
     * The rule's backend store holds the user, device and voucher records that logIn and the test
     * seed.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void aPaidTransactionOpensItsReviewAndAFailedOneThePaymentResult() {
        int id = logIn(rule);
        // Each row is transaction id, voucher name and voucher id; one voucher per transaction
        // lets each review show exactly one item.
        for (String[] v : new String[][]{{"5001", "Pizza voucher", "77"}, {"5002", "Cinema voucher", "78"}}) {
            JsonObject voucher = new JsonObject();
            voucher.addProperty("user_id", id);
            voucher.addProperty("transaction_id", v[0]);
            voucher.addProperty("voucherId", v[2]);
            voucher.addProperty("voucherName", v[1]);
            voucher.addProperty("store_id", "9");
            rule.backend.store.list("transaction_vouchers").add(voucher);
        }

        // Two paid transactions: each opens the review of its own vouchers.
        for (String txn : new String[]{"5001", "5002"}) {
            // Each call builds a fresh MainActivity from the given URL; here status is OK and
            // txn_id names a seeded transaction.
            MainActivity main = start("https://pay.example/return?code=101&status=OK&txn_id=" + txn);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(RatingActivity.class.getName(), next.getComponent().getClassName());
            // The transaction id travels to the review screen as the txn_id extra.
            assertEquals(txn, next.getStringExtra("txn_id"));
            // MainActivity finishes once it has handed off to the review.
            assertTrue(main.isFinishing());
            RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, next).setup().get();
            RecyclerView list = rating.findViewById(ViewIds.ratingList);
            // A count of 1 shows that the review loaded only its own transaction's voucher.
            BackendRule.waitFor("vouchers to review", () -> list.getAdapter().getItemCount() == 1);
        }

        // A refused payment opens the payment result as failed.
        MainActivity main = start("https://pay.example/return?code=102&status=KO&txn_id=5003");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, next).setup().get();
        // The failure title shows that the payment screen was opened in its failed state.
        assertEquals(payment.getString(R.string.title_fail_payhub), ((TextView) payment.findViewById(R.id.titleView)).getText().toString());

        // A URL without the transaction id is not a payment result: the main screen stays.
        main = start("https://pay.example/return?code=101&status=OK");
        // Without txn_id, MainActivity does not finish.
        assertFalse(main.isFinishing());
        Intent other = shadowOf(main).getNextStartedActivity();
        // Either nothing was started, or what was started lies outside the package of
        // RatingActivity, which is also the package of PaymentActivity.
        assertTrue(other == null || !other.getComponent().getClassName().startsWith(RatingActivity.class.getPackage().getName()));
    }

    @Test
    public void theBrowsersReturnLinkReachesTheAppThroughItsLauncher() {
        logIn(rule);
        // A custom-scheme link with the BROWSABLE category, in the form a browser sends it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("caltanex://payment?code=101&status=OK&txn_id=5001"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity matches against the manifest's intent filters, so this checks that the
        // launcher activity declares the link.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(LoginChooserActivity.class.getName(), target.activityInfo.name);
        // setClassName makes the link explicit for the resolved activity, while its data is kept.
        LoginChooserActivity chooser = Robolectric.buildActivity(LoginChooserActivity.class,
                link.setClassName(target.activityInfo.packageName, target.activityInfo.name)).setup().get();
        // peek does not consume, so the following get still returns the same intent.
        BackendRule.waitFor("main screen", () -> shadowOf(chooser).peekNextStartedActivity() != null);
        Intent main = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is built from the intent the chooser forwarded; the txn_id asserted below
        // shows the link data survived the hop.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).create().visible().start().postCreate(null).resume().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("txn_id"));
    }

    /**
     * Runs the whole lifecycle up to resume, with the window made visible before start.
     */
    private static MainActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setData(Uri.parse(url));
        return Robolectric.buildActivity(MainActivity.class, intent).create().visible().start().postCreate(null).resume().get();
    }

    /** A saved session of a user whose phone is a registered device (as SessionRestoreTest). */
    public static int logIn(BackendRule rule) {
        Context context = RuntimeEnvironment.getApplication();
        // The store creates the user and returns its record, whose id keys the device, profile and
        // token below.
        JsonObject user = rule.backend.store.addUser("anna@example.com", "c2VjcmV0MQ==");
        int id = user.get("id").getAsInt();
        JsonObject device = new JsonObject();
        device.addProperty("user_id", id);
        // The device hash is this phone's id from LocaleUtils, marked active, matching the device
        // the app reports.
        device.addProperty("hash", LocaleUtils.getDeviceId(context));
        device.addProperty("active", true);
        rule.backend.store.list("devices").add(device);
        UserProfile saved = new UserProfile();
        saved.userId = String.valueOf(id);
        saved.email = "anna@example.com";
        saved.country = "it";
        saved.profileImageThumb = ""; // as the profile call answers for an account without a photo
        // The profile and token are stored through SessionManager, where the app looks for a saved
        // session at start.
        SessionManager.setProfile(context, saved);
        SessionManager.setAccessToken(context, rule.backend.store.newToken(id));
        // The id is returned so callers can seed records owned by this user.
        return id;
    }
}
