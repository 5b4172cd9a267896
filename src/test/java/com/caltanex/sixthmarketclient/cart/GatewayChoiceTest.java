/*
 * Drives checkout in Robolectric, from seeded backend data to the gateway sheet and on to each
 * gateway's outcome. The test seeds a "gb" user and three bank records, then opens checkout from a
 * cart. It clicks the payment button and agrees to the "CheckoutDialog" terms, which brings up the
 * AddressSelectDialog sheet. Picking the yapilyRectangle row and confirming must show the
 * gatewayChoose bank list, filtered to the user's country, and back must hide it again. Confirming
 * the preselected stripeRectangle row must start PayHubActivity, with a URL built from the stored
 * pending payment's txn_id. Each click is followed by idling the main looper, so that posted UI
 * work runs before the assertions.
 */
package com.caltanex.sixthmarketclient.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.cart.ui.AddressSelectDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.SessionManager;

/** K4: the gateways the cart allows (Stripe, Yapily in Britain): Yapily shows the country's banks, Stripe opens its page. */
@RunWith(RobolectricTestRunner.class)
public class GatewayChoiceTest {
    /**
     * The test reads and writes the rule's backend.store lists directly, both to seed banks and to
     * inspect payments.
     */
    @Rule public BackendRule rule = new BackendRule();

    /** Pays and agrees to the terms: the gateway sheet opens. */
    static AddressSelectDialog gateways(CheckoutActivity checkout) {
        checkout.findViewById(R.id.btnPayment).performClick();
        // The click's work is posted to the main looper, so running it here is what lets the terms
        // dialog be found by tag on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment terms = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("CheckoutDialog");
        // If no fragment has that tag, the cast yields null and requireView() throws on it.
        terms.requireView().findViewById(ViewIds.AGREE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet has no tag, so it is found by type, and the first AddressSelectDialog among
        // the fragments wins.
        for (Fragment f : checkout.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddressSelectDialog) return (AddressSelectDialog) f;
        }
        // Throwing an AssertionError reports a missing sheet as a test failure rather than as a
        // later NullPointerException.
        throw new AssertionError("no gateway sheet");
    }

    /** Accepts the sheet's terms and confirms. */
    static void confirm(AddressSelectDialog sheet) {
        View confirm = sheet.requireView().findViewById(ViewIds.confirmButton);
        // The confirm button must start out disabled, so calling confirm on a sheet whose
        // R.id.flag box is already checked fails here.
        assertFalse(confirm.isEnabled());
        ((CheckBox) sheet.requireView().findViewById(R.id.flag)).setChecked(true);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int fill(View sheet, int row) {
        // getCurrent() returns the drawable for the row's current state, such as selected or not.
        // The cast fails unless that drawable is a GradientDrawable.
        return ((GradientDrawable) sheet.findViewById(row).getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /**
     * Searches depth-first and returns the first RecyclerView met in pre-order, or null if the
     * tree holds none.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void yapilyShowsTheBanksAndStripeOpensItsPage() {
        CartTest.user(rule, "tom@example.com", "gb", "1");
        SessionManager.setFiscalCodeStatus(RuntimeEnvironment.getApplication(), 1);
        // Two banks are "gb" and one is "fr", so the list count of 2 checked below comes from
        // filtering by the user's "gb" country.
        for (String[] bank : new String[][]{{"gb", "barclays", "Barclays"}, {"gb", "monzo", "Monzo"}, {"fr", "bnp", "BNP Paribas"}}) {
            JsonObject b = new JsonObject();
            b.addProperty("country", bank[0]);
            b.addProperty("id", bank[1]);
            b.addProperty("name", bank[2]);
            rule.backend.store.list("yapily_banks").add(b);
        }
        CheckoutActivity checkout = CheckoutTest.openCheckout(CartTest.openCart(CartTest.addToCart(21), 1));
        // The decor view covers the whole window, so CheckoutTest.shows can search every visible
        // view.
        View root = checkout.getWindow().getDecorView();

        // Yapily: the bank chooser replaces the summary, with the British banks.
        AddressSelectDialog sheet = gateways(checkout);
        View view = sheet.requireView();
        // In this sheet the connexPayRectangle option is hidden, the stripeRectangle row starts
        // out selected, and the yapilyRectangle row is shown.
        assertEquals(View.GONE, view.findViewById(R.id.connexPayRectangle).getVisibility());
        assertTrue(view.findViewById(R.id.stripeRectangle).isSelected());
        assertEquals(View.VISIBLE, view.findViewById(R.id.yapilyRectangle).getVisibility());
        // Each option shows its icon and label; the selected one stands out.
        int[][] options = {{R.id.stripeRectangle, R.id.stripe_icon, R.id.textView17}, {R.id.yapilyRectangle, R.id.yapily_icon, R.id.textView18}};
        for (int[] o : options) {
            View row = view.findViewById(o[0]);
            // A height above zero holds only after layout, so this checks that both the row and
            // its icon really take up space.
            assertTrue(row.getHeight() > 0 && row.findViewById(o[1]).getHeight() > 0);
            assertTrue(((TextView) row.findViewById(o[2])).getText().length() > 0);
        }
        // The selected and unselected rows must differ in background fill.
        assertNotEquals(fill(view, R.id.stripeRectangle), fill(view, R.id.yapilyRectangle));
        view.findViewById(R.id.yapilyRectangle).performClick();
        // Selection is exclusive: picking one row clears the other.
        assertFalse(view.findViewById(R.id.stripeRectangle).isSelected());
        confirm(sheet);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.gatewayChoose).getVisibility());
        // The bank list fills asynchronously, so the test waits for the first "gb" bank's name to
        // appear.
        BackendRule.waitFor("the banks", () -> CheckoutTest.shows(root, "Barclays"));
        assertEquals("Search your bank", ((TextView) checkout.findViewById(R.id.search_bar)).getHint().toString());
        RecyclerView banks = recycler(checkout.findViewById(R.id.gatewayChoose));
        // Two of the three seeded banks match "gb".
        assertEquals(2, banks.getAdapter().getItemCount());
        checkout.onBackPressed();
        // Back hides the bank chooser while checkout stays open, so the sheet can be opened again
        // below.
        assertEquals(View.GONE, checkout.findViewById(R.id.gatewayChoose).getVisibility());

        // Stripe (preselected): a pending payment whose page opens.
        confirm(gateways(checkout));
        BackendRule.waitFor("the Stripe page", () -> {
            // The page start is posted after the backend answers, so the looper is idled inside
            // the condition. peekNextStartedActivity does not consume the intent, which
            // getNextStartedActivity takes next.
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(checkout).peekNextStartedActivity() != null;
        });
        Intent page = shadowOf(checkout).getNextStartedActivity();
        assertEquals(PayHubActivity.class.getName(), page.getComponent().getClassName());
        // The first stored payment is expected to be the one this confirmation created.
        JsonObject payment = rule.backend.store.list("payments").get(0).getAsJsonObject();
        assertEquals("stripe", payment.get("gateway").getAsString());
        assertEquals("pending", payment.get("status").getAsString());
        assertEquals("https://pay-central.example/api/payment/stripe/page/" + payment.get("txn_id").getAsString(),
                page.getStringExtra("PayHubActivity.INPUT_DATA"));
    }
}
