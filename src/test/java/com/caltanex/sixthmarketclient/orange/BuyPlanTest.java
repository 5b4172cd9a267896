/*
 * Buys Orange plans from OrangeActivity against the backend rule's store. The first test buys the
 * standard plan with the ticket and wallet deducted and checks the pending payment. It then drives
 * PayHubActivity's web view through the hosted page until the app gets RESULT_OK and starts
 * RatingActivity, and it checks the new membership. After that it tries the premium plan with a
 * wrong promo code and then a stored one. The second test, for a US user, pays through the card
 * entry dialog instead. The helpers poll with BackendRule.waitFor for lists, sheets and started
 * screens.
 */
package com.caltanex.sixthmarketclient.orange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.apilibrary.ApiUrls;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ScreenTexts;
import com.caltanex.sixthmarketclient.cardentry.PromoCodeDialogFragment;
import com.caltanex.sixthmarketclient.cart.PayHubActivity;
import com.caltanex.sixthmarketclient.cart.RatingActivity;
import com.caltanex.sixthmarketclient.cart.ui.AddressSelectDialog;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** O2: a plan bought with the ticket and wallet deducted, through Stripe's hosted page; premium takes a promo code. */
@RunWith(RobolectricTestRunner.class)
public class BuyPlanTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void standardPlanPaidOnItsPageMakesAMemberAndPremiumChecksItsCode() throws Exception {
        // logIn returns the user's id, which keys the balances and the user lookups below.
        int id = OrangeStatusTest.logIn(rule, "anna@example.com");
        // Balances are in cents, so 1000 is the 10.00 ticket and 500 is the 5.00 wallet.
        balance("ticket_balances", id, 1000);
        balance("card_balances", id, 500);

        // Standard: the 6-month plan (24.00) less the ticket (10.00) and the wallet (5.00) leaves 9.00 to pay.
        final OrangeActivity first = Robolectric.buildActivity(OrangeActivity.class).setup().get();
        OrangeActivity orange = first;
        // Two standard plans are expected in the list.
        Fragment plan = openPlans(orange, R.id.btnChoosePlan, 2);
        RecyclerView list = orange.findViewById(R.id.rvBuyOrange);
        assertEquals("12 " + orange.getString(R.string.label_months), ((TextView) list.getChildAt(0).findViewById(R.id.txtOrangeHeader)).getText().toString());
        // Row 1 is picked. Row 0 is the 12-month plan.
        list.getChildAt(1).findViewById(R.id.cardViewBuyOrange).performClick();
        List<CheckBox> boxes = new ArrayList<>();
        // Collects every CheckBox under the plan fragment, depth first in layout order.
        checkBoxes(plan.requireView(), boxes);
        assertEquals(List.of(orange.getString(R.string.label_use_balance), orange.getString(R.string.label_use_ticket), "Buy the plan"),
                List.of(boxes.get(0).getText().toString(), boxes.get(1).getText().toString(), ScreenTexts.of(plan.requireView(), R.id.btnPurchaseOrange).get(0)));
        boxes.get(1).performClick(); // ticket
        boxes.get(0).performClick(); // wallet
        // Polls until the wallet line shows the deduction, and only then are both texts matched.
        BackendRule.waitFor("the deductions", () -> ((TextView) first.findViewById(R.id.txtBalance)).getText().toString().contains("5"));
        // [.,] accepts either decimal separator.
        assertTrue(((TextView) orange.findViewById(R.id.txtTicket)).getText().toString().matches(".*10[.,]00"));
        assertTrue(((TextView) orange.findViewById(R.id.txtBalance)).getText().toString().matches(".*5[.,]00"));
        ShadowActivity.IntentForResult page = pay(orange, plan);
        JsonObject payment = lastPayment();
        assertEquals("pending", payment.get("status").getAsString());
        // 2400 less 1000 and 500 leaves 900 cents to pay.
        assertEquals(900, payment.get("amount").getAsInt());
        // While the payment is pending, the backend user is not yet a member.
        assertFalse(rule.backend.store.user(String.valueOf(id)).has("is_orange"));

