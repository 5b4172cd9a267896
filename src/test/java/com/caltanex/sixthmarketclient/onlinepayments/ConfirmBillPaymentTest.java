package com.caltanex.sixthmarketclient.onlinepayments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;
import androidx.databinding.DataBindingUtil;
import com.caltanex.sixthmarketclient.*;
import com.caltanex.sixthmarketclient.binding.BaseOnlinePaymentBinding;
import com.caltanex.sixthmarketclient.cart.PayHubActivity;
import com.caltanex.sixthmarketclient.onlinepayments.checkout.*;
import com.google.gson.*;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.backend.BillCheckoutRoutes;

/**
 * P7: the confirmation (reached from the MAV or RAV form through the premium step's Continue) spends tickets or
 * income, orders the bill and opens its payment page; a paid bill is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmBillPaymentTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void aBillIsConfirmedWithTicketsOrIncomeAndAPaidOneIsRefused() {
        int anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi").id;
        rule.backend.store.list("ticket_balances").add(JsonParser.parseString("{user_id:" + anna + ",amount:1000}"));
        rule.backend.store.list("card_balances").add(JsonParser.parseString("{user_id:" + anna + ",amount:500}"));
        // The bill of 50 with the premium of 5: 55, less the tickets (10) or the income (5), plus the fee of 2.
        String paid = null;
        for (String[] bill : new String[][]{{"mav", "01234567890123456", "tickets", "47"}, {"rav", "98765432109876543", "income", "52"}}) {
            NavigationActivity flow = confirmStep(bill[0], bill[1]);
            CheckoutViewModel model = Bills.model(flow);
            BaseOnlinePaymentBinding screen = DataBindingUtil.getBinding(Bills.shown(flow).requireView());
            assertEquals(bill[1], ((TextView) screen.layoutPaymentMethods.getChildAt(1).findViewById(R.id.txtCartItem)).getText().toString());
            TextView bottom = flow.findViewById(R.id.txtCheckoutTotalBottom);
            // The amount to pay (balance) is posted apart from the totals; the switches recalculate only once it is in.
            BackendRule.waitFor("the totals and balances", () -> bottom.getText().length() > 0 && model.getBalance().getValue() != null
                    && model.getTicketBalance().getValue() != null && model.getIncomeBalance().getValue() != null);
            (bill[2].equals("tickets") ? screen.checkBoxAgree : screen.checkBoxSaveCard).performClick();
            BackendRule.waitFor("the total to pay", () -> screen.textError.getText().toString().equals(model.formatEuro(Double.parseDouble(bill[3]))));
            screen.buttonSubmit.performClick();
            BackendRule.waitFor("the payment page", () -> shadowOf(flow).peekNextStartedActivity() != null);
            Intent page = shadowOf(flow).getNextStartedActivity();
            assertEquals(PayHubActivity.class.getName(), page.getComponent().getClassName());
            JsonArray orders = rule.backend.store.list("bill_orders");
            JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
            assertEquals("pending", order.get("status").getAsString());
            assertEquals(Integer.parseInt(bill[3]) * 100, order.get("to_pay").getAsInt());
            assertEquals(bill[1], order.getAsJsonObject("request").get("idmavrav").getAsString());
            assertTrue(page.getStringExtra("PayHubActivity.INPUT_DATA").contains("/payhub/page/" + order.get("txn_id").getAsString()));
            if (paid == null) paid = order.get("txn_id").getAsString();
        }
        // Once the first bill is paid (the test's own call), confirming it again is refused.
        BillCheckoutRoutes.pay(rule.backend.store, paid);
        NavigationActivity flow = confirmStep("mav", "01234567890123456");
        ((BaseOnlinePaymentBinding) DataBindingUtil.getBinding(Bills.shown(flow).requireView())).buttonSubmit.performClick();
        BackendRule.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(flow.getString(R.string.error_general), ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.message)).getText().toString());
        assertNull(shadowOf(flow).getNextStartedActivity());
    }

    /** The bill's form (mav or rav) filled in with that code and 50, its first premium ticked, then Continue. */
    private static NavigationActivity confirmStep(String type, String code) {
        NavigationActivity flow = BillForms.open(type.equals("mav") ? R.id.mavFragment : R.id.ravFragment, null);
        List<EditText> f = BillForms.fields(flow);
        f.get(0).setText(code);
        f.get(1).setText("50");
        f.get(2).setText("3331234567");
        f.get(type.equals("mav") ? 6 : 7).setText("anna@example.com");
        BillForms.proceed(flow);
        // The premium step asks for the amount without premiums; its answer must be in before Continue,
        // or it could land after the confirm step's and leave that amount (a user is never that quick).
        BackendRule.waitFor("the premium step and its amount", () -> Bills.shown(flow) instanceof PremiumBundleFragment
                && Bills.model(flow).getBalance().getValue() != null);
        Bills.rows(Bills.shown(flow).requireView(), R.id.rvPremiumCards, 1).getChildAt(0).findViewById(R.id.cbAdd).performClick();
        BackendRule.waitFor("the premium taken", () -> !Bills.model(flow).paymentRequest.premiumData.isEmpty());
        flow.findViewById(R.id.btnContinuePurchase).performClick();
        BackendRule.waitFor("the confirm step", () -> Bills.shown(flow) instanceof CheckoutFragment && Bills.model(flow).getBalance().getValue() != null);
        return flow;
    }
}
