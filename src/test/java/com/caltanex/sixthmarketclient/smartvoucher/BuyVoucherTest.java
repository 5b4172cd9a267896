package com.caltanex.sixthmarketclient.smartvoucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ScreenTexts;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.smartvoucher.adapters.SmartVoucherViewModel;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** V1: an offer link opens the voucher; quantity, activation, points or savings, then the card goes into the cart; a full buy limit is told. */
@RunWith(RobolectricTestRunner.class)
public class BuyVoucherTest {
    @Rule public BackendRule rule = new BackendRule();

    /** The activity as a 4-segment offer link starts it (segment 1 is the offer id). */
    static SmartVoucherActivity openLink(int offerId) {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.marketplace.example/smartvoucher/" + offerId + "/52271/overview"));
        link.setClass(RuntimeEnvironment.getApplication(), SmartVoucherActivity.class);
        SmartVoucherActivity activity = Robolectric.buildActivity(SmartVoucherActivity.class, link).setup().get();
        BackendRule.waitFor("the offer", () -> activity.findViewById(R.id.nav_host_fragment).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(SmartVoucherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void buyVoucherIntoCart() {
        ShellSession session = ShellSession.of(rule, "vera@example.com", "Vera", "Neri");
        // offer id, retailer, taps on plus, quantity bought (offer 21 allows 3 cards a user), card amount,
        // premium voucher added (activation), maximum earning chosen, total, credits earned
        Object[][] buys = {
                {21, "Pizzeria Roma", 4, 3, "25.00", null, true, "75.00", "4.50"},
                {22, "Elettro Punto", 0, 1, "100.00", "Coffee Break", false, "103.00", "0.00"}};
        for (Object[] buy : buys) {
            SmartVoucherActivity activity = openLink((Integer) buy[0]);
            assertEquals(buy[1], text(activity, R.id.txtSelectedCardName));
            View screen = activity.getWindow().getDecorView();
            assertEquals(List.of("Price", "You pay", "You earn", "Tickets you earn"),
                    ScreenTexts.of(screen, R.id.labelCartPrice, R.id.labelDetailPay, R.id.labelCartEarn, R.id.labelTicketEarn));
            assertEquals(View.GONE, activity.findViewById(R.id.txtWarning).getVisibility());
            if ((Integer) buy[2] > 0) {
                // The buy limit comes in a call of its own; the stepper obeys it once it has arrived.
                SmartVoucherViewModel viewModel = new ViewModelProvider(activity).get(SmartVoucherViewModel.class);
                BackendRule.waitFor("the buy limit", () -> viewModel.getQuantityLimit().getValue() != 999);
            }
            for (int i = 0; i < (Integer) buy[2]; i++) activity.findViewById(R.id.buttonPlus).performClick();
            // Each tap asks for the amounts again, and the last answer to land is shown: the buyer
            // lets them land before the next step.
            rule.settle();
            assertEquals(buy[3] + " x € " + buy[4], text(activity, R.id.txtSelectedCardQuantity));

            activity.findViewById(R.id.btnContinue).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
            if (buy[5] != null) {
                // An offer with premium vouchers asks for the activation first: premium, with one voucher.
                assertEquals(R.id.activationFragment, nav.getCurrentDestination().getId());
                activity.findViewById(R.id.cvPremiumActivation).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(((RadioButton) activity.findViewById(R.id.rbPremiumActivation)).isChecked());
                assertEquals(List.of("Wait for the activation date", "Activate now with a premium voucher"),
                        ScreenTexts.of(screen, R.id.rbDateActivation, R.id.rbPremiumActivation));
                RecyclerView premiums = activity.findViewById(R.id.rvPremiumCards);
                for (int i = 0; i < premiums.getChildCount(); i++) {
                    View row = premiums.getChildAt(i);
                    if (((TextView) row.findViewById(R.id.txtPremiumTitle)).getText().toString().equals(buy[5])) {
                        row.findViewById(R.id.cbAdd).performClick();
                    }
                }
                rule.settle();
                activity.findViewById(R.id.btnContinue).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(R.id.pointsAndCreditsFragment, nav.getCurrentDestination().getId());
            assertEquals(List.of("Maximum earning", "Maximum savings"), ScreenTexts.of(screen, R.id.rbMaximumEarning, R.id.rbMaximumSavings));
            // Maximum saving first; maximum earning gives the buyer's charges back as credits.
            if ((Boolean) buy[6]) {
                rule.settle();
                activity.findViewById(R.id.cvEarning).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(((RadioButton) activity.findViewById(R.id.rbMaximumEarning)).isChecked());
            } else {
                assertTrue(((RadioButton) activity.findViewById(R.id.rbMaximumSavings)).isChecked());
            }
            BackendRule.waitFor("the amounts", () -> text(activity, R.id.txtTotal).equals("€ " + buy[7])
                    && text(activity, R.id.txtEarn).equals("€ " + buy[8]));

            activity.findViewById(R.id.btnContinue).performClick();
            BackendRule.waitFor("the cart", activity::isFinishing);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("TAB_CART", next.getStringExtra("TAB"));
            JsonObject item = last(rule.backend.store.list("cart"));
            assertEquals(String.valueOf(session.id), item.get("user_id").getAsString());
            assertEquals(buy[0], item.get("offer_id").getAsInt());
            assertEquals(buy[3], item.get("quantity").getAsInt());
            assertEquals((Boolean) buy[6] ? 0 : 1, item.get("use_credit").getAsInt());
            assertEquals(buy[5] == null ? "[]" : "[\"P2\"]", item.get("premium").toString());
        }

        // Offer 21 allows 3 cards a user, all in the cart now: the detail says so and Continue stays off.
        SmartVoucherActivity again = openLink(21);
        String limit = RuntimeEnvironment.getApplication().getString(R.string.label_buy_limit);
        BackendRule.waitFor("the buy limit", () -> text(again, R.id.txtWarning).equals(limit));
        assertEquals(View.VISIBLE, again.findViewById(R.id.txtWarning).getVisibility());
        assertFalse(again.findViewById(R.id.btnContinue).isEnabled());
        assertEquals(2, rule.backend.store.list("cart").size());
    }

    private static JsonObject last(com.google.gson.JsonArray list) {
        return list.get(list.size() - 1).getAsJsonObject();
    }
}
