/*
 * For offers 21 and 22 in turn, opens the offer link, picks share from the toolbar menu and checks
 * that the popup's second entry is the outside-the-app share. Clicking that entry through the
 * popup's listener must start a chooser. The chooser wraps an ACTION_SEND whose text is the same
 * link the activity was opened with.
 */
package com.caltanex.sixthmarketclient.smartvoucher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** V2: the detail's share menu, shared outside the app, sends the offer's link. */
@RunWith(RobolectricTestRunner.class)
public class ShareVoucherTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void shareSendsOfferLink() {
        ShellSession.of(rule, "dario@example.com", "Dario", "Conti");
        for (int offerId : new int[] {21, 22}) {
            SmartVoucherActivity activity = BuyVoucherTest.openLink(offerId);
            MenuItem share = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share);
            activity.onOptionsItemSelected(share);
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            // Index 1 is the external entry; the title check catches a change in the menu's order.
            MenuItem external = popup.getMenu().getItem(1);
            assertEquals(activity.getString(R.string.label_external_share), external.getTitle().toString());
            // The listener the activity registered on the popup is invoked directly, as a tap on
            // that entry would.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(external);
            shadowOf(Looper.getMainLooper()).idle();

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the actual share intent as its EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("https://www.marketplace.example/smartvoucher/" + offerId + "/52271/overview",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
