package com.caltanex.sixthmarketclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sxc.core.utils.listeners.DashboardListener;

/**
 * S9: sharing the citizen-affiliation link. The main screen answers the feed's
 * DashboardListener.shareCitizenAffiliation (no list in the code calls it yet): the link of the
 * account's website with the user's id goes to the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAffiliationTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void theLinkHoldsTheWebsiteOfTheAccountAndTheUserId() {
        ShellSession.of(rule, "someone@example.com", "Some", "One"); // a first account: ids differ
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        assertShared(ShellSession.openMain(), "https://www.marketplace.example/citizen_affiliation/" + anna.id + "/1");
        rule.settle(); // the first screen's profile reads land before the next account's session is stored

        ShellSession john = ShellSession.of(rule, "john@example.com", "John", "Smith", "us");
        MainActivity main = ShellSession.openMain();
        // The US account is known once the session's profile has been read back.
        BackendRule.waitFor("the US account", () -> app.dialog.LocaleUtils.isUsLocale(main));
        assertShared(main, "https://us.marketplace.example/citizen_affiliation/" + john.id + "/1");
    }

    private static void assertShared(MainActivity main, String link) {
        ((DashboardListener) main).shareCitizenAffiliation();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
