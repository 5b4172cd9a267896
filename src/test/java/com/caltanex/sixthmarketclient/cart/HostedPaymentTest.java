package com.caltanex.sixthmarketclient.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltanex.apilibrary.ApiUrls;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.cart.Checkout;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** K7: each hosted page waits while its payment is pending; once paid it sends the app back with the result. */
@RunWith(RobolectricTestRunner.class)
public class HostedPaymentTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void ezpayAndMoneiPagesReturnThePaidTransactionAndStripeARefusedOne() throws Exception {
        int id = WebPaymentReturnTest.logIn(rule);
        cartItem(rule, id);

        // EzPay (gateway 1): the ezpay checkout hands out the page; its success address carries the result.
        Flow ezpay = new Flow(id, 1, EzPayActivity.class, "URL");
        assertEquals(ezpay.url, shadowOf(ezpay.web).getLastLoadedUrl());
        assertNull(next(ezpay.url)); // pending: the page waits
        shadowOf(ezpay.web).getWebViewClient().onPageStarted(ezpay.web, ezpay.url, null);
        assertFalse(ezpay.screen.isFinishing());
        String txn = pay(rule, "paid");
        shadowOf(ezpay.web).getWebViewClient().onPageStarted(ezpay.web, next(ezpay.url), null);
        assertEquals(txn, shadowOf(ezpay.screen).getResultIntent().getStringExtra("txn_id"));
        assertEquals(txn, ezpay.back(RatingActivity.class).getStringExtra("txn_id"));

        // Monei (gateway 0): the page's caltanex:// address gives the transaction id.
        Flow monei = new Flow(id, 0, MoneiWebviewActivity.class, "web_page_url");
        assertNull(next(monei.url));
        assertFalse(shadowOf(monei.web).getWebViewClient().shouldOverrideUrlLoading(monei.web, monei.url));
        txn = pay(rule, "paid");
        assertTrue(shadowOf(monei.web).getWebViewClient().shouldOverrideUrlLoading(monei.web, next(monei.url)));
        assertEquals(txn, monei.back(RatingActivity.class).getStringExtra("txn_id"));

        // Stripe (gateway sheet's 7) in the PayHub screen: a refused payment shows the code's message.
        Flow stripe = new Flow(id, 7, PayHubActivity.class, "PayHubActivity.INPUT_DATA");
        assertNull(next(stripe.url));
        assertFalse(shadowOf(stripe.web).getWebViewClient().shouldOverrideUrlLoading(stripe.web, request(stripe.url)));
        pay(rule, "refused");
        assertTrue(shadowOf(stripe.web).getWebViewClient().shouldOverrideUrlLoading(stripe.web, request(next(stripe.url))));
        assertNull(stripe.back(RatingActivity.class));
        assertEquals(stripe.checkout.getString(R.string.error_update_payment),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    /** One card of offer 21 in the user's cart, as the voucher screen's add-to-cart stores it. */
    static void cartItem(BackendRule rule, int userId) {
        rule.backend.store.list("cart").add(JsonParser.parseString("{user_id:'" + userId + "',itemId:'1',offer_id:21,card_id:'21-2500',"
                + "itemName:'Pizzeria Roma',quantity:1,minQty:1,maxQty:5,use_credit:0,premium:[]}"));
    }

    /** Checkout with the cart as the cart tab loads it, a gateway chosen (0-2 the selector, 7 the sheet's Stripe), and the page it opens. */
    static final class Flow {
        final CheckoutActivity checkout;
        final ShadowActivity.IntentForResult page;
        final Activity screen;
        final WebView web;
        final String url;

        Flow(int userId, int gateway, Class<? extends Activity> pageClass, String urlExtra) {
            AtomicReference<Checkout> cart = new AtomicReference<>();
            CaltaNexApi.getInstance().getMyCart(RuntimeEnvironment.getApplication(), String.valueOf(userId), cart::set);
            BackendRule.waitFor("the cart", () -> cart.get() != null);
            checkout = Robolectric.buildActivity(CheckoutActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class).putExtra("EXTRA_CART", cart.get())).setup().get();
            if (gateway == 7) checkout.onPaymentSelected(7);
            else checkout.viewModel.getTotalAmount().setValue(gateway);
            // The list of started screens is the app's: earlier ones of other classes are passed over.
            AtomicReference<ShadowActivity.IntentForResult> started = new AtomicReference<>();
            BackendRule.waitFor("the payment page", () -> {
                ShadowActivity.IntentForResult next = shadowOf(checkout).getNextStartedActivityForResult();
                if (next != null && pageClass.getName().equals(next.intent.getComponent().getClassName())) started.set(next);
                return started.get() != null;
            });
            page = started.get();
            // A copy: PayHubActivity puts its result into its own intent.
            screen = Robolectric.buildActivity(pageClass, new Intent(page.intent)).setup().get();
            web = screen.findViewById(R.id.webView);
            url = page.intent.getStringExtra(urlExtra);
        }

        /** The page's result goes back to checkout; returns the screen of that class checkout opens, or null. */
        Intent back(Class<?> next) {
            shadowOf(checkout).receiveResult(page.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            return started(checkout, next);
        }
    }

    /** The test's own call: the newest payment becomes paid (or refused). Returns its transaction id. */
    static String pay(BackendRule rule, String status) {
        JsonObject payment = rule.backend.store.list("payments").get(rule.backend.store.list("payments").size() - 1).getAsJsonObject();
        payment.addProperty("status", status);
        return payment.get("txn_id").getAsString();
    }

    /** The page the stand-in serves at url (or the script a PayHub answer is): where it sends the browser, or null. */
    static String next(String url) throws Exception {
        String html = url;
        if (!url.startsWith("<")) {
            try (InputStream in = new URL(ApiUrls.route(url)).openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Matcher m = Pattern.compile("location\\.replace\\(\"([^\"]+)\"\\)").matcher(html);
        return m.find() ? m.group(1) : null;
    }

    /** The next screen started of that class, or null. */
    static Intent started(Activity activity, Class<?> screen) {
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if (screen.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }
}
