/*
 * Opens the phone top-up form for a given operator, picks an amount from its spinner and follows
 * Proceed. Each table row sets the operator, the spinner position, the expected label, and the
 * step and fragment that must follow. After the terms box is ticked, the checkout view model must
 * hold that operator, offer and amount. The second test checks that the chosen amount alone makes
 * up the total.
 */
package com.caltanex.sixthmarketclient.onlinepayments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import com.caltanex.common.models.search.*;
import com.caltanex.sixthmarketclient.*;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P5 top up a phone: the amount comes from the operator's cards; Proceed waits for the terms, then premiums or confirmation. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void aTopUpAmountGoesOnToTheNextStep() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // operator offer, name, amount position, amount shown, next step (premium vouchers, or else the confirmation)
        Object[][] topUps = {
                {41, "Telefonia Blu", 1, "€ 20.00 (Earn € 1.00)", R.id.premiumBundleFragment, PremiumBundleFragment.class},
                {41, "Telefonia Blu", 2, "€ 50.00 (Earn € 2.50)", R.id.premiumBundleFragment, PremiumBundleFragment.class},
                {42, "Rete Verde", 1, "€ 30.00 ", R.id.pointsAndCreditsFragment, CheckoutFragment.class}};
        for (Object[] t : topUps) {
            // The operator hit is built by hand, in the same shape the hub's grid passes in
            // EXTRA_OPERATOR.
            SearchHit hit = new SearchHit();
            hit.id = String.valueOf(t[0]);
            hit.source = new SearchSource();
            hit.source.id = (Integer) t[0];
            hit.source.shopname = (String) t[1];
            hit.source.description = "Top-ups of " + t[1];
            Intent extras = new Intent().putExtra("EXTRA_OPERATOR", hit);
            NavigationActivity nav = BillForms.open(R.id.ricaricaCellFragment, extras);
            Spinner amounts = nav.findViewById(R.id.spinnerAmount);
            amounts.setSelection((Integer) t[2]);
            // Lets the selection listener update the form before the label is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(t[3], ((TextView) amounts.getSelectedView().findViewById(R.id.textViewSpinner)).getText().toString());
            // Proceed stays disabled until the terms box is ticked.
            assertFalse(nav.findViewById(R.id.btnProceed).isEnabled());
            assertEquals(List.of("Accept the", "terms and conditions", "I accept the terms and conditions"), ScreenTexts.of(nav.getWindow().getDecorView(),
                    R.id.labelAcceptThe, R.id.labelNewGroupTermsAndConditions, R.id.cbGroupTermsAndConditions));
            ((CheckBox) nav.findViewById(R.id.cbGroupTermsAndConditions)).setChecked(true);
            nav.findViewById(R.id.btnProceed).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // t[4] is an Object, so it is unboxed through Integer.
            assertEquals((int) (Integer) t[4], BillForms.destination(nav));
            // The class is compared by identity, so a subclass would not pass.
            assertTrue(Bills.shown(nav).isVisible() && t[5] == Bills.shown(nav).getClass());
            CheckoutViewModel vm = BillForms.viewModel(nav);
            assertEquals(t[1], vm.getSelectedOperator().getValue().source.shopname);
            assertEquals(t[0], vm.paymentRequest.offerId);
            // Characters 2 to 6 of the label hold the amount, so "€ 20.00 (Earn € 1.00)" gives
            // 20.00. This holds only for five-character amounts.
            String amount = ((String) t[3]).substring(2, 7);
            assertEquals(Double.parseDouble(amount), Double.parseDouble(vm.getAmountInput().getValue()), 0.001);
        }
    }

    @Test
    public void aChosenTopUpAmountIsAlsoTheTotal() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        SearchHit hit = new SearchHit();
        hit.id = "41";
        hit.source = new SearchSource();
        hit.source.id = 41;
        hit.source.shopname = "Telefonia Blu";
        hit.source.description = "Top-ups of Telefonia Blu";
        NavigationActivity nav = BillForms.open(R.id.ricaricaCellFragment, new Intent().putExtra("EXTRA_OPERATOR", hit));
        ((Spinner) nav.findViewById(R.id.spinnerAmount)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // No fee is added here. Spinner position 1 for this operator shows € 20.00, and the total
        // is 20.0.
        assertEquals(20.0, BillForms.viewModel(nav).getTotal().getValue(), 0.001);
    }
}
