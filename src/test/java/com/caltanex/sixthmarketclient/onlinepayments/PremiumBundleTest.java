/*
 * Takes the MAV form to the premium step and checks the premium cards there. premiumStep fills the
 * form and waits for PremiumBundleFragment. The first test adds and then removes the first
 * premium, following both the total text and the request's premiumData. The second test marks
 * every offered premium as Orange Premium only, then checks that a non-member gets the upsell
 * dialog while a member can take the premium.
 */
package com.caltanex.sixthmarketclient.onlinepayments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.*;
import androidx.databinding.DataBindingUtil;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.*;
import com.caltanex.sixthmarketclient.binding.PaymentFormBinding;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.CheckoutViewModel;
import com.caltanex.sixthmarketclient.orange.OrangeActivity;
import com.google.gson.JsonElement;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import app.dialog.*;

/** P6: after the MAV form, premiums are priced with the bill; one for Orange Premium members upsells the others. */
@RunWith(RobolectricTestRunner.class)
public class PremiumBundleTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void aPremiumPickedWithTheBillIsPricedIntoTheTotal() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Two amounts, one whole and one with a decimal, each go through a new form.
        for (String amount : new String[]{"50", "80.5"}) {
            NavigationActivity flow = premiumStep(amount);
            CheckoutViewModel model = Bills.model(flow);
            View root = Bills.shown(flow).requireView();
            TextView total = root.findViewById(R.id.txtTotal);
            double bill = Double.parseDouble(amount);
            // The bill with its fee of 2, then with the premium's price of 5, then without it again.
            BackendRule.waitFor("the bill's total", () -> total.getText().toString().equals(AppUtils.formatPrice("€", bill + 2)));
            View premium = Bills.rows(root, R.id.rvPremiumCards, 1).getChildAt(0);
            assertEquals("Music Month", ((TextView) premium.findViewById(R.id.txtPremiumTitle)).getText().toString());
            CheckBox add = premium.findViewById(R.id.cbAdd);
            add.performClick();
            // The premium costs 5, so 50 becomes 57.
            BackendRule.waitFor("the total with it", () -> total.getText().toString().equals(AppUtils.formatPrice("€", bill + 7)));
            assertEquals(flow.getString(R.string.label_remove), add.getText().toString());
            // The checked premium is added to the request under its item name, R1.
            assertEquals("R1", model.paymentRequest.premiumData.get(0).itemName);
            add.performClick();
            BackendRule.waitFor("the total without it", () -> total.getText().toString().equals(AppUtils.formatPrice("€", bill + 2)));
            // Unchecking removes it from premiumData again.
            assertTrue(model.paymentRequest.premiumData.isEmpty());
        }
    }

    @Test
    public void aPremiumForOrangePremiumMembersOffersTheOthersThePlans() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Every data entry of every bundle section of every voucher offer gets the flag before the
        // flow loads the offers.
        for (JsonElement offer : rule.backend.store.list("voucher_offers")) {
            for (JsonElement section : offer.getAsJsonObject().getAsJsonObject("extra_information").getAsJsonArray("bundle")) {
                for (JsonElement p : section.getAsJsonObject().getAsJsonArray("data")) p.getAsJsonObject().addProperty("is_orange_premium", true);
            }
        }
        NavigationActivity flow = premiumStep("50");
        CheckBox add = Bills.rows(Bills.shown(flow).requireView(), R.id.rvPremiumCards, 1).getChildAt(0).findViewById(R.id.cbAdd);
        add.performClick();
        // A non-member's tap leaves the box unchecked and shows the upsell dialog instead.
        assertFalse(add.isChecked());
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertEquals(flow.getString(R.string.popup_orange_premium_youcannot), ((TextView) upsell.findViewById(ViewIds.message)).getText().toString());
        upsell.findViewById(ViewIds.primaryButton).performClick();
        assertEquals(OrangeActivity.class.getName(), shadowOf(flow).getNextStartedActivity().getComponent().getClassName());
        // An Orange Premium member takes it.
        UserProfile member = SessionManager.getProfile(flow);
        // Only the locally stored profile changes, and then the same checkbox is tapped again.
        member.setIsOrangePremium(true);
        SessionManager.setProfile(flow, member);
        add.performClick();
        // The model is read anew on each poll until the premium is in the request.
        BackendRule.waitFor("the premium taken", () -> !Bills.model(flow).paymentRequest.premiumData.isEmpty());
    }

    /** The bill's form (P2) filled in with that amount and sent on to the premium step. */
    private static NavigationActivity premiumStep(String amount) {
        NavigationActivity flow = Bills.open(R.id.mavFragment, null);
        Bills.loaded(Bills.model(flow));
        // The form's data binding gives direct access to its numbered inputs.
        PaymentFormBinding form = DataBindingUtil.getBinding(Bills.shown(flow).requireView());
        ((EditText) flow.findViewById(R.id.txtEmailConfirm)).setText("anna@example.com");
        // fourthInput takes the amount, fifthInput the bill code and sixthInput the phone.
        form.fourthInput.setText(amount);
        // The code ends with the amount's length, so "50" gives 01234567890123452 and "80.5" gives
        // 01234567890123454.
        form.fifthInput.setText("0123456789012345" + amount.length());
        form.sixthInput.setText("3331234567");
        ((CheckBox) flow.findViewById(R.id.cbInfo)).setChecked(true);
        ((CheckBox) flow.findViewById(R.id.cbPrivacy)).setChecked(true);
        flow.findViewById(R.id.btnProceed).performClick();
        // The premium step may appear later, so the shown fragment is polled until it is a
        // PremiumBundleFragment.
        BackendRule.waitFor("the premium step", () -> Bills.shown(flow) instanceof PremiumBundleFragment);
        return flow;
    }
}
