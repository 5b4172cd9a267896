/*
 * Fills the MAV and RAV bill forms under Robolectric and checks where Proceed leads. pay submits
 * each code and amount pair and then reads the checkout view model. wrong submits a bad amount,
 * then a form without the bill's code, and returns the fields still on screen. The MAV test reuses
 * those fields to reach the email confirmation error.
 */
package com.caltanex.sixthmarketclient.onlinepayments;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.caltanex.sixthmarketclient.*;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P2, P3 pay a MAV or RAV bill: the form's values reach the premium step; a wrong field shows the code's message. */
@RunWith(RobolectricTestRunner.class)
public class MavRavBillTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void aMavBillGoesOnToThePremiumStep() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Two MAV bills go through here. The email confirmation is field 6 on this form but field
        // 7 on the RAV form. The first bill must give 12050 cents and a total of 122.5.
        pay(R.id.mavFragment, "mav", 6, "anna@example.com", "01234567890123456", "120.5", "98765432109876543", "45");
        // MAV uses "0" as its bad amount. The 80 left in field 1 stays in place for the steps
        // below.
        List<EditText> f = wrong(R.id.mavFragment, "0", "80");
        f.get(0).setText("01234567890123456");
        f.get(2).setText("3331234567");
        // This address differs from the one the session was opened with, so Proceed marks this
        // field instead of moving on.
        f.get(6).setText("anna@example.org");
        BillForms.proceed((NavigationActivity) f.get(0).getContext());
        assertEquals(f.get(0).getContext().getString(R.string.label_confirm_email), f.get(6).getError().toString());
    }

    @Test
    public void aRavBillGoesOnToThePremiumStep() {
        ShellSession.of(rule, "marco@example.com", "Marco", "Bianchi");
        pay(R.id.ravFragment, "rav", 7, "marco@example.com", "RAV-2026-0001", "300", "RAV-2026-0002", "19.5");
        wrong(R.id.ravFragment, "999.5", "99.5");
    }

    /** Pays each bill (code, amount) with a phone number; field confirm repeats the email. */
    private static void pay(int form, String type, int confirm, String email, String... bills) {
        // bills holds code and amount pairs, so i steps by two. An odd count would fail at bills[i
        // + 1].
        for (int i = 0; i < bills.length; i += 2) {
            NavigationActivity nav = BillForms.open(form, null);
            List<EditText> f = BillForms.fields(nav);
            f.get(0).setText(bills[i]);
            f.get(1).setText(bills[i + 1]);
            f.get(2).setText("333123456" + i);
            f.get(confirm).setText(email);
            BillForms.proceed(nav);
            assertEquals(R.id.premiumBundleFragment, BillForms.destination(nav));
            CheckoutViewModel vm = BillForms.viewModel(nav);
            assertEquals(bills[i], vm.paymentRequest.pan);
            assertEquals(type, vm.paymentRequest.pstype);
            // Cents are compared after rounding, so 19.5 gives 1950.
            assertEquals(Math.round(Double.parseDouble(bills[i + 1]) * 100), (long) vm.paymentRequest.amount);
            // The total is the amount plus a fee of 2, so 45 gives 47.
            assertEquals(Double.parseDouble(bills[i + 1]) + 2, vm.getTotal().getValue(), 0.001);
        }
    }

    /** A wrong amount, then a right amount without the bill's code: each shows its message and the form stays. */
    private static List<EditText> wrong(int form, String badAmount, String amount) {
        NavigationActivity nav = BillForms.open(form, null);
        List<EditText> f = BillForms.fields(nav);
        f.get(1).setText(badAmount);
        BillForms.proceed(nav);
        assertEquals(nav.getString(R.string.label_bulletin_invalid_amount), f.get(1).getError().toString());
        f.get(1).setText(amount);
        BillForms.proceed(nav);
        assertEquals(nav.getString(R.string.label_cannot_be_empty), f.get(0).getError().toString());
        assertEquals(form, BillForms.destination(nav));
        return f;
    }
}
