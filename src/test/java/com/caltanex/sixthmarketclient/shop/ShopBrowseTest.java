/*
 * Exercises the shop tab of MainActivity against four shops that openMain writes into the backend
 * store. Tests reach the shop screen by the bottom navigation, a home category or the welcome
 * credits button. They then change spinners, search text or the credits switch, and use
 * assertShops to wait for the expected titles in order. The tall screen qualifier keeps every row
 * laid out, because assertShops and the row clicks read only attached child views. Other checks
 * cover a shop click opening its vouchers, and a numeric is_orange flag showing the ribbon.
 */
package com.caltanex.sixthmarketclient.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.smartvoucher.SmartVoucherActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.dialog.SessionManager;

/** Sh1: the shop tab lists the shops the search answers, filtered by category, country, sort and text; welcome credits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ShopBrowseTest {
    /**
     * The rule's store holds the user and the shops list that openMain rewrites.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void filtersReloadTheListAndAShopOpensItsVouchers() {
        MainActivity main = openMain(0);
        main.findViewById(R.id.navigation_shop).performClick();
        BackendRule.waitFor("shop screen", () -> main.findViewById(R.id.spinnerCategories) != null);
        // Italian shops, the most popular first.
        assertShops(main, "Tech Store", "Pasticceria Dolce", "Trattoria Sole");

        select(main, R.id.spinnerCategories, 1); // Food
        // Category 1 keeps the two food shops, still ordered by position.
        assertShops(main, "Pasticceria Dolce", "Trattoria Sole");
        select(main, R.id.spinnerSort, 2); // price, high to low
        // Sorted by price: Trattoria Sole at 2000 comes before Pasticceria Dolce at 500.
        assertShops(main, "Trattoria Sole", "Pasticceria Dolce");
        select(main, R.id.spinnerCountry, 3); // France
        // Only Cafe Lyon has country fr.
        assertShops(main, "Cafe Lyon");
        select(main, R.id.spinnerCountry, 0); // Italy
        select(main, R.id.spinnerCategories, 0); // every category
        // The price sort is still chosen, so all Italian shops follow their prices 50000, 2000,
        // 500.
        assertShops(main, "Tech Store", "Trattoria Sole", "Pasticceria Dolce");

        // The search looks into the name and the description; a word that no shop has empties the list.
        SearchView search = main.findViewById(R.id.txtSearchCard);
        search.performClick();
        search.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        search.setQuery("tech", false);
        assertShops(main, "Tech Store");
        search.setQuery("cannoli", false);
        // "cannoli" occurs only in a description, so this match proves descriptions are searched.
        assertShops(main, "Pasticceria Dolce");
        search.setQuery("sushi", false);
        assertShops(main);
        search.setQuery("", false);
        assertShops(main, "Tech Store", "Trattoria Sole", "Pasticceria Dolce");

        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Under the price sort, row 1 is Trattoria Sole, shop id 1, whose seller id is 500 + 1 =
        // 501.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SmartVoucherActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("OFFER_ID", -1));
        assertEquals(501, intent.getIntExtra("SELLER_ID", -1));
    }

    @Test
    public void aCategoryOfTheHomeOpensTheShopOnIt() {
        MainActivity main = openMain(0);
        RecyclerView categories = main.findViewById(R.id.recyclerCategories);
        BackendRule.waitFor("categories", () -> categories.getChildCount() > 2);
        // Electronics is child 2 of the home categories but index 3 in the shop spinner, and only
        // Tech Store has category 3.
        categories.getChildAt(2).performClick(); // Electronics
        BackendRule.waitFor("shop screen", () -> main.findViewById(R.id.recycler_view) != null);
        assertShops(main, "Tech Store");
        assertEquals(3, ((Spinner) main.findViewById(R.id.spinnerCategories)).getSelectedItemPosition());
    }

    @Test
    public void welcomeCreditsShowTheShopsBuyableWithThem() {
        // 2500 hundredths, so the account has credits and the button shows.
        MainActivity main = openMain(2500);
        // The home shows the welcome credits button of an account that has them.
        View button = main.findViewById(R.id.btn_welcome_credit);
        BackendRule.waitFor("welcome credits", () -> button.isShown());
        button.performClick();
        BackendRule.waitFor("shop screen", () -> main.findViewById(R.id.credit_switch) != null);
        SwitchCompat credits = main.findViewById(R.id.credit_switch);
        assertTrue(credits.isEnabled());
        assertTrue(credits.isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.credit_seekbar).getVisibility());
        // With credits on, only shops marked buyable with credits are listed, so Pasticceria Dolce
        // drops out; the rest keep position order.
        assertShops(main, "Tech Store", "Trattoria Sole");

        credits.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.credit_seekbar).getVisibility());
        // Switching credits off hides the seekbar and brings back every Italian shop in position
        // order.
        assertShops(main, "Tech Store", "Pasticceria Dolce", "Trattoria Sole");
    }

    @Test
    public void anAccountWithoutWelcomeCreditsCannotSwitchToThem() {
        MainActivity main = openMain(0);
        main.findViewById(R.id.navigation_shop).performClick();
        BackendRule.waitFor("shop screen", () -> main.findViewById(R.id.credit_switch) != null);
        SwitchCompat credits = main.findViewById(R.id.credit_switch);
        // A zero balance leaves the switch disabled and off.
        assertFalse(credits.isEnabled());
        assertFalse(credits.isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.credit_seekbar).getVisibility());
    }

    @Test
    public void aShopSentAsOrangeByNumberShowsTheOrangeRibbon() {
        MainActivity main = openMain(0);
        // Index 0 is Trattoria Sole because openMain adds it first; the flag is sent as the number
        // 1 before the shop tab loads.
        rule.backend.store.list("shops").get(0).getAsJsonObject().addProperty("is_orange", 1); // Trattoria Sole
        main.findViewById(R.id.navigation_shop).performClick();
        BackendRule.waitFor("shop screen", () -> main.findViewById(R.id.spinnerCategories) != null);
        assertShops(main, "Tech Store", "Pasticceria Dolce", "Trattoria Sole");
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Trattoria Sole has the lowest position, so it is row 2; Tech Store in row 0 keeps the
        // ribbon invisible.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.imgOrangeRibbon).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.imgOrangeRibbon).getVisibility());
    }

    /** A signed-in user of Italy with the given welcome credits (in hundredths), and the shops of the search. */
    private MainActivity openMain(int welcomeCredits) {
        Context context = RuntimeEnvironment.getApplication();
        // The returned user is the stored object, so the properties added next change what the
        // backend answers for this account.
        JsonObject user = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi").user;
        user.addProperty("has_user_welcome_credits", welcomeCredits > 0);
        user.addProperty("initial_user_welcome_credits_balance", welcomeCredits);
        user.addProperty("current_user_welcome_credits_balance", welcomeCredits);
        JsonArray shops = rule.backend.store.list("shops");
        while (shops.size() > 0) shops.remove(0);
        shops.add(shop(1, "Trattoria Sole", "Pasta and grilled fish", 1, "it", 10, 2000, true));
        shops.add(shop(2, "Tech Store", "Phones and laptops", 3, "it", 30, 50000, true));
        shops.add(shop(3, "Pasticceria Dolce", "Cannoli and cakes", 1, "it", 20, 500, false));
        shops.add(shop(4, "Cafe Lyon", "Coffee and croissants", 1, "fr", 40, 300, true));

        // The saved profile gets the same credit values, so the local session agrees with the
        // server's account.
        UserProfile saved = SessionManager.getProfile(context);
        saved.has_user_welcome_credits = welcomeCredits > 0;
        saved.initial_user_welcome_credits_balance = welcomeCredits;
        saved.current_user_welcome_credits_balance = welcomeCredits;
        SessionManager.setProfile(context, saved);
        return ShellSession.openMain();
    }

    private static JsonObject shop(int id, String name, String description, int category, String country,
                                   int position, int price, boolean welcomeCredits) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        // Seller ids are derived from shop ids, for example shop 3 has seller 503.
        o.addProperty("seller_id", 500 + id);
        o.addProperty("shopname", name);
        o.addProperty("name", name);
        o.addProperty("description", description);
        o.addProperty("category", category);
        o.addProperty("country", country);
        o.addProperty("position", position);
        o.addProperty("price", price);
        o.addProperty("is_users_welcome_credit_buyable", welcomeCredits);
        return o;
    }

    private static void select(MainActivity main, int spinnerId, int position) {
        Spinner spinner = main.findViewById(spinnerId);
        spinner.setSelection(position);
        // Waits until the spinner reports the new position before the caller checks the list.
        BackendRule.waitFor("selection", () -> spinner.getSelectedItemPosition() == position);
    }

    /** Waits until the shop list on screen shows these names, in this order. */
    private static void assertShops(MainActivity main, String... names) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        List<String> expected = Arrays.asList(names);
        List<String> shown = new ArrayList<>();
        try {
            BackendRule.waitFor("shops " + expected, () -> {
                // Rebuilt on every poll, so after a timeout it holds the last titles seen for the
                // error message.
                shown.clear();
                for (int i = 0; i < list.getChildCount(); i++) {
                    shown.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
                }
                return shown.equals(expected);
            });
        } catch (AssertionError e) {
            // Adds the shown titles to the timeout message, so a failure displays expected and
            // actual lists side by side.
            throw new AssertionError(e.getMessage() + "; shown " + shown);
        }
    }
}
