/*
 * Runs the wallet activity under Robolectric against the BackendRule backend. Each test seeds
 * store lists with JSON, opens a tab, then drives that tab's views. open() logs in a user for a
 * country, starts the wallet on a tab through the TAB extra, and returns the view of the page
 * shown. The user id is kept in a field, so JSON stored with a $ placeholder is bound to that
 * user. Tests cover tabs per country, promo codes, card vouchers, the family box with paging, card
 * and ticket recharges, the card offer read from remote config, and invoice intents.
 */
package com.caltanex.sixthmarketclient.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltanex.common.models.t.Address;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.invoices.InvoiceAddressActivity;
import com.caltanex.sixthmarketclient.smartvoucher.SmartVoucherActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.AccountType;

/** W1-W8: the wallet's tabs against the stand-in backend, as an Italian user (Anna) finds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class WalletTest {
    @Rule public BackendRule rule = new BackendRule();
    /**
     * Kept so a test can drive the lifecycle, for example destroying the activity while a request
     * is still being handled.
     */
    private ActivityController<WalletActivity> controller;
    private WalletActivity wallet;
    /**
     * Tests that seed data before open() set this to 1 first, so the seeded rows carry the id the
     * next login is expected to get; open() then replaces it with the real id.
     */
    private int anna;

    @After
    public void withdraw() {
        // Clears the value buyAnSxcCard publishes, so it does not carry into other tests.
        FirebaseRemoteConfig.publish("sxc_cards", null);
    }

    private void store(String list, String json) {
        // Each $ in the JSON becomes the current user id; with the id 1, {user_id:$} becomes
        // {user_id:1}. The lenient parser accepts the unquoted keys and single quotes.
        rule.backend.store.list(list).add(JsonParser.parseString(json.replace("$", String.valueOf(anna))));
    }

    /** The wallet as the drawer, home tiles and pushes start it; gives the view of the page shown. */
    private View open(String country, int tab) {
        anna = ShellSession.of(rule, country + "@example.com", "Anna", "Rossi", country).id;
        // TAB picks the starting page. The index is taken against the tabs that country has, so
        // the same index can open a different page, as the US case in openEachTab shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class).putExtra("TAB", tab);
        controller = Robolectric.buildActivity(WalletActivity.class, intent).setup();
        wallet = controller.get();
        return shown().requireView();
    }

    private Fragment shown() {
        // Returns the first fragment that is resumed and whose view is a direct child of the
        // pager. It throws if none matches once the pager has a child.
        ViewPager pager = wallet.findViewById(R.id.container);
        BackendRule.waitFor("page", () -> pager.getChildCount() > 0);
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getView() != null && f.getView().getParent() == pager) return f;
        }
        throw new AssertionError("no page");
    }

    /** The text of the next message dialog, once it shows; it is then closed. */
    private static String nextDialog() {
        // Waits until the latest dialog is showing and contains the message view. Reading after
        // dismiss still works, because the view object keeps its text.
        BackendRule.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(ViewIds.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return ((TextView) dialog.findViewById(ViewIds.message)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(View page, int id, int count) {
        RecyclerView list = page.findViewById(id);
        BackendRule.waitFor(count + " rows", () -> list.getChildCount() == count);
        return list;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the text
    public void openEachTab() {
        // Tab order for an it account: tab index i must open areas[i].
        Class<?>[] areas = {CreditsFragment.class, MyCardsFragment.class, FamilyBoxFragment.class,
                SxcCardFragment.class, TicketFragment.class, RefundListFragment.class};
        for (int tab = 0; tab < areas.length; tab++) {
            open("it", tab);
            // Six tabs, whichever page the wallet was opened on.
            assertEquals(6, ((TabLayout) wallet.findViewById(R.id.tabLayout)).getTabCount());
            assertEquals(areas[tab], shown().getClass());
        }
        // Each title reads in full on one line.
        TabLayout tabs = wallet.findViewById(R.id.tabLayout);
        for (int i = 0; i < 6; i++) {
            // The title TextView is taken as the last child of each tab's view.
            TextView title = (TextView) tabs.getTabAt(i).view.getChildAt(tabs.getTabAt(i).view.getChildCount() - 1);
            assertEquals(title.getText() + " lines", 1, title.getLineCount());
            // getEllipsisCount(0) is 0 when the first line is not cut short; measuring real text
            // needs the native graphics mode set above.
            assertEquals(title.getText() + " cut", 0, title.getLayout().getEllipsisCount(0));
        }
        // A US account has credits and cards only: tab 3 opens the credits.
        for (int tab : new int[] {1, 3}) {
            open("us", tab);
            assertEquals(2, ((TabLayout) wallet.findViewById(R.id.tabLayout)).getTabCount());
            // Tab 1 still opens the cards. Tab 3 is past the two tabs a US account has and opens
            // the first tab, the credits.
            assertEquals(tab == 1 ? MyCardsFragment.class : CreditsFragment.class, shown().getClass());
        }
    }

    @Test
    public void redeemPromoCodes() {
        // Set before seeding, so the $ rows belong to the user that open() is expected to log in.
        anna = 1;
        // The credits line shows citizen_income_available, and the points and today's gain show
        // their own fields.
        store("wallets", "{user_id:$,points_available:240,citizen_income_available:'15.50',today_gain:'0.50',currency:'EUR',currency_symbol:'€'}");
        store("wallet_history", "{user_id:$,record:{id:'1',datetime:'10-12-2026'},record_detail:{in:'2.00',out:'0.50',currency_simble:'€'},"
                + "details:[{type:'PURCHASE',amount:'2.00',currency_simble:'€',description:'Pizza'}]}");
        store("promo_codes", "{code:'WELCOME5',amount:500}");
        store("promo_codes", "{code:'SPRING12',amount:1200}");
        View page = open("it", 0);
        BackendRule.waitFor("credits", () -> text(page, R.id.txtCredits).equals("€ 15.50"));
        assertEquals("240", text(page, R.id.txtPoints));
        assertEquals("€ 0.50", text(page, R.id.txtTodayGain));
        View row = rows(page, R.id.listViewHistory, 1).getChildAt(0);
        // The history date arrives day-month-year and is shown year-month-day.
        assertEquals("2026-12-10", text(row, R.id.txtHistoryDate));
        // A row opens to its detail lines.
        row.performClick();
        // Waits until the first row's detail part is visible after the click, reading the row from
        // the list again.
        BackendRule.waitFor("details", () -> ((RecyclerView) page.findViewById(R.id.listViewHistory)).getChildAt(0)
                .findViewById(R.id.recordDetail).getVisibility() == View.VISIBLE);
        View opened = ((RecyclerView) page.findViewById(R.id.listViewHistory)).getChildAt(0);
        // One detail line, matching the single entry in the stored details.
        assertEquals(1, ((android.widget.ListView) opened.findViewById(R.id.recyclerViewHistoryDetail)).getAdapter().getCount());
        TextView coupon = page.findViewById(R.id.txtCoupon);
        // code, credits given, credits after; a code not stored, or used, is refused
        String[][] codes = {{"WELCOME5", "€ 5.00", "€ 20.50"}, {"SPRING12", "€ 12.00", "€ 32.50"}, {"NOPE"}, {"WELCOME5"}};
        for (String[] c : codes) {
            coupon.setText(c[0]);
            page.findViewById(R.id.btnAddPromoCode).performClick();
            if (c.length == 1) {
                BackendRule.waitFor("refused", () -> coupon.getError() != null);
                assertEquals(wallet.getString(R.string.lavel_promocode_redeem_error), coupon.getError().toString());
                // The error is cleared so the next refusal's wait sees a new error, not the old
                // one.
                coupon.setError(null);
                continue;
            }
            assertEquals(wallet.getString(R.string.label_promocode_redeem_success, c[1]), nextDialog());
            BackendRule.waitFor("credits " + c[2], () -> text(page, R.id.txtCredits).equals(c[2]));
        }
        // The refused codes left the credits where the two accepted ones put them.
        assertEquals("€ 32.50", text(page, R.id.txtCredits));
    }

    @Test
    public void leaveWhileAPromoCodeIsRedeemed() {
        anna = 1;
        store("wallets", "{user_id:$,points_available:240,citizen_income_available:'15.50',today_gain:'0.50',currency:'EUR',currency_symbol:'€'}");
        store("promo_codes", "{code:'WELCOME5',amount:500}");
        View page = open("it", 0);
        rule.settle();
        ((TextView) page.findViewById(R.id.txtCoupon)).setText("WELCOME5");
        page.findViewById(R.id.btnAddPromoCode).performClick();
        // The wallet is left before the answer is handled: the answer finds no screen to update.
        controller.pause().stop().destroy();
        // The backend marks the code with redeemed_by when it handles the request, which shows the
        // request was still sent although the activity is gone.
        BackendRule.waitFor("redeemed", () -> rule.backend.store.list("promo_codes").get(0).getAsJsonObject().has("redeemed_by"));
        // Settling afterwards lets the answer be handled with the activity destroyed; the test
        // passes as long as that raises nothing.
        rule.settle();
    }

    @Test
    public void getTheVoucherOfEachCard() {
        anna = 1;
        // Each card lists its name, wallet delivery type, link path and expiry year. Only the
        // fourth card has an expiry year in the past.
        String[][] cards = {{"Pizza", "mail", "voucherbymail/71", "2099"}, {"Cinema", "download", "genericvoucherview/72", "2099"},
                {"Family", "credit", "familyboxcredit/73", "2099"}, {"Old", "mail", "voucherbymail/74", "2020"}};
        for (String[] c : cards) {
            store("purchased_cards", "{user_id:$,name:'" + c[0] + "',coupon_value:25,currency_symbol:'€',active_date:'2026-01-10 10:00:00',"
                    + "expiry_date:{date:'" + c[3] + "-12-31 00:00:00.000000'},deliveryType:'digital',deliveryTypeWallet:'" + c[1]
                    + "',box_value:3,coupon_link:'https://prod.marketplace.example/api/" + c[2] + "'}");
        }
        // Four rows in stored order; the rows are then reached by index, so the order matters.
        RecyclerView list = rows(open("it", 1), ViewIds.viewIdCardsList, 4);
        assertEquals("Cinema", text(list.getChildAt(1), ViewIds.txtName));
        assertEquals("€ 25.00", text(list.getChildAt(1), ViewIds.txtValue));
        // Tapping a mail card makes the backend store a voucher_mails entry that names the card.
        list.getChildAt(0).performClick();
        assertEquals(wallet.getString(R.string.alert_download_voucher_sent_email) + wallet.getString(R.string.alert_download_voucher_check_email), nextDialog());
        assertEquals("Pizza", rule.backend.store.list("voucher_mails").get(0).getAsJsonObject().get("voucher").getAsString());
        list.getChildAt(1).performClick();
        // Tapping a download card ends in an intent of type application/pdf. Peeking leaves that
        // intent in place.
        BackendRule.waitFor("PDF", () -> shadowOf(wallet).peekNextStartedActivity() != null
                && "application/pdf".equals(shadowOf(wallet).peekNextStartedActivity().getType()));
        // The family card's credit goes into the family box once.
        list.getChildAt(2).performClick();
        assertEquals(wallet.getString(R.string.incoming_credits_familybox), nextDialog());
        // One family_box entry after the first tap; the second tap is answered with the
        // already-active message.
        assertEquals(1, rule.backend.store.list("family_box").size());
        list.getChildAt(2).performClick();
        assertEquals(wallet.getString(R.string.BOX_ALREADY_ACTIVE), nextDialog());
        // The card with a past expiry year is answered with the expired message.
        list.getChildAt(3).performClick();
        assertEquals(wallet.getString(R.string.VOUCHER_EXPIRED), nextDialog());
    }

    @Test
    public void downloadAVoucherTheServerNoLongerHas() {
        anna = 1;
        store("purchased_cards", "{user_id:$,name:'Cinema',coupon_value:25,currency_symbol:'€',active_date:'2026-01-10 10:00:00',"
                + "expiry_date:{date:'2099-12-31 00:00:00.000000'},deliveryType:'digital',deliveryTypeWallet:'download',"
                + "coupon_link:'https://prod.marketplace.example/api/genericvoucherview/72'}");
        RecyclerView list = rows(open("it", 1), ViewIds.viewIdCardsList, 1);
        // The card is withdrawn after the list showed it: the server answers 404 for its voucher.
        rule.backend.store.list("purchased_cards").remove(0);
        list.getChildAt(0).performClick();
        assertEquals(wallet.getString(R.string.error_download_voucher), nextDialog());
    }

    @Test
    public void seeTheFamilyBox() {
        // The first user has nothing stored, so the family box shows its empty view.
        View empty = open("it", 2);
        BackendRule.waitFor("empty box", () -> empty.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // The records are stored for the next user. open() has set the id to the first user's, and
        // the increment assumes the es login gets the next id.
        anna++;
        String[][] records = {{"Pizza", "15", "CREDIT_INCOMING"}, {"Cinema", "7", "CREDIT_INCOMING"}, {"Book", "4", "CREDIT_GIVEN"}};
        // 12 records: a page is 10, the next shows when the list's end is reached.
        for (int i = 0; i < 12; i++) {
            // Math.min caps the index: rows 0 and 1 are Pizza and Cinema, and every later row is
            // Book with status CREDIT_GIVEN.
            String[] r = records[Math.min(i, 2)];
            store("family_box", "{user_id:$,name:'" + r[0] + "',credit_incoming:" + r[1] + ",currency_symbol:'€',"
                    + "activation_date:'2027-01-15 00:00:00',status:'" + r[2] + "'}");
        }
        View page = open("es", 2);
        RecyclerView list = page.findViewById(R.id.recyclerViewFamilyBox);
        // Each check scrolls far down to reach the list's end, which loads the next page. The wait
        // ends once position 11, the 12th row, is the last one visible.
        BackendRule.waitFor("the 12th row", () -> {
            list.scrollBy(0, 100_000);
            return ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == 11;
        });
        // Scrolls back to the top and idles so that rows 1 and 2 are laid out before they are
        // read.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The incoming total is 15 + 7 = 22 from the two CREDIT_INCOMING rows; the CREDIT_GIVEN
        // rows add nothing to it.
        assertEquals("€ 22.00", text(page, R.id.txtFamilyBoxIncomingCredit));
        assertEquals("Cinema", text(list.getChildAt(1), R.id.txtMyCardDescription));
        // The third row is a given credit; its activation text is hidden but still takes its
        // space.
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.txtMyCardActivation).getVisibility());
    }

    @Test
    public void rechargeTheSxcCard() {
        anna = 1;
        // A balance of 1999 cents shows as € 19.99.
        store("card_balances", "{user_id:$,amount:1999}");
        store("card_operations", "{user_id:$,id:'9',operation_type:'withdraw',amount:500,currency:'EUR',created_at:'2026-12-01T10:00:00+0100'}");
        store("card_codes", "{code:'1111222233334444',pin:'1234',amount:2500}");
        store("card_codes", "{code:'5555666677778888',pin:'9876',amount:1000}");
        View page = open("it", 3);
        BackendRule.waitFor("balance", () -> text(page, R.id.txtBalance).equals("€ 19.99"));
        // The withdraw operation's description is the pay text filled with the operation id.
        assertEquals(wallet.getString(R.string.label_sxc_card_operation_pay, "9"), text(rows(page, R.id.recyclerViewOperations, 1).getChildAt(0), R.id.txtOperationDescription));
        EditText code = page.findViewById(R.id.txtSXCCardCode);
        // code, PIN, balance after, operations after; a wrong PIN is told and changes nothing
        String[][] recharges = {{"1111222233334444", "1234", "€ 44.99", "2"}, {"5555666677778888", "0000", "€ 44.99", "2"},
                {"5555666677778888", "9876", "€ 54.99", "3"}};
        for (String[] r : recharges) {
            code.setText(r[0]);
            ((EditText) page.findViewById(R.id.txtSXCCardPin)).setText(r[1]);
            page.findViewById(R.id.btnSXCCardRecharge).performClick();
            assertEquals(wallet.getString(r[1].equals("0000") ? R.string.sxccardadd_error_401 : R.string.label_sxc_card_added), nextDialog());
            BackendRule.waitFor("balance " + r[2], () -> text(page, R.id.txtBalance).equals(r[2]));
            // Waits until the operation list holds the expected number of rows.
            rows(page, R.id.recyclerViewOperations, Integer.parseInt(r[3]));
        }
    }

    @Test
    public void leaveWhileTheSxcCardIsRecharged() {
        anna = 1;
        store("card_codes", "{code:'1111222233334444',pin:'1234',amount:2500}");
        View page = open("it", 3);
        rule.settle();
        ((EditText) page.findViewById(R.id.txtSXCCardCode)).setText("1111222233334444");
        ((EditText) page.findViewById(R.id.txtSXCCardPin)).setText("1234");
        page.findViewById(R.id.btnSXCCardRecharge).performClick();
        // The wallet is left before the answer is handled: the answer finds no screen to update.
        controller.pause().stop().destroy();
        // As with the promo code, redeemed_by on the stored code shows the backend handled the
        // recharge after the activity was destroyed.
        BackendRule.waitFor("recharged", () -> rule.backend.store.list("card_codes").get(0).getAsJsonObject().has("redeemed_by"));
        rule.settle();
    }

    @Test
    public void redeemTicketCodes() {
        anna = 1;
        // 1200 cents shows as € 12.00. The withdraw row shows its payment transaction id, and its
        // 300 cents show as negative, € -3.00.
        store("ticket_balances", "{user_id:$,amount:1200}");
        store("ticket_operations", "{user_id:$,id:'5',operation_type:'withdraw',amount:300,currency:'EUR',payment_transaction_id:'T88',created_at:'2026-12-01T10:00:00+0100'}");
        store("ticket_codes", "{code:'TK-500',amount:500}");
        store("ticket_codes", "{code:'TK-250',amount:250}");
        View page = open("it", 4);
        BackendRule.waitFor("ticket", () -> text(page, R.id.txtTicketAmount).equals("€ 12.00"));
        View row = rows(page, R.id.recyclerViewHistory, 1).getChildAt(0);
        assertEquals(wallet.getString(R.string.sxcticket_operation_withdraw, "T88"), text(row, R.id.txtOperationDescription));
        assertEquals("€ -3.00", text(row, R.id.txtOperationAmount));
        EditText code = page.findViewById(R.id.txtPanPin);
        View recharge = page.findViewById(R.id.btnRechargeTicket);
        // TK-500 raises 1200 to 1700 cents and TK-250 raises it to 1950. The third entry reuses
        // TK-500, and the loop ends right after that click.
        String[][] codes = {{"TK-500", "€ 17.00"}, {"TK-250", "€ 19.50"}, {"TK-500"}};
        for (String[] c : codes) {
            // The button is disabled at the start of every round, including right after a
            // successful redeem, so it is typing a code that enables it.
            assertFalse(recharge.isEnabled());
            code.setText(c[0]);
            recharge.performClick();
            if (c.length == 1) break;
            assertEquals(wallet.getString(R.string.label_sxc_ticket_info), nextDialog());
            BackendRule.waitFor("ticket " + c[1], () -> text(page, R.id.txtTicketAmount).equals(c[1]));
        }
        // The used code is refused on the field.
        BackendRule.waitFor("refused", () -> code.getError() != null);
        assertEquals(wallet.getString(R.string.lavel_promocode_redeem_error), code.getError().toString());
    }

    @Test
    public void buyAnSxcCard() {
        // JSON maps a country code to an offer id; a country with no entry gets no offer.
        FirebaseRemoteConfig.publish("sxc_cards", "{\"it\": 21, \"es\": 22}");
        // country, offer opened (none: no card for the country)
        Object[][] users = {{"it", 21}, {"es", 22}, {"fr", null}};
        for (Object[] u : users) {
            open((String) u[0], 3).findViewById(R.id.btnSXCCardBuy).performClick();
            // Idles the main looper so the click's handling finishes before the started intent is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(wallet).getNextStartedActivity();
            if (u[1] == null) {
                // fr has no entry, so no activity is started.
                assertNull(started);
            } else {
                assertEquals(SmartVoucherActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(u[1], started.getIntExtra("OFFER_ID", -1));
            }
        }
    }

    @Test
    public void invoiceAddressesAndInvoices() {
        // The invoice callbacks are called on the activity directly; opening a tab only serves to
        // build the wallet.
        open("it", 0);
        ShadowActivity shadow = shadowOf(wallet);
        // Each account type starts the address form for a result and passes the type as
        // ADDRESS_TYPE.
        for (AccountType type : AccountType.values()) {
            wallet.onAddressRequested(type);
            ShadowActivity.IntentForResult add = shadow.getNextStartedActivityForResult();
            assertEquals(InvoiceAddressActivity.class.getName(), add.intent.getComponent().getClassName());
            assertEquals(type, add.intent.getSerializableExtra("ADDRESS_TYPE"));
        }
        wallet.onEditAddress(new Address());
        assertTrue(shadow.getNextStartedActivityForResult().intent.hasExtra("EDIT_ADDRESS"));
        for (String id : new String[] {"T100", "T200"}) {
            wallet.onInvoiceDownload(id);
            Intent pdf = shadow.getNextStartedActivity();
            assertEquals("application/pdf", pdf.getType());
            // The PDF URI path ends with the invoice download path and the id, and it carries the
            // user id as session_id.
            assertTrue(pdf.getData().getPath().endsWith("api/download/invoice/" + id));
            assertEquals(String.valueOf(anna), pdf.getData().getQueryParameter("session_id"));
        }
    }
}
