/*
 * Exercises the checkout screen for a French user. A card balance lowers the total and a ticket
 * option is refused by the backend. One of two billing addresses is chosen with an invoice
 * request, and the terms dialog must be agreed to before the ezpay page opens. openCheckout is
 * shared with CardEntryTest, and address seeds billing addresses in the fake store. The payment
 * row created after agreeing is checked for amount, invoice address and status.
 */
package com.caltanex.sixthmarketclient.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ScreenTexts;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.binding.CartBinding;
import com.caltanex.sixthmarketclient.cart.ui.CartViewModel;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.dialog.SessionManager;

/** K2, K6: checkout with the balance, a refused ticket use, a billing address, the terms, then the ezpay page. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * A fresh fake backend per test, so the balance, addresses and payments seeded here start from
     * empty lists.
     */
    @Rule public BackendRule rule = new BackendRule();

    /** The checkout screen as the cart tab's checkout opens it. */
    static CheckoutActivity openCheckout(MainActivity main) {
        // Tapping checkout can start more than one activity; the loop skips the others until
        // CheckoutActivity's intent comes up.
        main.findViewById(R.id.btnCheckout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (!CheckoutActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        // The recorded intent is turned into a running activity by hand, because Robolectric only
        // records started activities.
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return checkout;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text and that is shown;
     * isShown also needs every ancestor to be visible, so text inside a hidden section does not
     * count.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Appends one billing address row for the user; each is a private person (is_company 0) in
     * France.
     */
    private void address(int userId, String id, String first, String last, String street) {
        JsonObject a = new JsonObject();
        a.addProperty("user_id", userId);
        a.addProperty("id", id);
        a.addProperty("is_company", 0);
        a.addProperty("first_name", first);
        a.addProperty("last_name", last);
        a.addProperty("address", street);
        a.addProperty("country", "FR");
        rule.backend.store.list("invoice_addresses").add(a);
    }

    @Test
    public void payWithBalanceAndBillingAddressAfterTheTerms() {
        ShellSession session = CartTest.user(rule, "lea@example.com", "fr", "1");
        SessionManager.setFiscalCodeStatus(RuntimeEnvironment.getApplication(), 1);
        JsonObject balance = new JsonObject();
        balance.addProperty("user_id", session.id);
        // 1000 minor units is 10.00; against the 2500 cart the total to pay falls to 1500.
        balance.addProperty("amount", 1000);
        rule.backend.store.list("card_balances").add(balance);
        address(session.id, "31", "Lea", "Martin", "Rue Cler 4");
        address(session.id, "32", "Paul", "Martin", "Rue Bac 9");

        Intent main = CartTest.addToCart(21);
        // Bought for the most earning: the card's 1.50 of charges come back as credits.
        rule.backend.store.list("cart").get(0).getAsJsonObject().addProperty("use_credit", 0);
        CheckoutActivity checkout = openCheckout(CartTest.openCart(main, 1));
        CartViewModel viewModel = new ViewModelProvider(checkout).get(CartViewModel.class);
        View root = checkout.getWindow().getDecorView();
        // Each card is listed on its own line, hence the trailing newline for the single card.
        assertEquals("Pizzeria Roma 25.00\n", ((TextView) checkout.findViewById(R.id.txtCheckoutCardList)).getText().toString());
        assertTrue(shows(root, viewModel.formatAmount(2500)));
        // The charges row is read through the data binding attached to the payment button, not by
        // a view id.
        assertEquals(viewModel.formatAmount(150), DataBindingUtil.<CartBinding>findBinding(checkout.findViewById(R.id.btnPayment)).discountSection.eighthRowText.getText().toString());
        assertEquals(List.of(), ScreenTexts.names(root));

        // The balance pays 10.00 of 25.00.
        CheckBox useBalance = checkout.findViewById(R.id.cbBalance);
        useBalance.performClick();
        // 2500 minus the 1000 balance gives 1500, which the view model must report before the
        // screen is checked.
        BackendRule.waitFor("the balance", () -> viewModel.getCart().getValue().totalToPay == 1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(root, viewModel.formatAmount(1500)));
        // No tickets left: the code's attention dialog tells it and unchecks the box.
        CheckBox useTicket = checkout.findViewById(R.id.cbTicket);
        useTicket.performClick();
        BackendRule.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("NO_TICKETS_AVAILABLE", shadowOf(refused).getMessage().toString());
        // Closing the refusal must also untick the ticket box, so the box does not claim a use the
        // backend refused.
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(useTicket.isChecked());

        // An invoice to the second billing address.
        Spinner addresses = checkout.findViewById(R.id.spinnerBillingAddress);
        // Addresses load asynchronously; each item reads "first last, street", so index 1 is the
        // second seeded address, id 32.
        BackendRule.waitFor("the addresses", () -> addresses.getAdapter().getCount() == 2);
        assertEquals("Paul Martin, Rue Bac 9", addresses.getAdapter().getItem(1).toString());
        addresses.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The invoice box has no lookup by id here; it is found by its label text instead.
        View invoice = findInvoiceBox(root);
        invoice.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewModel.getTermsAccepted().getValue());

        // K6 outside Italy the terms come first: closing them pays nothing, agreeing goes on to the ezpay page.
        checkout.findViewById(R.id.btnPayment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment terms = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("CheckoutDialog");
        // The dialog shows the disclaimer rendered from HTML, so the resource is passed through
        // Html.fromHtml before the texts are compared.
        assertEquals(android.text.Html.fromHtml(checkout.getString(R.string.checkout_disclaimer), 0).toString(),
                ((TextView) terms.requireView().findViewById(ViewIds.DISCLAIMER)).getText().toString());
        assertNotNull(((ImageView) terms.requireView().findViewById(ViewIds.CANCEL)).getDrawable());
        // Closing the terms must neither create a payment nor start any activity.
        terms.requireView().findViewById(ViewIds.CANCEL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rule.backend.store.list("payments").size());
        assertNull(shadowOf(checkout).getNextStartedActivity());

        checkout.findViewById(R.id.btnPayment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is fetched again because each payment tap shows a new one.
        terms = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("CheckoutDialog");
        terms.requireView().findViewById(ViewIds.AGREE).performClick();
        // Two waits: the payment row is stored first, and the ezpay page is started after it.
        BackendRule.waitFor("the payment page", () -> rule.backend.store.list("payments").size() == 1);
        BackendRule.waitFor("the payment page", () -> shadowOf(checkout).peekNextStartedActivity() != null);
        Intent page = shadowOf(checkout).getNextStartedActivity();
        assertEquals(EzPayActivity.class.getName(), page.getComponent().getClassName());
        JsonObject payment = rule.backend.store.list("payments").get(0).getAsJsonObject();
        // The page address ends with the stored payment's txn_id.
        assertEquals("https://paycentral.marketplace.example/api/ezpay/pay/" + payment.get("txn_id").getAsString(), page.getStringExtra("URL"));
        assertEquals("pending", payment.get("status").getAsString());
        // The amount already has the balance taken off, and invoice_id is the second address
        // chosen in the spinner.
        assertEquals(1500, payment.get("amount").getAsInt());
        assertEquals("32", payment.get("invoice_id").getAsString());
        assertNotNull(payment.get("items"));
    }

    private static View findInvoiceBox(View root) {
        // Depth-first search for the CheckBox labelled with the invoice request text; it gives
        // null if the tree has none.
        if (root instanceof CheckBox && ((CheckBox) root).getText().toString().equals(root.getContext().getString(R.string.label_invoice_request))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findInvoiceBox(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
