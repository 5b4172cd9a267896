/*
 * Tests card entry for a US user whose payment goes through the connexpay gateway. The form is
 * reached through the cart, checkout and gateway sheet helpers of CartTest, CheckoutTest and
 * GatewayChoiceTest. The test checks the form's texts, triggers the name and number errors, then
 * sends two cards and inspects the stored payment rows. type inserts text one character at a time
 * so that text watchers on the fields run as they would under a keyboard. Each payment is awaited
 * with BackendRule.waitFor before the next form is opened.
 */
package com.caltanex.sixthmarketclient.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ScreenTexts;
import com.caltanex.sixthmarketclient.cardentry.CardEntryDialogFragment;
import com.caltanex.sixthmarketclient.cart.ui.AddressSelectDialog;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K5: in the US the card is entered field by field; a wrong number and a missing name show the code's messages, two valid cards are sent. */
@RunWith(RobolectricTestRunner.class)
public class CardEntryTest {
    /**
     * A fresh fake backend per test; its payments list starts empty, which the count checks rely
     * on.
     */
    @Rule public BackendRule rule = new BackendRule();

    /** Types the text at the cursor, one character at a time, as a keyboard does. */
    private static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        field.requestFocus();
        // Each character goes in at the current cursor, so a watcher that reformats the text and
        // moves the cursor still gets the next digit in the right place.
        for (char c : text.toCharArray()) field.getText().insert(field.getSelectionStart(), String.valueOf(c));
        // Runs the main looper's posted work so the field's state is final before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CardEntryDialogFragment cardEntry(CheckoutActivity checkout) {
        AddressSelectDialog sheet = GatewayChoiceTest.gateways(checkout);
        // For this user the ConnexPay choice comes preselected and the Stripe one is hidden;
        // confirming the sheet is what opens the card form.
        assertTrue(sheet.requireView().findViewById(R.id.connexPayRectangle).isSelected());
        assertEquals(View.GONE, sheet.requireView().findViewById(R.id.stripeRectangle).getVisibility());
        GatewayChoiceTest.confirm(sheet);
        // The form is looked up among all fragments by type, not by tag; if none is found the
        // AssertionError below ends the test.
        for (Fragment f : checkout.getSupportFragmentManager().getFragments()) {
            if (f instanceof CardEntryDialogFragment) return (CardEntryDialogFragment) f;
        }
        throw new AssertionError("no card entry");
    }

    private static void expiry(View root) {
        ((Spinner) root.findViewById(R.id.expiry_month)).setSelection(0);
        ((Spinner) root.findViewById(R.id.expiry_year)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoCardsAreSentAndMistakesAreTold() {
        // A US user whose e-mail is confirmed ("1"), so checkout opens without the resend dialog.
        CartTest.user(rule, "john@example.com", "us", "1");
        CheckoutActivity checkout = CheckoutTest.openCheckout(CartTest.openCart(CartTest.addToCart(21), 1));

        CardEntryDialogFragment entry = cardEntry(checkout);
        View form = entry.requireView();
        // A '%' left in the terms would mean a format argument was never filled in.
        assertFalse(((TextView) form.findViewById(R.id.terms_view)).getText().toString().contains("%"));
        // ScreenTexts.of returns the texts of the given ids in order; the name label and the name
        // field both read "Name on the card".
        assertEquals(List.of("Name on the card", "Name on the card", "CVC", "Valid thru", "ZIP code", "I accept the privacy policy"),
                ScreenTexts.of(form, R.id.card_name_label, R.id.card_name, R.id.cvc_label, R.id.p_expiry_label, R.id.zip_label, R.id.privacy_box));
        ((CheckBox) form.findViewById(R.id.privacy_box)).setChecked(true);
        // No name: the first message.
        form.findViewById(R.id.okButton).performClick();
        // With the privacy box ticked and no name, the first error lands on the name field.
        assertEquals(entry.getString(R.string.bt_cardholder_name_required), ((EditText) form.findViewById(R.id.card_name)).getError().toString());
        // A full-length number that fails the check digit.
        // The name comes in one piece (a keyboard's suggestion); a trailing blank is trimmed.
        ((EditText) form.findViewById(R.id.card_name)).setText("John Smith ");
        // setText alone is enough for the trailing blank to be trimmed, with no typing involved.
        assertEquals("John Smith", ((EditText) form.findViewById(R.id.card_name)).getText().toString());
        type(form, R.id.card_number, "4111111111111112");
        form.findViewById(R.id.okButton).performClick();
        assertEquals(entry.getString(R.string.bt_card_number_invalid), ((EditText) form.findViewById(R.id.card_number)).getError().toString());
        // No payment row is created while any field is in error.
        assertEquals(0, rule.backend.store.list("payments").size());

        // Visa, then Mastercard (a second payment attempt): each is sent and waits as pending.
        String[][] cards = {{"4111111111111111", "123", "90210", "1111"}, {"5555555555554444", "456", "10001", "4444"}};
        for (int i = 0; i < cards.length; i++) {
            // The second card needs a new form, opened through the gateway sheet again. The first
            // card reuses the form on screen after its wrong number is cleared, so typing does not
            // append to it.
            if (i > 0) {
                entry = cardEntry(checkout);
                form = entry.requireView();
                ((CheckBox) form.findViewById(R.id.privacy_box)).setChecked(true);
                ((EditText) form.findViewById(R.id.card_name)).setText("John Smith");
            } else {
                ((EditText) form.findViewById(R.id.card_number)).setText("");
            }
            type(form, R.id.card_number, cards[i][0]);
            expiry(form);
            type(form, R.id.cvc, cards[i][1]);
            type(form, R.id.zipCode, cards[i][2]);
            form.findViewById(R.id.okButton).performClick();
            // A final copy of i for the lambda; the wait holds until the payments list has one row
            // per card sent so far.
            final int count = i + 1;
            BackendRule.waitFor("the card payment", () -> rule.backend.store.list("payments").size() == count);
            JsonObject payment = rule.backend.store.list("payments").get(i).getAsJsonObject();
            assertEquals("connexpay", payment.get("gateway").getAsString());
            // The stored last four digits come from the typed number; for example
            // "5555555555554444" gives "4444".
            assertEquals(cards[i][3], payment.get("card_last4").getAsString());
            assertEquals("John Smith", payment.get("card_holder").getAsString());
            assertEquals("pending", payment.get("status").getAsString());
        }
        // Pending: no review screen opens.
        shadowOf(Looper.getMainLooper()).idle();
        // A pending payment starts no activity, so nothing was recorded after the idle.
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }
}
