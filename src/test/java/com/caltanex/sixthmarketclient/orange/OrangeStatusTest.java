/*
 * Checks the Orange status screen against users and promo codes kept in the rule's backend store.
 * A logged-in member whose own code is stored sees premium shown as active, and a click turns
 * premium on in their stored user record. A member without a code gets the standard and premium
 * plans, and either one opens the plan screen. `logIn` and `promoCode` set up the store before
 * each `OrangeActivity` is built, and that order matters because the screen loads its status when
 * it starts.
 */
package com.caltanex.sixthmarketclient.orange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.google.gson.JsonObject;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** O1: the Orange status screen activates a pre-purchased premium code, and opens the plans to pick. */
@RunWith(RobolectricTestRunner.class)
public class OrangeStatusTest {
    /**
     * A fresh `BackendRule` per test; every read and write below goes through its `backend.store`.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void storedCodeUnlocksPremiumAndOthersPickAPlan() {
        // Each member's own stored code unlocks premium from the status screen.
        for (String email : new String[]{"anna@example.com", "bruno@example.com"}) {
            // The code is named after the member's id, e.g. "PRE-7" for id 7, and tied to that
            // same id, so each member sees only their own code.
            int id = logIn(rule, email);
            promoCode(rule, "PRE-" + id, id);
            // A new activity for each member, built after the code is stored.
            OrangeActivity orange = Robolectric.buildActivity(OrangeActivity.class).setup().get();
            Button premium = orange.findViewById(R.id.btnChoosePremiumPlan);
            // The premium button reads `label_active` before any click, which shows the stored
            // code was found on startup.
            BackendRule.waitFor("the pre-purchased premium", () -> premium.getText().toString().equals(orange.getString(R.string.label_active)));
            assertEquals(orange.getString(R.string.label_orange_presale), ((TextView) orange.findViewById(R.id.txtChoosePremium)).getText().toString());
            premium.performClick();
            TextView expire = orange.findViewById(R.id.txtOrangeExpire);
            BackendRule.waitFor("premium active", () -> expire.getText().toString().equals(orange.getString(R.string.premium_already_active)));
            // The click writes `is_orange_premium` into the stored user record, looked up by the
            // id as a string.
            assertEquals(true, rule.backend.store.user(String.valueOf(id)).get("is_orange_premium").getAsBoolean());
            assertEquals(View.GONE, premium.getVisibility());
            // The expiry date must look like two digits, two digits and four digits separated by
            // slashes.
            assertTrue(((TextView) orange.findViewById(R.id.txtOrangePremiumExpire)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
        }

        // Another member's code is not offered: the plans are, standard and premium.
        int id = logIn(rule, "carla@example.com");
        // A new activity per plan, because clicking a plan navigates away from the status screen.
        for (int plan : new int[]{R.id.btnChoosePlan, R.id.btnChoosePremiumPlan}) {
            OrangeActivity orange = Robolectric.buildActivity(OrangeActivity.class).setup().get();
            Button choose = orange.findViewById(plan);
            BackendRule.waitFor("the plans", choose::isEnabled);
            // Waiting for the progress bar to go means the status check has finished, so the
            // premium text below is final.
            BackendRule.waitFor("the status", () -> orange.findViewById(R.id.sxcProgressBar).getVisibility() == View.GONE);
            TextView premiumText = orange.findViewById(R.id.txtChoosePremium);
            // No code is stored for this member's id, so the premium text is the plain premium
            // label, not the presale one.
            BackendRule.waitFor("the premium plan's text", () -> premiumText.getText().toString().equals(orange.getString(R.string.label_orange_premium)));
            choose.performClick();
            BackendRule.waitFor("the plan screen", () -> Navigation.findNavController(orange, R.id.navHostFragment).getCurrentDestination().getId() == R.id.subscriptionPlanFragment);
        }
        // Opening a plan only navigates; it adds no `is_orange` field to the user record.
        assertEquals(false, rule.backend.store.user(String.valueOf(id)).has("is_orange"));
    }

    /** A signed-in account with its device, as the login leaves it. */
    static int logIn(BackendRule rule, String email) {
        // Every member gets the same first and last name; only the e-mail and the returned id
        // differ.
        return ShellSession.of(rule, email, "Anna", "Rossi").id;
    }

    /** The test's own call: a promo code in the stand-in (for one user, or anyone's with userId 0). */
    static void promoCode(BackendRule rule, String code, int userId) {
        JsonObject promo = new JsonObject();
        promo.addProperty("code", code);
        // With `userId` 0 the record has no `user_id` at all, and the id is stored as a string,
        // not a number.
        if (userId != 0) promo.addProperty("user_id", String.valueOf(userId));
        // Codes pile up in the store across calls and are never removed within a test.
        rule.backend.store.list("promo_codes").add(promo);
    }
}
