/*
 * Drives the home screen of the main activity against the rule's in-memory backend. Each test
 * seeds per-user rows into store lists: wallet, balances, savings, spending gauge, purchased
 * cards, best sellers and blog posts. It then checks the texts, the savings chart, the loaded
 * pictures and the navigation the home shows. The first test runs two users one after the other in
 * the same backend, so each must see only his own rows, with his country choosing sections and
 * best sellers. Other tests check the WalletActivity TAB extra, the US layout, and the SMS PIN
 * dialog on an unconfirmed device; native graphics mode lets the chart and picture be read as
 * pixels.
 */
package com.caltanex.sixthmarketclient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ScreenTexts;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.wallet.WalletActivity;
import com.caltanex.sixthmarketclient.widget.UserInfoCardView;
import com.caltanex.sixthmarketclient.widget.WalletBalanceView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The home dashboard shows what the server holds for the signed-in user, and its tiles and cards open the wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeDashboardTest {
    /**
     * Fresh backend per test; every seeding helper writes into its store lists.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void eachUserSeesHisOwnDashboard() {
        // Anna (Italy): savings this month and a higher one last month, 120 spent this month, two cards.
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi", "it");
        // Anna has the welcome-credit flag, so her home must show the welcome button, while Bruno,
        // without it, must not see it.
        anna.user.addProperty("has_user_welcome_credits", true);
        // 240 points, level 3, credits "15.5", 1999 cents on cards and 1200 on tickets, expected
        // below as 240, 3, € 15.50, € 19.99 and € 12.00.
        wallet(anna.id, 240, 3, "15.5", 1999, 1200);
        // This month uses 10.0 at 5%, last month 16.0 at 8%, so last month is higher in both
        // values and the chart peak should sit at x = 4.
        saving(anna.id, 0, 10.0, 5.0);
        saving(anna.id, 1, 16.0, 8.0);
        // 120 spent with 9 days left; the gauge is expected to show 120 between 100€ and 150€,
        // with Extra profit 2.
        gauge(anna.id, "120", "9");
        card(anna.id, "Pizza card", 25);
        card(anna.id, "Cinema card", 10);
        // One best seller per country; each user must see only the one matching his own country
        // code.
        bestseller("it", "Trattoria Sole");
        bestseller("de", "Berliner Buch");
        // A third blog post with its picture on the blog's server.
        JsonObject post = new JsonObject();
        post.addProperty("title", "Summer sale");
        post.addProperty("link", "https://blog.shop.example/summer-sale");
        post.addProperty("pubDate", "Wed, 09 Dec 2026 18:30:00 +0000");
        // The description carries the timestamp text that the third blog row is expected to show
        // in month, day and hour form.
        post.addProperty("description", "2026-12-09 18:30:00");
        // content:encoded holds only the picture URL on the blog host, and the media entry added
        // next serves that path.
        post.addProperty("content:encoded", "https://blog.shop.example/wp-content/uploads/sale.png");
        rule.backend.store.list("blog_posts").add(post);
        // Serves a solid-colour 8 by 8 PNG at the path the post links to, so the loaded picture
        // can be checked by a pixel.
        rule.backend.store.list("media").add(png("wp-content/uploads/sale.png"));
        MainActivity main = ShellSession.openMain();
        // Argument order is points, level, credits, card balance, ticket.
        assertDashboard(main, "240", "3", "€ 15.50", "€ 19.99", "€ 12.00");
        // Italian users get the premium and Italy-only sections, read through their title labels.
        assertEquals(List.of("Premium vouchers", "Only in Italy"), ScreenTexts.of(main.getWindow().getDecorView(), R.id.labelPremiumTitle, R.id.labelItalianSection));
        // 5.00% this month, 8.00% last month, total 26.00 = 10 + 16, peak at x = 4.
        assertSavings(main, "5.00%", "8.00%", "26.00", 4);
        assertGauge(main, "120", "100€", "150€", "9 days", "Extra profit 2");
        // Cards are expected in the order they were seeded.
        assertEquals(List.of("Pizza card", "Cinema card"), texts(main.findViewById(R.id.recyclerViewMyCards), ViewIds.txtName, 2));
        assertEquals(List.of("€ 25.00", "€ 10.00"), texts(main.findViewById(R.id.recyclerViewMyCards), ViewIds.txtValue, 2));
        assertEquals(List.of("Trattoria Sole"), texts(main.findViewById(R.id.recyclerBestsellers), R.id.title, 1));
        RecyclerView blog = main.findViewById(R.id.recyclerBlog);
        // The seeded post is appended after the two the backend already holds and is expected
        // third, so rows follow store order rather than their times.
        assertEquals(List.of("Saving on every purchase", "The new smart vouchers", "Summer sale"), texts(blog, R.id.txtBlogTitle, 3));
        assertEquals(List.of("Dec 07 | 09:00", "Dec 01 | 09:00", "Dec 09 | 18:30"), texts(blog, R.id.txtBlogDate, 3));
        // Child 2 is the seeded post's row, since the very tall screen of the config lays out all
        // three rows.
        ImageView picture = blog.getChildAt(2).findViewById(R.id.imgBlogImage);
        // Passes once a bitmap is loaded whose top-left pixel equals the colour png() filled,
        // which shows the picture came from the stored media.
        BackendRule.waitFor("blog picture", () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFFF8800);

        View annasWelcome = main.findViewById(R.id.btn_welcome_credit);
        BackendRule.waitFor("Anna's welcome credit", annasWelcome::isShown);

        rule.settle(); // Anna's answers land before Bruno's session is stored

        // Bruno (Germany): his savings three months ago, 260 spent, no card yet: the home says so.
        ShellSession bruno = ShellSession.of(rule, "bruno@example.com", "Bruno", "Weber", "de");
        // 35 points, level 1, credits "2", 500 cents on cards and no ticket balance: € 2.00, €
        // 5.00 and € 0.00.
        wallet(bruno.id, 35, 1, "2", 500, 0);
        // Nothing is seeded for last month, hence 0.00%. The total is 31.00 = 1 + 30, and the 30.0
        // three months ago puts the peak at x = 5 - 3 = 2.
        saving(bruno.id, 0, 1.0, 1.0);
        saving(bruno.id, 3, 30.0, 9.0);
        // 260 spent with 4 days left, expected as 260 between 250€ and 300€, with Extra profit 5.
        gauge(bruno.id, "260", "4");
        // Reopens the home so it loads as Bruno, whose session was stored after Anna's answers had
        // settled.
        main = ShellSession.openMain();
        assertDashboard(main, "35", "1", "€ 2.00", "€ 5.00", "€ 0.00");
        assertSavings(main, "1.00%", "0.00%", "31.00", 2);
        assertGauge(main, "260", "250€", "300€", "4 days", "Extra profit 5");
        // An effectively final copy for the lambda, since main is reassigned.
        MainActivity bMain = main;
        // With no purchased card, the show-all label must switch to the no-card text.
        BackendRule.waitFor("no cards", () -> bMain.getString(R.string.label_no_card_purchased)
                .equals(((TextView) bMain.findViewById(R.id.labelShowAll)).getText().toString()));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerViewMyCards)).getAdapter().getItemCount());
        assertEquals(List.of("Berliner Buch"), texts(main.findViewById(R.id.recyclerBestsellers), R.id.title, 1));
        // Lets pending answers land, so a late welcome-credit result would already be visible
        // before the check.
        rule.settle();
        assertFalse(main.findViewById(R.id.btn_welcome_credit).isShown());
    }

    @Test
    public void theTilesOpenTheirWalletTab() {
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi", "it");
        wallet(anna.id, 240, 3, "15.5", 1999, 1200);
        MainActivity main = ShellSession.openMain();
        WalletBalanceView balance = main.findViewById(R.id.walletBalance);
        // Waits until the balance tile shows the card balance, meaning the home data has arrived
        // before any tile is clicked.
        BackendRule.waitFor("home data", () -> balance.getBalance().endsWith("19.99"));
        // Points and credits open the credits tab (0), the card balance tab 3, the ticket tab 4.
        int[][] tiles = {{ViewIds.pointsCard, 0}, {ViewIds.creditsCard, 0}, {ViewIds.balanceCard, 3}, {ViewIds.ticketCard, 4}};
        // Each pair holds a tile's view id and the TAB value its click must send.
        for (int[] tile : tiles) {
            balance.findViewById(tile[0]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each iteration reads the one
            // started by its own click.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(WalletActivity.class.getName(), intent.getComponent().getClassName());
            // The default of -1 makes a missing TAB extra fail instead of passing as tab 0.
            assertEquals(tile[1], intent.getIntExtra("TAB", -1));
        }
    }

    @Test
    public void inTheUsTheBalanceShowsAndThePointsDoNot() {
        // A US user with no wallet seeded; only the layout of the tiles is checked.
        ShellSession.of(rule, "john@example.com", "John", "Smith", "us");
        MainActivity main = ShellSession.openMain();
        UserInfoCardView user = main.findViewById(R.id.userInfoCard);
        // The trimmed full name showing means the home has rendered the user before the tiles are
        // inspected.
        BackendRule.waitFor("home shown", () -> user.getName().trim().equals("John Smith"));
        WalletBalanceView balance = main.findViewById(R.id.walletBalance);
        assertEquals(View.VISIBLE, balance.findViewById(ViewIds.balanceCard).getVisibility());
        assertEquals(View.GONE, balance.findViewById(ViewIds.pointsCard).getVisibility());
    }

    @Test
    public void aPurchasedCardOpensTheCardsOfTheWallet() {
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi", "it");
        card(anna.id, "Pizza card", 25);
        card(anna.id, "Cinema card", 10);
        MainActivity main = ShellSession.openMain();
        RecyclerView cards = main.findViewById(R.id.recyclerViewMyCards);
        for (int i = 0; i < 2; i++) {
            // Called for its wait: both card rows must be laid out before one is clicked.
            texts(cards, ViewIds.txtName, 2);
            cards.getChildAt(i).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(WalletActivity.class.getName(), intent.getComponent().getClassName());
            // Both cards must open the wallet on tab 1, whichever card is clicked.
            assertEquals(1, intent.getIntExtra("TAB", -1));
        }
    }

    @Test
    public void onANewDeviceTheCardsWaitForTheSmsPin() {
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi", "it");
        // The SMS must go to this number.
        anna.user.addProperty("phone_number", "3331234567");
        card(anna.id, "Pizza card", 25);
        // Marking the first stored device inactive is what makes the cards request require the SMS
        // PIN.
        JsonObject device = rule.backend.store.list("devices").get(0).getAsJsonObject();
        device.addProperty("active", false);
        MainActivity main = ShellSession.openMain();
        // The cards answer 1090: the home asks for the PIN sent by SMS to the account's phone.
        BackendRule.waitFor("PIN dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.alert_sms_insertcode), ((TextView) dialog.findViewById(ViewIds.message)).getText().toString());
        // Exactly one SMS must exist by the time the dialog shows.
        assertEquals(1, rule.backend.store.list("sms").size());
        JsonObject sms = rule.backend.store.list("sms").get(0).getAsJsonObject();
        assertEquals("3331234567", sms.get("to").getAsString());
        EditText pin = dialog.findViewById(ViewIds.input);
        // A wrong PIN: the field says so and the device stays unconfirmed.
        pin.setText("99999".equals(sms.get("pin").getAsString()) ? "00000" : "99999");
        dialog.findViewById(ViewIds.primaryButton).performClick();
        BackendRule.waitFor("wrong PIN", () -> pin.getError() != null);
        assertEquals(main.getString(R.string.alert_sms_invalid_pin), pin.getError().toString());
        assertTrue(dialog.isShowing());
        // After a wrong PIN, the same stored device object must still be inactive.
        assertEquals(false, device.get("active").getAsBoolean());
        // The PIN of the SMS confirms this phone, and the home shows the cards again.
        pin.setText(sms.get("pin").getAsString());
        dialog.findViewById(ViewIds.primaryButton).performClick();
        BackendRule.waitFor("PIN accepted", () -> !dialog.isShowing());
        // The correct PIN must flip the stored device to active.
        assertTrue(device.get("active").getAsBoolean());
        // A fresh home must now list the card, since the device is confirmed.
        main = ShellSession.openMain();
        assertEquals(List.of("Pizza card"), texts(main.findViewById(R.id.recyclerViewMyCards), ViewIds.txtName, 1));
    }

    /**
     * Waits for balance, points, ticket and level together, so credits and the info card's points
     * are read only after the data has arrived.
     */
    private static void assertDashboard(MainActivity main, String points, String level, String credits, String balance, String ticket) {
        WalletBalanceView wallet = main.findViewById(R.id.walletBalance);
        UserInfoCardView info = main.findViewById(R.id.userInfoCard);
        BackendRule.waitFor("home data " + points, () -> wallet.getBalance().equals(balance) && points.equals(wallet.getPoints())
                && ticket.equals(wallet.getTicket()) && level.equals(info.getLevel()));
        assertEquals(credits, wallet.getCredits());
        assertEquals(points, info.getPoints());
    }

    /** The month texts, the total and the chart, whose highest point is at x = peak (0 five months ago, 5 this month). */
    private static void assertSavings(MainActivity main, String thisMonth, String lastMonth, String total, int peak) {
        TextView month0 = main.findViewById(R.id.txtMonthSaving0);
        // startsWith lets a suffix follow the percentage in the month text.
        BackendRule.waitFor("savings " + thisMonth, () -> month0.getText().toString().startsWith(thisMonth));
        assertTrue(((TextView) main.findViewById(R.id.txtMonthSaving1)).getText().toString().startsWith(lastMonth));
        assertTrue(((TextView) main.findViewById(R.id.labelHomepageSaving)).getText().toString().contains(total));
        LineChart chart = main.findViewById(R.id.savingsChart);
        // Renders the chart into an offscreen bitmap of its own size; the pixels are real only in
        // native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // Scans columns left to right, searching each only above the topmost drawn pixel found so
        // far. A column takes over the record only if it reaches strictly higher, so the result is
        // the leftmost column of the topmost non-transparent pixel, and -1 if nothing is drawn.
        int highestColumn = -1;
        int highestRow = bitmap.getHeight();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < highestRow; y++) {
                // Shifting right by 24 keeps the alpha byte; any non-zero alpha counts as drawn.
                if (bitmap.getPixel(x, y) >>> 24 != 0) {
                    highestRow = y;
                    highestColumn = x;
                    break;
                }
            }
        }
        // Maps peak index 0 to 5 onto pixel columns. With a bitmap 1101 pixels wide, peak 4
        // expects 4 * 1100 / 5 = 880.
        int expected = peak * (bitmap.getWidth() - 1) / 5;
        // The allowed gap is under a twentieth of the width, about 55 pixels in that example.
        assertTrue("chart peak at " + highestColumn + ", expected near " + expected, Math.abs(highestColumn - expected) < bitmap.getWidth() / 20);
    }

    private static void assertGauge(MainActivity main, String value, String min, String max, String days, String extra) {
        TextView now = main.findViewById(R.id.txtTachimeterValue);
        BackendRule.waitFor("gauge " + value, () -> value.equals(now.getText().toString()));
        assertEquals(min, ((TextView) main.findViewById(R.id.txtTachimeterMin)).getText().toString());
        assertEquals(max, ((TextView) main.findViewById(R.id.txtTachimeterMax)).getText().toString());
        assertEquals(days, ((TextView) main.findViewById(R.id.txtTachimeterDays)).getText().toString());
        assertEquals(extra, ((TextView) main.findViewById(R.id.txtExtraProfit)).getText().toString());
    }

    /** The text of one view in each row of a list, once the list shows that many rows. */
    private static List<String> texts(RecyclerView list, int viewId, int rows) {
        // Counts laid-out children, not adapter items, and needs the exact number, so an extra row
        // times out.
        BackendRule.waitFor(rows + " rows", () -> list.getChildCount() == rows);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(viewId)).getText().toString());
        }
        return out;
    }

    /**
     * Seeds the wallet row plus the card and ticket balances in cents; points fill both points and
     * points_available.
     */
    private void wallet(int id, int points, int level, String credits, int cardCents, int ticketCents) {
        JsonObject wallet = new JsonObject();
        wallet.addProperty("user_id", id);
        wallet.addProperty("user_level", level);
        wallet.addProperty("points", points);
        wallet.addProperty("points_available", points);
        wallet.addProperty("citizen_income_available", credits);
        wallet.addProperty("currency", "EUR");
        wallet.addProperty("currency_symbol", "€");
        rule.backend.store.list("wallets").add(wallet);
        rule.backend.store.list("card_balances").add(amount(id, cardCents));
        rule.backend.store.list("ticket_balances").add(amount(id, ticketCents));
    }

    /** What the user saved the given number of months ago. */
    private void saving(int id, int monthsAgo, double used, double percent) {
        // Month and year are taken from today minus monthsAgo, so the rows follow the run date and
        // line up with the home's relative months.
        LocalDate month = LocalDate.now().minusMonths(monthsAgo);
        JsonObject saving = new JsonObject();
        saving.addProperty("user_id", id);
        saving.addProperty("month", month.getMonthValue());
        saving.addProperty("year", month.getYear());
        saving.addProperty("ci_used", used);
        saving.addProperty("ci_used_perc", percent);
        rule.backend.store.list("savings").add(saving);
    }

    private void gauge(int id, String spent, String daysLeft) {
        JsonObject tachimeter = new JsonObject();
        tachimeter.addProperty("user_id", id);
        tachimeter.addProperty("transaction_amount", spent);
        tachimeter.addProperty("days_left", daysLeft);
        rule.backend.store.list("tachimeter").add(tachimeter);
    }

    private void card(int id, String name, double value) {
        JsonObject card = new JsonObject();
        card.addProperty("user_id", id);
        card.addProperty("name", name);
        card.addProperty("coupon_value", value);
        card.addProperty("currency_symbol", "€");
        card.addProperty("active_date", "2026-11-20 10:00:00");
        // Each card gets its own link, derived from its name's hashCode.
        card.addProperty("coupon_link", "https://vouchers.example/" + name.hashCode());
        rule.backend.store.list("purchased_cards").add(card);
    }

    private void bestseller(String country, String label) {
        JsonObject best = new JsonObject();
        best.addProperty("country", country);
        best.addProperty("promotion_label", label);
        // Fixed application and shop ids; only country and label vary between best sellers.
        best.addProperty("application_id", "7");
        best.addProperty("shop_id", "70");
        rule.backend.store.list("top_selling_vouchers").add(best);
    }

    /** A stored picture (list "media") at this path of its server. */
    private static JsonObject png(String path) {
        // Draws an 8 by 8 bitmap in one colour, compresses it losslessly to PNG, and stores the
        // bytes Base64-encoded with the path and content type.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF8800);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        JsonObject file = new JsonObject();
        file.addProperty("path", path);
        file.addProperty("content_type", "image/png");
        file.addProperty("data", Base64.getEncoder().encodeToString(out.toByteArray()));
        return file;
    }

    /**
     * A balance row for the wallet lists; amount is in cents, so 1999 is shown as € 19.99.
     */
    private static JsonObject amount(int id, int cents) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id);
        o.addProperty("amount", cents);
        return o;
    }
}
