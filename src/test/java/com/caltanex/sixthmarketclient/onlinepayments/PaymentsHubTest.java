/*
 * Drives the home screen's payment tiles into the online payments hub. A non-member who taps bills
 * gets the Orange offer dialog, whose button starts OrangeActivity. Once the backend user has
 * is_orange set, bills and top-ups start the hub on tabs 0 and 1. Each started intent then builds
 * a hub, whose bill tiles and operator grid are checked through the page helper.
 */
package com.caltanex.sixthmarketclient.onlinepayments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.caltanex.common.models.search.SearchHit;
import com.caltanex.sixthmarketclient.*;
import com.caltanex.sixthmarketclient.orange.OrangeActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

/** P1 the online payments hub, from the home screen's payment tiles. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsHubTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void aMemberOpensBillsAndTopUpsAndOthersAreOfferedOrange() {
        // Not an Orange member: the bills tile offers the plans instead.
        ShellSession.of(rule, "luca@example.com", "Luca", "Verdi");
        MainActivity main = ShellSession.openMain();
        main.findViewById(R.id.imgPagameno).performClick();
        BackendRule.waitFor("the Orange offer", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.popup_orange_youcannot), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main looper before the started screen is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(OrangeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // An Orange member: bills open the hub on the bills tab, top-ups on the top-up tab.
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // The flag is set on the backend user before the main screen is rebuilt, so the new screen
        // sees a member.
        anna.user.addProperty("is_orange", 1);
        main = ShellSession.openMain();
        main.findViewById(R.id.imgPagameno).performClick();
        // main is reassigned, so the lambda needs this effectively final copy.
        MainActivity m = main;
        // peek leaves the intent queued for getNextStartedActivity below.
        BackendRule.waitFor("the hub", () -> shadowOf(m).peekNextStartedActivity() != null);
        Intent bills = shadowOf(main).getNextStartedActivity();
        assertEquals(0, bills.getIntExtra("TAB", -1));
        main.findViewById(R.id.imgRicaricaCell).performClick();
        Intent topUps = shadowOf(main).getNextStartedActivity();
        assertEquals(1, topUps.getIntExtra("TAB", -1));

        OnlinePaymentsActivity hub = Robolectric.buildActivity(OnlinePaymentsActivity.class, bills).setup().get();
        // Tab 0 is the page with section_number 1.
        View billsPage = page(hub, 1);
        // Waits for both visibility and a click listener, since the tile can appear before it is
        // wired.
        BackendRule.waitFor("the bill kinds", () -> billsPage.findViewById(R.id.layoutMav).getVisibility() == View.VISIBLE
                && billsPage.findViewById(R.id.layoutMav).hasOnClickListeners());
        assertEquals(View.GONE, billsPage.findViewById(R.id.layoutError).getVisibility());
        // Each pair is a tile and the start destination its NavigationActivity must receive as
        // EXTRA_START.
        int[][] tiles = {{R.id.layoutMav, R.id.mavFragment}, {R.id.layoutRav, R.id.ravFragment}, {R.id.layoutBulletin, R.id.bulletinFragment}};
        for (int[] tile : tiles) {
            billsPage.findViewById(tile[0]).performClick();
            // getNextStartedActivity consumes the intent, so each tile's click is checked against
            // its own intent.
            Intent form = shadowOf(hub).getNextStartedActivity();
            assertEquals(NavigationActivity.class.getName(), form.getComponent().getClassName());
            assertEquals(tile[1], form.getIntExtra("EXTRA_START", 0));
        }

        // The top-up tab lists the operators, best placed first; one opens the top-up form.
        hub = Robolectric.buildActivity(OnlinePaymentsActivity.class, topUps).setup().get();
        // TAB 1 from the intent selects the second pager page.
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.container)).getCurrentItem());
        GridView operators = page(hub, 2).findViewById(R.id.listViewRicaricaCell);
        BackendRule.waitFor("the operators", () -> operators.getAdapter() != null && operators.getChildCount() == 2);
        assertEquals("Telefonia Blu", ((TextView) operators.getChildAt(0).findViewById(R.id.txtOperatorName)).getText().toString());
        assertEquals("Rete Verde", ((TextView) operators.getChildAt(1).findViewById(R.id.txtOperatorName)).getText().toString());
        operators.getChildAt(1).performClick();
        Intent form = shadowOf(hub).getNextStartedActivity();
        assertEquals(R.id.ricaricaCellFragment, form.getIntExtra("EXTRA_START", 0));
        // The whole SearchHit travels in EXTRA_OPERATOR as a Serializable extra.
        assertEquals("Rete Verde", ((SearchHit) form.getSerializableExtra("EXTRA_OPERATOR")).source.shopname);

    }

    /** The view of the hub's page of that section (1 bills, 2 top-ups). */
    static View page(OnlinePaymentsActivity hub, int section) {
        // Matches on the section_number argument and skips fragments without arguments. If no page
        // matches, the test fails.
        for (androidx.fragment.app.Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("section_number") == section) return f.requireView();
        }
        throw new AssertionError("no page " + section);
    }
}
