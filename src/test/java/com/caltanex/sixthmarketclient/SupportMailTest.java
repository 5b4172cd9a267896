/*
 * Checks that the side drawer's support entry starts a mail chooser whose inner SENDTO intent is
 * addressed to support. The single test signs a user in through ShellSession and opens the main
 * screen. It then reuses DrawerTest's helpers to open the drawer, read the row labels and pick a
 * row. It checks the default menu at position 7 and the wallet menu at position 9, using
 * assertMailToSupport for both.
 */
package com.caltanex.sixthmarketclient;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** S8: the drawer's support item, in either menu, lets the user write to support with a mail app. */
@RunWith(RobolectricTestRunner.class)
public class SupportMailTest {
    /**
     * An instance field rule, so each test method gets its own BackendRule; ShellSession.of
     * registers the user with it.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void theSupportItemOfEitherMenuOpensAMailToSupport() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        MainActivity main = ShellSession.openMain();
        DrawerTest.openDrawer(main);
        assertMailToSupport(main, 7, main.getString(R.string.label_support));

        // The drawer is opened again before tapping the wallet button, which lives in the drawer;
        // in that menu the same support item sits at position 9 instead of 7.
        DrawerTest.openDrawer(main);
        main.findViewById(R.id.btnDrawerWallet).performClick();
        assertMailToSupport(main, 9, main.getString(R.string.label_support));
    }

    private static void assertMailToSupport(MainActivity main, int position, String label) {
        // The label is checked before the pick, so a shifted menu fails on the text rather than on
        // whatever the wrong row starts.
        assertEquals(label, DrawerTest.labels(main).get(position));
        ShadowActivity.IntentForResult started = DrawerTest.pick(main, position);
        Intent chooser = started.intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send Email", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The mail intent travels inside the chooser as EXTRA_INTENT; only its action and mailto
        // address are checked, not any subject or body.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@shop.example", mail.getDataString());
    }
}
