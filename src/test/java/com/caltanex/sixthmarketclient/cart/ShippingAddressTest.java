/*
 * Robolectric tests drive the checkout of a physical voucher through the shipping-address screen
 * against the backend store that BackendRule provides. The shipping helper presses pay on a
 * CheckoutActivity, keeps the intent it started for a result in request, and builds the shipping
 * screen from that intent. The proceed helper presses proceed and hands the screen's result back
 * to the checkout under that same request. It then waits for the stored payment and for the EzPay
 * page. Each proceed must therefore follow its own shipping call, as the main test does twice; the
 * second test opens the screen alone to check the street field.
 */
package com.caltanex.sixthmarketclient.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.caltanex.common.models.payloads.PaymentDetails;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ScreenTexts;
import com.caltanex.sixthmarketclient.ShellSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.SessionManager;

import com.google.android.material.textfield.TextInputLayout;

/** K3: a physical item asks the shipping address (a saved one, then a new one saved), which goes with the checkout. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest {
    /**
     * Both tests seed and read the rule's backend store directly; assertions look at its payments
     * and shipping_addresses lists.
     */
    @Rule public BackendRule rule = new BackendRule();

    /**
     * Each form field is a TextInputLayout, and its inner EditText holds the text and the error;
     * the cast throws ClassCastException if the id names any other view.
     */
    private static EditText field(Activity a, int id) {
        return ((TextInputLayout) a.findViewById(id)).getEditText();
    }

    /**
     * Set by shipping and read by proceed: the result must be replayed against the exact intent
     * the checkout started, so a proceed without a preceding shipping call would answer a stale or
     * null request.
     */
    private Intent request;

    /** Pays: the shipping screen opens for its result. */
    private ShippingAddressActivity shipping(CheckoutActivity checkout) {
        checkout.findViewById(R.id.btnPayment).performClick();
        // Idling the main looper runs the work the click posted, so the started activity is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the next started-for-result entry also consumes it, so the second checkout finds
        // its own new entry.
        Intent intent = shadowOf(checkout).getNextStartedActivityForResult().intent;
        request = intent;
        assertEquals(ShippingAddressActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup().get();
    }

    /**
     * The payments argument is the number of payments expected after this call (1, then 2), and
     * index payments - 1 picks the newest one, whose shipping_address object is returned.
     */
    private JsonObject proceed(CheckoutActivity checkout, ShippingAddressActivity screen, int payments) {
        screen.findViewById(R.id.btnProceed).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not return results by itself; receiveResult feeds the screen's OK
        // result into the checkout as if the shipping screen had closed.
        shadowOf(checkout).receiveResult(request, Activity.RESULT_OK, result);
        // The payment is written asynchronously, so the store is polled until it holds the
        // expected count.
        BackendRule.waitFor("the payment", () -> rule.backend.store.list("payments").size() == payments);
        // Each poll consumes one started intent, so any intents that are not the EzPay page are
        // skipped until that page shows up.
        BackendRule.waitFor("the payment page", () -> {
            Intent next = shadowOf(checkout).getNextStartedActivity();
            return next != null && EzPayActivity.class.getName().equals(next.getComponent().getClassName());
        });
        return rule.backend.store.list("payments").get(payments - 1).getAsJsonObject().getAsJsonObject("shipping_address");
    }

    @Test
    public void aSavedAndANewShippingAddress() {
        ShellSession session = CartTest.user(rule, "gino@example.com", "it", "1");
        SessionManager.setFiscalCodeStatus(RuntimeEnvironment.getApplication(), 1);
        // A physical voucher (a box delivered home), sold like offer 21.
        JsonObject box = null;
        // deepCopy keeps offer 21 unchanged while the copy is edited; if no offer 21 exists, box
        // stays null and the next line throws NullPointerException.
        for (JsonElement e : rule.backend.store.list("voucher_offers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 21) box = e.getAsJsonObject().deepCopy();
        }
        box.addProperty("id", 23);
        // PHYSICAL delivery is what makes this offer need a shipping address.
        box.getAsJsonObject("promotion_type").addProperty("deliveryType", "PHYSICAL");
        box.getAsJsonObject("promotion_type").addProperty("buyLimit", 0);
        box.getAsJsonObject("extra_information").addProperty("retailer_name", "Gift Box");
        rule.backend.store.list("voucher_offers").add(box);
        // A saved address owned by the session user; its id "5" is expected back in the first
        // payment.
        JsonObject saved = new JsonObject();
        saved.addProperty("user_id", session.id);
        saved.addProperty("id", "5");
        saved.addProperty("first_name", "Gino");
        saved.addProperty("last_name", "Neri");
        saved.addProperty("address", "Via Po 3");
        saved.addProperty("zipcode", "10100");
        saved.addProperty("city", "Torino");
        saved.addProperty("country", "Italy");
        saved.addProperty("email", "gino@example.com");
        saved.addProperty("phone1", "3331234567");
        rule.backend.store.list("shipping_addresses").add(saved);

        CheckoutActivity checkout = CheckoutTest.openCheckout(CartTest.openCart(CartTest.addToCart(23), 1));

        // Nothing filled: the code's message on the first field.
        ShippingAddressActivity screen = shipping(checkout);
        // The four labels are checked in view order before anything is typed.
        assertEquals(List.of("First name", "Address", "Postcode", "Save this address"),
                ScreenTexts.of(screen.getWindow().getDecorView(), R.id.txtAddressFirstName, R.id.txtAddressAddress, R.id.txtAddressCap, R.id.cbAddressSave));
        Spinner addresses = screen.findViewById(R.id.spinnerShipping);
        // Addresses load asynchronously; the count reaches 2 once the one saved address is in, and
        // position 1 is the one selected below.
        BackendRule.waitFor("the saved addresses", () -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
        screen.findViewById(R.id.btnProceed).performClick();
        // With every field empty, the error is set on the first name field, the first one listed.
        assertEquals(screen.getString(R.string.label_cannot_be_empty), field(screen, R.id.txtAddressFirstName).getError().toString());

        // The saved address fills the form and goes with the payment.
        addresses.setSelection(1);
        // Idling lets the spinner's selection callback fill the form before the street is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Via Po 3", field(screen, R.id.txtAddressAddress).getText().toString());
        JsonObject sent = proceed(checkout, screen, 1);
        // The id "5" shows that the saved record went with the payment, not a new copy.
        assertEquals("5", sent.get("id").getAsString());
        assertEquals("Torino", sent.get("city").getAsString());

        // A new address, to be saved.
        screen = shipping(checkout);
        // Ids are kept as strings so each one sits beside its text in one array; the loop parses
        // them back to ints.
        String[][] typed = {{R.id.txtAddressFirstName + "", "Anna"}, {R.id.txtAddressLastName + "", "Blu"},
                {R.id.txtAddressAddress + "", "Corso Como 1"}, {R.id.txtAddressCap + "", "20154"}, {R.id.txtAddressCity + "", "Milano"},
                {R.id.txtAddressMail + "", "anna@example.com"}, {R.id.txtAddressPhone + "", "3407654321"}};
        for (String[] t : typed) field(screen, Integer.parseInt(t[0])).setText(t[1]);
        ((CheckBox) screen.findViewById(R.id.cbAddressSave)).setChecked(true);
        // Second checkout, so two payments are now expected and the newer one is returned.
        sent = proceed(checkout, screen, 2);
        assertEquals("Milano", sent.get("city").getAsString());
        // With the save box checked, the new address is stored after the seeded one, so the list
        // holds 2 and index 1 is the new one.
        assertEquals(2, rule.backend.store.list("shipping_addresses").size());
        assertEquals("Corso Como 1", rule.backend.store.list("shipping_addresses").get(1).getAsJsonObject().get("address").getAsString());
    }

    @Test
    public void anEmptyStreetAddressIsRefused() {
        ShellSession.of(rule, "lia@example.com", "Lia", "Rossi");
        // The screen is opened directly with an empty PaymentDetails as its checkout extra, so no
        // cart or checkout is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class)
                .putExtra("checkout", new PaymentDetails());
        ShippingAddressActivity screen = Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup().get();
        // Every field except the street gets "x1", so the street is the only empty one.
        int[] filled = {R.id.txtAddressFirstName, R.id.txtAddressLastName, R.id.txtAddressCap, R.id.txtAddressCity,
                R.id.txtAddressMail, R.id.txtAddressPhone};
        for (int id : filled) field(screen, id).setText("x1");
        screen.findViewById(R.id.btnProceed).performClick();
        // A refused form leaves the screen open.
        assertFalse(screen.isFinishing());
        // String.valueOf turns a missing error into "null", so the assertion fails cleanly and
        // does not throw.
        assertEquals(screen.getString(R.string.label_cannot_be_empty), String.valueOf(field(screen, R.id.txtAddressAddress).getError()));
    }
}
