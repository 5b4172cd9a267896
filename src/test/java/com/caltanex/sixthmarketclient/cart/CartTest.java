package com.caltanex.sixthmarketclient.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.cart.Checkout;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.smartvoucher.SmartVoucherActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.SessionManager;

/** K1: the cart filled from a voucher shows its item; a quantity changes, a refused one goes back; checkout asks the tax code and the e-mail check first. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Rule public BackendRule rule = new BackendRule();

    /** A user of the country given whose e-mail is confirmed (canShop "1") or not ("0"). */
    static ShellSession user(BackendRule rule, String email, String country, String canShop) {
        ShellSession session = ShellSession.of(rule, email, "Carla", "Verdi", country);
        session.user.addProperty("can_shop", canShop);
        Context context = RuntimeEnvironment.getApplication();
        UserProfile profile = SessionManager.getProfile(context);
        profile.canShop = canShop;
        SessionManager.setProfile(context, profile);
        // The home screen has been seen once: it keeps the wallet summary the cart rows read.
        ShellSession.openMain();
        BackendRule.waitFor("home", () -> SessionManager.getExtraProfile(context) != null);
        return session;
    }

    /** Buys one card of the offer into the cart as SmartVoucherActivity does; returns the main screen's intent. */
    static Intent addToCart(int offerId) {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.marketplace.example/smartvoucher/" + offerId + "/52271/overview"));
        link.setClass(RuntimeEnvironment.getApplication(), SmartVoucherActivity.class);
        SmartVoucherActivity voucher = Robolectric.buildActivity(SmartVoucherActivity.class, link).setup().get();
        BackendRule.waitFor("the offer", () -> voucher.findViewById(R.id.nav_host_fragment).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        voucher.findViewById(R.id.btnContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BackendRule.waitFor("the amounts", () -> voucher.findViewById(R.id.txtTotal) != null
                && ((TextView) voucher.findViewById(R.id.txtTotal)).getText().toString().startsWith("€"));
        voucher.findViewById(R.id.btnContinue).performClick();
        BackendRule.waitFor("the cart", voucher::isFinishing);
        return shadowOf(voucher).getNextStartedActivity();
    }

    /** The main screen on its cart tab, once the cart has arrived. */
    static MainActivity openCart(Intent main, int items) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).create().visible().start().postCreate(null).resume().get();
        BackendRule.waitFor("the cart", () -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view_cart);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == items;
        });
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Spinner quantity(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view_cart);
        return list.getChildAt(0).findViewById(R.id.spinnerCartQuantity);
    }

    private JsonObject stored(int userId) {
        for (JsonElement e : rule.backend.store.list("cart")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(String.valueOf(userId))) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void quantitiesChangeAndCheckoutAsksTaxCodeAndConfirmedEmail() {
        ShellSession session = user(rule, "carla@example.com", "it", "0");
        MainActivity main = openCart(addToCart(21), 1);
        assertEquals("Pizzeria Roma 25.00", ((TextView) main.findViewById(R.id.txtCartPremiumTitle)).getText().toString());
        assertEquals(main.getString(R.string.label_sxc_ticket), ((TextView) main.findViewById(R.id.labelSxcTicket)).getText().toString());

        // 1 -> 2 cards: the backend stores it and the row shows the new total.
        quantity(main).setSelection(2);
        BackendRule.waitFor("quantity 2", () -> stored(session.id).get("quantity").getAsInt() == 2
                && ((TextView) main.findViewById(R.id.txtTotalWithCp)).getText().toString().contains("50"));
        // 2 -> 4 cards: offer 21 allows 3 a user; the code's dialog tells it and closing it puts 2 back.
        quantity(main).setSelection(4);
        BackendRule.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PURCHASE_LIMIT_REACHED", shadowOf(refused).getMessage().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", quantity(main).getSelectedItem().toString());
        assertEquals(2, stored(session.id).get("quantity").getAsInt());

        // Checkout in Italy asks the tax code first: a wrong one is refused, a right one is stored.
        main.findViewById(R.id.btnCheckout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog taxDialog = ShadowDialog.getLatestDialog();
        EditText code = taxDialog.findViewById(R.id.input);
        code.setText("RSSMRA80");
        taxDialog.findViewById(R.id.primaryButton).performClick();
        BackendRule.waitFor("the refusal", () -> code.getError() != null);
        assertEquals(main.getString(R.string.label_tax_code_not_valid), code.getError().toString());
        code.setText("RSSMRA80A01H501U");
        taxDialog.findViewById(R.id.primaryButton).performClick();
        BackendRule.waitFor("the tax code", () -> !taxDialog.isShowing());
        assertEquals("RSSMRA80A01H501U", rule.backend.store.list("tax_codes").get(0).getAsJsonObject().get("ssn").getAsString());

        // The e-mail is not confirmed yet: the code offers to send it again.
        main.findViewById(R.id.btnCheckout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog resend = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.label_resend), ((TextView) resend.findViewById(R.id.primaryButton)).getText().toString());
        resend.findViewById(R.id.primaryButton).performClick();
        BackendRule.waitFor("the e-mail", () -> rule.backend.store.list("verification_emails").size() == 1);

        // Once confirmed (the profile says so), checkout opens with the cart.
        user(rule, "carla2@example.com", "us", "1");
        MainActivity us = openCart(addToCart(21), 1);
        us.findViewById(R.id.btnCheckout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(us).getNextStartedActivity();
        while (next != null && !CheckoutActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(us).getNextStartedActivity();
        }
        assertNotNull(next);
        Checkout cart = (Checkout) next.getSerializableExtra("EXTRA_CART");
        assertEquals(1, cart.cart.size());
        assertEquals(2500, cart.totalToPay);
    }
}
