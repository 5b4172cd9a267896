/*
 * Drives MainActivity's side drawer for a signed-in user against the backend that BackendRule
 * starts, checking each menu item's label and the screen, tab extra and request code it starts.
 * The helpers open the drawer as a user would, step its slide frame by frame, read labels through
 * the ListView adapter, and tap rows with performItemClick, reading the started intent back from
 * the activity shadow. A US account gets a shorter wallet menu. A native-graphics test draws the
 * two menu buttons to compare their colours and checks that the ten wallet rows scroll.
 */
package com.caltanex.sixthmarketclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.caltanex.common.models.u.MenuItem2;
import com.caltanex.sixthmarketclient.account.AccountActivity;
import com.caltanex.sixthmarketclient.cardentry.EmailDialogFragment;
import com.caltanex.sixthmarketclient.groups.GroupsActivity;
import com.caltanex.sixthmarketclient.invoices.InvoicesActivity;
import com.caltanex.sixthmarketclient.orange.OrangeActivity;
import com.caltanex.sixthmarketclient.settings.SettingsActivity;
import com.caltanex.sixthmarketclient.wallet.WalletActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;


/** S3: every item of the side drawer's social and wallet menus opens its area. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * The request code expected of every item that opens the wallet or the invoices, while items
     * outside the wallet start with 0.
     */
    private static final int WALLET_REFRESH = 2783;

    /**
     * Each test gets a new backend, with the static caches of earlier tests cleared by the rule.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void theSocialMenuOpensEachArea() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        MainActivity main = ShellSession.openMain();
        openDrawer(main);
        // The drawer header shows the first and last name joined by one space.
        assertEquals("Anna Rossi", ((TextView) main.findViewById(R.id.txtDrawerName)).getText().toString());

        // The labels are built through the adapter, so rows that are off screen are included too.
        List<String> labels = labels(main);
        assertEquals(List.of(main.getString(R.string.label_profile), main.getString(R.string.label_badges),
                main.getString(R.string.label_friends), main.getString(R.string.label_invited_friends),
                main.getString(R.string.label_clubs), main.getString(R.string.label_my_account),
                main.getString(R.string.label_settings), main.getString(R.string.label_support)), labels);
        ShadowActivity.IntentForResult started;
        // The first three social items all open AccountActivity, and the tab each one asks for is
        // the clicked item's own type, carried in ACCOUNT_TAB.
        for (int i = 0; i < 3; i++) {
            started = pick(main, i);
            assertOpens(started, AccountActivity.class, 0);
            assertEquals(item(main, i).type, started.intent.getSerializableExtra("ACCOUNT_TAB"));
        }
        // The invited-friends item, and the invite button, ask for the friends' e-mails.
        assertNull(pick(main, 3));
        assertTrue(emailDialogShown(main));
        // It is dismissed now so that the invite button is checked against a dialog of its own,
        // not this one.
        dismissEmailDialog(main);
        main.findViewById(R.id.btnDrawerInviteFriends).performClick();
        // The button's dialog is waited for through main-looper passes instead of being checked at
        // once.
        BackendRule.waitFor("invite dialog", () -> emailDialogShown(main));
        dismissEmailDialog(main);

        assertOpens(pick(main, 4), GroupsActivity.class, 0);
        started = pick(main, 5);
        // The account item opens the wallet on tab 0 with the wallet request code.
        assertOpens(started, WalletActivity.class, WALLET_REFRESH);
        assertEquals(0, started.intent.getIntExtra("TAB", -1));
        assertOpens(pick(main, 6), SettingsActivity.class, 0);
        // The support item (S8) leaves the app for a mail app; SupportMailTest follows it.
        assertEquals(Intent.ACTION_CHOOSER, pick(main, 7).intent.getAction());
        // The drawer closes once an item is picked.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The last pick started the close, and the slide runs frames until the drawer has moved.
        slide(drawer);
        assertTrue(!drawer.isDrawerOpen(Gravity.END));
    }

    @Test
    public void theWalletMenuOpensEachWalletTabAndArea() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        MainActivity main = ShellSession.openMain();
        openDrawer(main);
        main.findViewById(R.id.btnDrawerWallet).performClick();
        assertEquals(List.of(main.getString(R.string.label_my_credits), main.getString(R.string.label_balance),
                main.getString(R.string.label_sxc_ticket), main.getString(R.string.label_my_cards),
                main.getString(R.string.label_my_invoices), main.getString(R.string.label_orange),
                main.getString(R.string.label_family_box), main.getString(R.string.label_settings),
                main.getString(R.string.refund_area_label), main.getString(R.string.label_support)), labels(main));
        // Credits, balance, tickets, cards: the wallet on its tab, refreshed on return.
        int[] walletTabs = {0, 3, 4, 1};
        for (int i = 0; i < walletTabs.length; i++) {
            ShadowActivity.IntentForResult started = pick(main, i);
            assertOpens(started, WalletActivity.class, WALLET_REFRESH);
            assertEquals(walletTabs[i], started.intent.getIntExtra("TAB", -1));
        }
        ShadowActivity.IntentForResult invoices = pick(main, 4);
        assertOpens(invoices, InvoicesActivity.class, WALLET_REFRESH);
        // Unlike the wallet items, invoices carries its TAB extra as a string.
        assertEquals("SECTION_INVOICES", invoices.intent.getStringExtra("TAB"));
        assertOpens(pick(main, 5), OrangeActivity.class, 0);
        ShadowActivity.IntentForResult family = pick(main, 6);
        assertOpens(family, WalletActivity.class, WALLET_REFRESH);
        assertEquals(2, family.intent.getIntExtra("TAB", -1));
        assertOpens(pick(main, 7), SettingsActivity.class, 0);
        ShadowActivity.IntentForResult refunds = pick(main, 8);
        assertOpens(refunds, WalletActivity.class, WALLET_REFRESH);
        assertEquals(5, refunds.intent.getIntExtra("TAB", -1));
        // Support leaves the app through a chooser, as in the social menu.
        assertEquals(Intent.ACTION_CHOOSER, pick(main, 9).intent.getAction());

        // Back to the social menu.
        main.findViewById(R.id.btnDrawerSocial).performClick();
        assertEquals(main.getString(R.string.label_profile), labels(main).get(0));
    }

    @Test
    public void theWalletMenuOfAUsAccountHasFiveItems() {
        ShellSession.of(rule, "john@example.com", "John", "Smith", "us");
        MainActivity main = ShellSession.openMain();
        openDrawer(main);
        main.findViewById(R.id.btnDrawerWallet).performClick();
        // The US wallet menu drops balance, tickets, family box, refunds and support, so positions
        // shift: cards is row 1 here instead of 3, and orange is row 3 instead of 5.
        assertEquals(List.of(main.getString(R.string.label_my_credits), main.getString(R.string.label_my_cards),
                main.getString(R.string.label_my_invoices), main.getString(R.string.label_orange),
                main.getString(R.string.label_settings)), labels(main));
        ShadowActivity.IntentForResult cards = pick(main, 1);
        assertOpens(cards, WalletActivity.class, WALLET_REFRESH);
        assertEquals(1, cards.intent.getIntExtra("TAB", -1));
        assertOpens(pick(main, 3), OrangeActivity.class, 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyMenuRowShowsAndTheChosenMenuStandsOut() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        MainActivity main = ShellSession.openMain();
        openDrawer(main);
        ListView list = main.findViewById(R.id.listViewMenu);
        View wallet = main.findViewById(R.id.btnDrawerWallet);
        View social = main.findViewById(R.id.btnDrawerSocial);
        // The eight social rows stand one under the other; the chosen menu's button is the accent colour.
        assertEquals(8, list.getChildCount());
        assertEquals(main.getColor(R.color.colorAccent), colour(social));
        assertEquals(main.getColor(R.color.colorGrey), colour(wallet));

        wallet.performClick();
        // Running frames after the click lets the button colours and the longer list be redrawn
        // before they are read.
        slide(main.findViewById(R.id.drawer_layout));
        assertEquals(main.getColor(R.color.colorAccent), colour(wallet));
        assertEquals(main.getColor(R.color.colorGrey), colour(social));
        // The ten wallet rows fill the menu, which scrolls to the last one.
        assertTrue(list.getChildAt(list.getChildCount() - 1).getBottom() >= list.getHeight());
        // Selecting the last row and then running frames scrolls it into view, and its label must
        // be support.
        list.setSelection(9);
        slide(main.findViewById(R.id.drawer_layout));
        assertEquals(9, list.getLastVisiblePosition());
        assertEquals(main.getString(R.string.label_support), ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(ViewIds.menuText)).getText().toString());
    }

    /** The colour drawn at the left of a button's middle line, away from its text. */
    private static int colour(View button) {
        // Bitmap.createBitmap throws on a zero width or height, so the button must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        // For example, a 300 by 48 px button is read at pixel (30, 24).
        return bitmap.getPixel(button.getWidth() / 10, button.getHeight() / 2);
    }

    /** Opens the drawer with the menu button, as a user does. */
    static void openDrawer(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        slide(drawer); // a drawer still closing first settles
        main.findViewById(R.id.btnMenu).performClick();
        slide(drawer);
        // The drawer sits at the END edge, so that is the side checked open.
        assertTrue(drawer.isDrawerOpen(Gravity.END));
    }

    /** The drawer slides frame by frame; each frame's drawing moves it on (computeScroll). */
    static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms make about 0.96 s of main-looper time, and each computeScroll moves
        // the drawer on by one step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    static List<String> labels(MainActivity main) {
        ListView list = main.findViewById(R.id.listViewMenu);
        List<String> labels = new ArrayList<>();
        // A null convertView makes the adapter build a new row each time, so no on-screen row is
        // reused or changed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(ViewIds.menuText);
            labels.add(text.getText().toString());
        }
        return labels;
    }

    static MenuItem2 item(MainActivity main, int position) {
        // The adapter item is cast to MenuItem2, whose type field is what the social items pass as
        // ACCOUNT_TAB.
        return (MenuItem2) ((ListView) main.findViewById(R.id.listViewMenu)).getAdapter().getItem(position);
    }

    /** Taps the drawer item at the position; gives what it started, or null. */
    static ShadowActivity.IntentForResult pick(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.listViewMenu);
        // The row view passed is a new one from the adapter, not the row on screen, and the
        // position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // With a condition that is already true, waitFor idles the main looper once, so work the
        // click posted has run before the intent is read.
        BackendRule.waitFor("item " + position, () -> true);
        // Takes the next started-for-result intent, or null when the tap started none, as for the
        // invited-friends item.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    static void assertOpens(ShadowActivity.IntentForResult started, Class<? extends Activity> screen, int requestCode) {
        // Compared by class name, since the intent holds only the component's name.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
    }

    static boolean emailDialogShown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a dialog still added to the fragment manager counts as shown.
            if (f instanceof EmailDialogFragment && f.isAdded()) return true;
        }
        return false;
    }

    static void dismissEmailDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // dismissNow removes the dialog at once, so the next check cannot see a dialog whose
            // dismissal is still pending.
            if (f instanceof EmailDialogFragment) ((EmailDialogFragment) f).dismissNow();
        }
    }

}
