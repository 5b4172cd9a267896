/*
 * Drives the invoices screen under Robolectric against the backend held by BackendRule. Each test
 * puts rows for one user id into the rule's store, then opens InvoicesActivity on the section
 * named by its TAB extra. It waits for the ViewPager's page and its lists, taps rows, and checks
 * both the PDF viewer intent and the document that viewer would fetch. The field anna is shared by
 * store, open and assertPdf: tests set it before storing rows, and open then overwrites it with
 * the session's id. Started activities are taken off the shadow's queue one at a time, so each tap
 * must be followed by its own assertPdf or form call, in tap order; the tall screen qualifier
 * leaves room for lists to lay out their rows, which rows counts.
 */
package com.caltanex.sixthmarketclient.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltanex.apilibrary.ApiUrls;
import com.caltanex.common.models.profile.CreditSummary;
import com.caltanex.room.BulletinRoomDatabase;
import com.caltanex.sixthmarketclient.*;
import com.caltanex.sixthmarketclient.smartvoucher.SmartVoucherActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.*;

/** I1-I5: "My invoices" (the drawer opens it with its TAB) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class InvoicesTest {
    /**
     * Base of the document links written into stored rows. assertPdf compares only the end of the
     * opened path, so a row link ending in download/topup/411 must open a path ending in
     * api/download/topup/411.
     */
    private static final String PROD = "https://prod.marketplace.example/api/";
    /**
     * Gives access to rule.backend.store, which the tests fill before opening screens and read
     * afterwards to check what the screens sent.
     */
    @Rule public BackendRule rule = new BackendRule();
    private InvoicesActivity invoices;
    /**
     * User id put in place of every $ in stored rows and expected as the session_id query
     * parameter of each PDF address; it stays at its default 0 until a test or open sets it.
     */
    private int anna;

    @After
    public void withdraw() throws InterruptedException {
        // Resets the SXC card map that openVoucherDocuments publishes, so later tests start
        // without it.
        FirebaseRemoteConfig.publish("sxc_cards", null);
        // Runs after every test because the Room database instance is shared by the whole process.
        clearBills();
    }

    /** The paid bills' Room cache is one for the process: no other test's bills. */
    private static void clearBills() throws InterruptedException {
        // Room's clearAllTables refuses to run on the main thread, so it runs on a worker; join
        // makes the caller wait until the tables are empty before anything reads them.
        Thread clear = new Thread(() -> BulletinRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        clear.start();
        clear.join();
    }

    /**
     * Gson's lenient parser accepts the unquoted keys and single quotes used by the tests. Each $
     * becomes anna's current value, so with anna set to 1 the text user_id:$ stores user_id:1.
     */
    private void store(String list, String json) {
        rule.backend.store.list(list).add(JsonParser.parseString(json.replace("$", String.valueOf(anna))));
    }

    /** The screen as the drawer starts it, on a section; gives the page shown. */
    private View open(String country, String tab) {
        // The e-mail is built from the country and the value anna held before this line, so a test
        // that set it to 1 and one that left it at 0 use different accounts.
        anna = ShellSession.of(rule, country + anna + "@example.com", "Anna", "Rossi", country).id;
        CreditSummary wallet = new CreditSummary(); // as the home's wallet load leaves it
        // Rows prefix prices with this symbol, which gives texts such as € 30.00.
        wallet.currencySymbol = "€";
        SessionManager.setExtraProfile(RuntimeEnvironment.getApplication(), wallet);
        // The TAB extra picks the pager section shown first, such as SECTION_INVOICES or
        // SECTION_ADDRESS.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoicesActivity.class).putExtra("TAB", tab);
        // setup takes the activity through create, start, resume and visible before the page is
        // searched for.
        invoices = Robolectric.buildActivity(InvoicesActivity.class, intent).setup().get();
        return shown();
    }

    /**
     * Returns the view of the first resumed fragment attached directly to the pager, or fails with
     * an AssertionError. submit calls it again after a form result because it returns the new
     * page.
     */
    private View shown() {
        ViewPager pager = invoices.findViewById(R.id.container);
        BackendRule.waitFor("page", () -> pager.getChildCount() > 0);
        for (Fragment f : invoices.getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getView() != null && f.getView().getParent() == pager) return f.requireView();
        }
        throw new AssertionError("no page");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts laid-out child views, not adapter items, so count is the number of rows actually on
     * screen.
     */
    private static RecyclerView rows(View page, int id, int count) {
        RecyclerView list = page.findViewById(id);
        BackendRule.waitFor(count + " rows", () -> list.getChildCount() == count);
        return list;
    }

    /**
     * Dismissing the dialog matters: the latest dialog then stops showing, so the next call waits
     * for a newly shown one instead of returning this one again.
     */
    private static String nextDialog() {
        BackendRule.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return ((TextView) dialog.findViewById(ViewIds.message)).getText().toString();
    }

    /** The PDF viewer a tap started: its address, fetched as the viewer would. */
    private void assertPdf(String path, String title) throws Exception {
        // Takes the next started activity off the queue, so every tap is matched with exactly one
        // call here, in the same order.
        Intent viewer = shadowOf(invoices).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        Uri uri = viewer.getData();
        assertTrue(uri.getPath(), uri.getPath().endsWith(path));
        assertEquals(String.valueOf(anna), uri.getQueryParameter("session_id"));
        // Fetches the document from the address ApiUrls.route gives for the viewer's URI.
        try (InputStream in = new URL(ApiUrls.route(uri.toString())).openStream()) {
            // ISO-8859-1 maps each byte to one character, so binary PDF content reads without
            // decoding errors before the header and the title are searched.
            String pdf = new String(in.readAllBytes(), "ISO-8859-1");
            assertTrue(pdf.startsWith("%PDF") && pdf.contains(title));
        }
    }

    /**
     * Covers two invoices and one receipt. The second invoice row shows its number after the
     * billing label and its price with the wallet's symbol; the receipt opens through the same
     * download/invoice route with its own id, 21.
     */
    @Test
    public void invoicesAndReceiptsWithTheirPdf() throws Exception {
        // Set before store so every stored row gets user_id 1.
        anna = 1;
        store("invoices", "{user_id:$,id:11,invoice_number:'2026/42',price:'12.20',transaction_time:'2026-12-10 09:30:00'}");
        store("invoices", "{user_id:$,id:12,invoice_number:'2026/57',price:'30.00',transaction_time:'2026-12-12 18:00:00'}");
        store("receipts", "{user_id:$,id:21,price:'5.50',transaction_time:'2026-12-11 08:15:00'}");
        View page = open("it", "SECTION_INVOICES");
        RecyclerView list = rows(page, R.id.recyclerViewMyInvoices, 2);
        View second = list.getChildAt(1);
        assertEquals(invoices.getString(R.string.label_billing) + " 2026/57", text(second, R.id.txtInvoiceNumber));
        assertEquals("€ 30.00", text(second, R.id.txtMycardPrice));
        RecyclerView receipts = rows(page, R.id.recyclerViewMyReceipt, 1);
        // Rows are tapped one at a time, each checked before the next, because assertPdf consumes
        // one started activity per call.
        list.getChildAt(0).performClick();
        assertPdf("api/download/invoice/11", "invoices 11");
        second.performClick();
        assertPdf("api/download/invoice/12", "invoices 12");
        receipts.getChildAt(0).performClick();
        assertPdf("api/download/invoice/21", "receipts 21");
    }

    @Test
    public void purchasedMobileTopUps() throws Exception {
        anna = 1;
        // 12 top-ups: the list asks for 10, then for the next page when its end shows.
        for (int i = 10; i < 22; i++) {
            // For i = 11 this stores id 411, amount 1100 and phone 333123411; the second row then
            // shows € 11.00, that is 1100 divided by 100.
            store("topups", "{user_id:$,id:'4" + i + "',amount:'" + (i * 100) + "',date:'2026-12-" + i + " 10:00:00',phoneNumber:'3331234" + i
                    + "',link:'" + PROD + "download/topup/4" + i + "'}");
        }
        View page = open("it", "SECTION_RICARICACELL");
        RecyclerView list = page.findViewById(R.id.recyclerViewRicaricaCell);
        // Checks the adapter's item count rather than laid-out rows, since the first request loads
        // ten items.
        BackendRule.waitFor("10 top-ups", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolling far past the end brings the last row into view, which makes the list ask for
        // the next page.
        list.scrollBy(0, 100_000);
        BackendRule.waitFor("12 top-ups", () -> list.getAdapter().getItemCount() == 12);
        // Back at the top, the child at index 1 is the second item, the one with id 411.
        list.scrollToPosition(0);
        View second = rows(page, R.id.recyclerViewRicaricaCell, list.getChildCount()).getChildAt(1);
        assertEquals("€ 11.00", text(second, R.id.txtRicaricaCellPrice));
        assertEquals(invoices.getString(R.string.label_tel) + ": 333123411", text(second, R.id.txtRicaricaCellDescription));
        second.performClick();
        assertPdf("api/download/topup/411", "topups 411");
    }

    @Test
    public void paidBillsAndTheirReceipts() throws Exception {
        // Emptied at the start as well, since earlier tests in the same process may have cached
        // paid bills in Room.
        clearBills();
        anna = 1;
        // No MAV paid: its empty text shows with its own list, below the bulletins' rows.
        String[][] bills = {{"61", "bulletin", "ccp:'1234567',reason:'TARI 2026'"}, {"63", "rav", "idmavrav:'9876543210'"}};
        for (String[] b : bills) {
            store("paid_bills", "{user_id:$,id:" + b[0] + ",transaction_id:" + b[0] + ",pstype:'" + b[1] + "',coupon_value:" + b[0]
                    + ".5,currency_symbol:'€',purchase_date:{date:'2026-12-0" + b[0].charAt(1) + " 10:00:00.000000'},"
                    + "coupon_link:'" + PROD + "download/bill/" + b[0] + "'," + b[2] + "}");
        }
        View page = open("it", "SECTION_PAGAMENO");
        RecyclerView bulletins = rows(page, R.id.recyclerViewBulletin, 1);
        View bulletin = bulletins.getChildAt(0);
        View rav = rows(page, R.id.recyclerViewRav, 1).getChildAt(0);
        assertEquals("Conto: 1234567\nCausale: TARI 2026", text(bulletin, R.id.txtBulletinDescription));
        assertEquals("€ 61.50", text(bulletin, R.id.txtBulletinPrice));
        assertEquals("Codice RAV: 9876543210", text(rav, R.id.txtBulletinDescription));
        assertEquals(View.GONE, page.findViewById(R.id.emptyViewBulletin).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.emptyViewRav).getVisibility());
        View noMav = page.findViewById(R.id.emptyViewMav);
        // The MAV empty text must be visible and must lie between the bottom of the bulletins'
        // list and the top of the RAV list.
        assertTrue(noMav.isShown() && noMav.getTop() >= bulletins.getBottom() && noMav.getBottom() <= page.findViewById(R.id.recyclerViewRav).getTop());
        bulletin.performClick();
        assertPdf("api/download/bill/61", "paid_bills 61");
    }

    /** The address form the last tap opened, with the fields given (id, text, id, text, ...) typed in. */
    private InvoiceAddressActivity form(Object... fields) {
        Intent started = shadowOf(invoices).getNextStartedActivityForResult().intent;
        assertEquals(InvoiceAddressActivity.class.getName(), started.getComponent().getClassName());
        InvoiceAddressActivity form = Robolectric.buildActivity(InvoiceAddressActivity.class, started).setup().get();
        for (int i = 0; i < fields.length; i += 2) ((EditText) form.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        return form;
    }

    /** Taps save and waits for the field's error, which must be the given text. */
    private static void refused(Activity form, int field, String error) {
        form.findViewById(R.id.btnAddressSave).performClick();
        EditText input = form.findViewById(field);
        // Waits because some refusals come from the server, such as the fiscal code, not only from
        // the form's own checks.
        BackendRule.waitFor(error, () -> input.getError() != null && input.getError().toString().equals(error));
        // Clearing the error keeps a later wait on the same field from matching this stale one.
        input.setError(null);
    }

    /** Saves (or deletes) and hands the form's result back to the invoices screen; gives the new page. */
    private View submit(InvoiceAddressActivity form, int button) {
        form.findViewById(button).performClick();
        // isFinishing turns true once the form calls finish, after which its result code and
        // intent can be read.
        BackendRule.waitFor("saved", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Delivers the result to the invoices screen as if returned from startActivityForResult,
        // matched by the intent the form was started with.
        shadowOf(invoices).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());
        return shown();
    }

    /**
     * Waits on the adapter's item count, since the adapter is set and filled only once the
     * addresses load.
     */
    private static ListView addresses(View page, int id, int count) {
        ListView list = page.findViewById(id);
        BackendRule.waitFor(count + " addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void addEditAndDeleteBillingAddresses() {
        // anna is not set in this test, so the session's e-mail uses the default 0 and no rows are
        // stored beforehand.
        View page = open("it", "SECTION_ADDRESS");
        addresses(page, R.id.lvPersonalBillingAddress, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.personalEmptyView).getVisibility());
        assertEquals(List.of("Add a company address", "Add a personal address"), ScreenTexts.of(page, R.id.btnAddressCompanyNew, R.id.btnAddressPersonalNew));
        // The form's message for an empty required field, reused below for the company's SDI
        // field.
        String empty = invoices.getString(R.string.label_cannot_be_empty);
        // A personal address: an empty field is refused on the form, a wrong fiscal code by the server.
        page.findViewById(R.id.btnAddressPersonalNew).performClick();
        InvoiceAddressActivity form = form(R.id.inputAddressAddress, "Via Roma 1", R.id.inputAddressCap, "00100",
                R.id.inputAddressCity, "Roma", R.id.inputAddressState, "RM", R.id.inputAddressLastName, "Rossi", R.id.inputAddressFiscalCode, "RSSNNA80");
        assertEquals(List.of("Billing address", "Fiscal code", "Postcode", "Save"), ScreenTexts.of(form.getWindow().getDecorView(),
                R.id.txtLabelShippingAddress, R.id.txtAddressFiscalCode, R.id.txtAddressCap, R.id.btnAddressSave));
        // First name is the one required field left empty, so the form refuses on it.
        refused(form, R.id.inputAddressFirstName, empty);
        ((EditText) form.findViewById(R.id.inputAddressFirstName)).setText("Anna");
        refused(form, R.id.inputAddressFiscalCode, invoices.getString(R.string.INVALID_CF));
        ((EditText) form.findViewById(R.id.inputAddressFiscalCode)).setText("rssnna80a41h501u");
        page = submit(form, R.id.btnAddressSave);
        // A company address needs a PEC or a valid SDI code.
        page.findViewById(R.id.btnAddressCompanyNew).performClick();
        form = form(R.id.inputAddressAddress, "Corso Milano 20", R.id.inputAddressCap, "20121", R.id.inputAddressCity, "Milano",
                R.id.inputAddressState, "MI", R.id.inputCompanyName, "Rossi Srl", R.id.inputAddressVat, "01234567890", R.id.inputAddressFiscalCode, "01234567890");
        // Neither PEC nor SDI is typed, so saving is refused on the SDI field with the empty-field
        // message.
        refused(form, R.id.inputAddressSDI, empty);
        ((EditText) form.findViewById(R.id.inputAddressSDI)).setText("ABC1234");
        page = submit(form, R.id.btnAddressSave);
        ListView personal = addresses(page, R.id.lvPersonalBillingAddress, 1);
        ListView company = addresses(page, R.id.lvCompanyBillingAddress, 1);
        assertEquals(View.GONE, page.findViewById(R.id.personalEmptyView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.companyEmptyView).getVisibility());
        // A company address is listed as its company name followed by its street.
        assertEquals("Rossi Srl, Corso Milano 20", company.getAdapter().getItem(0).toString());
        // Edit the personal one: the form opens filled; the city changes.
        personal.getAdapter().getView(0, null, personal).performClick();
        // The tap above used a fresh row view from the adapter; form takes the edit form that tap
        // started and types only the city.
        form = form(R.id.inputAddressCity, "Fiumicino");
        page = submit(form, R.id.btnAddressSave);
        // The personal address was saved first, so it is entry 0 of the backend list.
        assertEquals("Fiumicino", rule.backend.store.list("invoice_addresses").get(0).getAsJsonObject().get("city").getAsString());
        // Delete the company one.
        company = addresses(page, R.id.lvCompanyBillingAddress, 1);
        company.getAdapter().getView(0, null, company).performClick();
        // Opens the company address's form, types nothing and deletes; the company list must then
        // be empty.
        addresses(submit(form(), R.id.btnAddressDelete), R.id.lvCompanyBillingAddress, 0);
        // Only the personal address is left in the backend.
        assertEquals(1, rule.backend.store.list("invoice_addresses").size());
    }

    @Test
    public void openVoucherDocuments() throws Exception {
        anna = 1;
        store("purchased_cards", "{user_id:$,name:'Pizza',coupon_value:25,coupon_link:'" + PROD + "voucherbymail/71'}");
        store("purchased_cards", "{user_id:$,name:'Cinema',coupon_value:10,coupon_link:'" + PROD + "genericvoucherview/72'}");
        open("it", "SECTION_INVOICES");
        // One day before now, used as a start date that has already passed.
        Date past = new Date(System.currentTimeMillis() - 86_400_000L);
        // 400 days after now, used as an end date; also used as a start date for a card that is
        // not active yet.
        Date later = new Date(System.currentTimeMillis() + 400 * 86_400_000L);
        // As a purchased card's row reports a tap (InvoicesActivity is its VoucherClickListener).
        invoices.onVoucherClick(ProductType.DIGITAL, OfferType.MAIL, PROD + "voucherbymail/71", past, later);
        // A MAIL card is not opened. The screen shows the e-mail message, built from two strings,
        // and the backend records a mail naming the card whose link was tapped.
        assertEquals(invoices.getString(R.string.alert_download_voucher_sent_email) + invoices.getString(R.string.alert_download_voucher_check_email), nextDialog());
        assertEquals("Pizza", rule.backend.store.list("voucher_mails").get(0).getAsJsonObject().get("voucher").getAsString());
        // A CLASSIC card with a past start opens the PDF viewer on its link.
        invoices.onVoucherClick(ProductType.DIGITAL, OfferType.CLASSIC, PROD + "genericvoucherview/72", past, later);
        assertPdf("api/genericvoucherview/72", "Cinema");
        // A card not active yet is told, not opened.
        invoices.onVoucherClick(ProductType.DIGITAL, OfferType.CLASSIC, PROD + "genericvoucherview/72", later, later);
        // Only the start is compared, since the alert goes on past the activation text.
        assertTrue(nextDialog().startsWith(invoices.getString(R.string.alert_activation_card)));
        // The SXC card of the user's country.
        FirebaseRemoteConfig.publish("sxc_cards", "{\"it\": 21, \"es\": 22}");
        invoices.onSmartVoucherClick();
        BackendRule.waitFor("card", () -> shadowOf(invoices).peekNextStartedActivity() != null);
        Intent card = shadowOf(invoices).getNextStartedActivity();
        // Class name and offer id are joined into one string so a single assertion checks both; a
        // missing extra gives -1.
        assertEquals(SmartVoucherActivity.class.getName() + 21, card.getComponent().getClassName() + card.getIntExtra("OFFER_ID", -1));
    }
}