        // The test's own call pays it: the page sends the app back and the purchase is rated.
        PayHubActivity stripe = Robolectric.buildActivity(PayHubActivity.class, new Intent(page.intent)).setup().get();
        String url = page.intent.getStringExtra("PayHubActivity.INPUT_DATA");
        WebView web = stripe.findViewById(R.id.webView);
        // While the payment is pending, the hosted page names no next location.
        assertEquals(null, next(url));
        // Marking the stored payment as paid is what lets the page name its next location.
        payment.addProperty("status", "paid");
        // That location is handed to the web view client as a main-frame redirect, the way a
        // browser would follow it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect(next(url)));
        assertEquals(Activity.RESULT_OK, shadowOf(stripe).getResultCode());
        // The pay screen's result is delivered back to the plan screen under the original request
        // intent.
        shadowOf(orange).receiveResult(page.intent, Activity.RESULT_OK, shadowOf(stripe).getResultIntent());
        Intent rating = shadowOf(orange).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), rating.getComponent().getClassName());
        // RatingActivity receives the transaction id of the stored payment.
        assertEquals(payment.get("txn_id").getAsString(), rating.getStringExtra("txn_id"));

        // Now a member: the status shows the end date and no standard plan to buy; the balances are used up.
        OrangeActivity status = Robolectric.buildActivity(OrangeActivity.class).setup().get();
        // The new screen may load the status later, so the hidden button is polled.
        BackendRule.waitFor("the membership", () -> status.findViewById(R.id.btnChoosePlan).getVisibility() == View.GONE);
        // The end date is shown as two digits, two digits and a four-digit year.
        assertTrue(((TextView) status.findViewById(R.id.txtOrangeExpire)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
        assertEquals("Expires on", ((TextView) status.findViewById(R.id.labelOrangeExpire)).getText().toString());
        // Once the purchase is paid, the ticket's balance in the store is 0.
        assertEquals(0, rule.backend.store.list("ticket_balances").get(0).getAsJsonObject().get("amount").getAsInt());

        // Premium takes a promo code: a wrong one shows the code's message, a stored one goes on to its page.
        JsonObject code = new JsonObject();
        code.addProperty("code", "ORANGE-PREMIUM-7");
        rule.backend.store.list("promo_codes").add(code);
        for (String typed : new String[]{"ORANGE-WRONG", "ORANGE-PREMIUM-7"}) {
            orange = Robolectric.buildActivity(OrangeActivity.class).setup().get();
            plan = openPlans(orange, R.id.btnChoosePremiumPlan, 1);
            // Counts the payments before the attempt, to prove that a wrong code stores none.
            int payments = rule.backend.store.list("payments").size();
            orange.findViewById(R.id.btnPurchaseOrange).performClick();
            // The promo dialog is a child of the plan fragment.
            PromoCodeDialogFragment promo = dialog(plan.getChildFragmentManager(), PromoCodeDialogFragment.class);
            ((EditText) promo.requireView().findViewById(R.id.inputPromoCode)).setText(typed);
            promo.requireView().findViewById(R.id.okButton).performClick();
            if (typed.equals("ORANGE-WRONG")) {
                OrangeActivity shown = orange;
                // With a wrong code the gateway sheet is still confirmed, and then the error
                // dialog follows.
                confirmStripe(plan);
                BackendRule.waitFor("the message", () -> ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
                assertEquals(shown.getString(R.string.error_update_payment), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
                assertEquals(payments, rule.backend.store.list("payments").size());
            } else {
                // Purchase was already tapped above, so only the gateway sheet is confirmed here.
                page = payConfirmed(orange, plan);
                assertEquals(9900, lastPayment().get("amount").getAsInt());
                assertEquals("pending", lastPayment().get("status").getAsString());
            }
        }
        // After both attempts, the user is still not a premium member.
        assertFalse(rule.backend.store.user(String.valueOf(id)).has("is_orange_premium"));
    }

    @Test
    public void inTheUsTheCardIsTakenAndThePaymentWaits() {
        // The session is opened with "us", which leads to the card gateway below.
        int id = com.caltanex.sixthmarketclient.ShellSession.of(rule, "john@example.com", "John", "Smith", "us").id;
        OrangeActivity orange = Robolectric.buildActivity(OrangeActivity.class).setup().get();
        Fragment plan = openPlans(orange, R.id.btnChoosePlan, 1);
        orange.findViewById(R.id.btnPurchaseOrange).performClick();
        AddressSelectDialog sheet = dialog(plan.getChildFragmentManager(), AddressSelectDialog.class);
        // For this user, the card gateway's option is already selected when the sheet opens.
        assertTrue(sheet.requireView().findViewById(R.id.connexPayRectangle).isSelected());
        confirmStripe(plan);
        // After the sheet, a card entry dialog opens under the plan fragment.
        View form = dialog(plan.getChildFragmentManager(), com.caltanex.sixthmarketclient.cardentry.CardEntryDialogFragment.class).requireView();
        ((CheckBox) form.findViewById(R.id.privacy_box)).setChecked(true);
        ((EditText) form.findViewById(R.id.card_name)).setText("John Smith");
        // Each pair is a field id and the index of its text: number, CVC and ZIP.
        for (int[] field : new int[][]{{R.id.card_number, 0}, {R.id.cvc, 1}, {R.id.zipCode, 2}}) {
            EditText text = form.findViewById(field[0]);
            text.requestFocus();
            // Characters are inserted one at a time at the cursor, so the field's text watchers
            // see each keystroke.
            for (char c : new String[]{"4111111111111111", "123", "90210"}[field[1]].toCharArray()) text.getText().insert(text.getSelectionStart(), String.valueOf(c));
        }
        ((android.widget.Spinner) form.findViewById(R.id.expiry_month)).setSelection(0);
        ((android.widget.Spinner) form.findViewById(R.id.expiry_year)).setSelection(2);
        BackendRule.waitFor("the form", () -> true);
        form.findViewById(R.id.okButton).performClick();
        BackendRule.waitFor("the card payment", () -> rule.backend.store.list("payments").size() == 1);
        assertEquals("connexpay", lastPayment().get("gateway").getAsString());
        // The plan costs 4900 cents, and the payment stays pending after the card is taken.
        assertEquals(4900, lastPayment().get("amount").getAsInt());
        assertEquals("pending", lastPayment().get("status").getAsString());
        assertFalse(rule.backend.store.user(String.valueOf(id)).has("is_orange"));
    }

    /**
     * Adds a balance row for the user, with the id stored as a string.
     */
    private void balance(String list, int userId, int amount) {
        JsonObject b = new JsonObject();
        b.addProperty("user_id", String.valueOf(userId));
        b.addProperty("amount", amount);
        rule.backend.store.list(list).add(b);
    }

    private JsonObject lastPayment() {
        // Reads the last entry of the store's payments list.
        return rule.backend.store.list("payments").get(rule.backend.store.list("payments").size() - 1).getAsJsonObject();
    }

    /** The plans of one kind, listed once their details have arrived. */
    private static Fragment openPlans(OrangeActivity orange, int button, int count) {
        View choose = orange.findViewById(button);
        BackendRule.waitFor("the plans", choose::isEnabled);
        choose.performClick();
        BackendRule.waitFor("the offers", () -> {
            RecyclerView list = orange.findViewById(R.id.rvBuyOrange);
            // Measures and lays out the list at 1000 by at most 4000 pixels, so its rows exist
            // under Robolectric before they are counted.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1000, 4000);
            return list.getChildCount() == count;
        });
        // The plan screen is the nav host's primary navigation fragment.
        Fragment plan = orange.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(plan instanceof SubscriptionPlanFragment);
        return plan;
    }

    private static ShadowActivity.IntentForResult pay(OrangeActivity orange, Fragment plan) {
        orange.findViewById(R.id.btnPurchaseOrange).performClick();
        return payConfirmed(orange, plan);
    }

    /** The gateway sheet (Stripe is chosen for Orange) confirmed; the hosted page opens. */
    private static ShadowActivity.IntentForResult payConfirmed(OrangeActivity orange, Fragment plan) {
        confirmStripe(plan);
        // A one-slot array lets the lambda hand back the intent it read.
        ShadowActivity.IntentForResult[] page = new ShadowActivity.IntentForResult[1];
        // The list of started screens is the app's: earlier ones of other classes are passed over.
        BackendRule.waitFor("the payment page", () -> (page[0] = shadowOf(orange).getNextStartedActivityForResult()) != null
                && PayHubActivity.class.getName().equals(page[0].intent.getComponent().getClassName()));
        return page[0];
    }

    private static void confirmStripe(Fragment plan) {
        AddressSelectDialog sheet = dialog(plan.getChildFragmentManager(), AddressSelectDialog.class);
        sheet.requireView().findViewById(R.id.flag).performClick();
        sheet.requireView().findViewById(R.id.confirmButton).performClick();
    }

    private static <T extends Fragment> T dialog(FragmentManager fm, Class<T> type) {
        // found holds the last matching fragment whose view exists. A fragment without a view does
        // not count yet.
        Object[] found = new Object[1];
        BackendRule.waitFor(type.getSimpleName(), () -> {
            for (Fragment f : fm.getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static void checkBoxes(View view, List<CheckBox> out) {
        if (view instanceof CheckBox) out.add((CheckBox) view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) checkBoxes(((ViewGroup) view).getChildAt(i), out);
    }

    private static android.webkit.WebResourceRequest redirect(String url) {
        // A minimal request that the web view client reads as a main-frame GET redirect with no
        // headers.
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    /** Where the stand-in's hosted page sends the browser, or null while it waits. */
    private static String next(String url) throws Exception {
        // Fetches the page through ApiUrls.route and returns the first location.replace target in
        // its body. The try closes the stream.
        try (InputStream in = new URL(ApiUrls.route(url)).openStream()) {
            Matcher m = Pattern.compile("location\\.replace\\(\"([^\"]+)\"\\)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : null;
        }
    }
}
