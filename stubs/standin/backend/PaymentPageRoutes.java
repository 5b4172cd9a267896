// Stand-in backend: the calls of the hosted payment pages (EzPay, Monei, PayHub, Stripe), payment results and ratings.
//
// The payment store (shared with CartRoutes' checkout, which calls pending(...) and pageUrl(...)):
// - "payments" {user_id, txn_id, gateway ("ezpay", "monei", "payhub", "stripe", "connexpay"), amount (hundredths),
//   currency, status, items (the cart's items), page_id (Monei's payment id)}. status is "pending" when the
//   payment starts and stays so: nothing here pays. Only a test's own call sets it to "paid" or "refused".
// - Each payment has a hosted page (pageUrl). The page answers from the stored status: while pending it shows
//   the amount and waits; once paid or refused it sends the browser on, with location.replace("URL"), to the
//   address redirect(...) gives: what the app's WebView watches for.
//   ezpay:  .../api/ezpay/buyspecialvoucher_success?txn_id=&code=101&status=OK (or buyspecialvoucher_cancel, code 102 KO)
//   monei, stripe: caltanex://payment?code=101&status=OK&txn_id= (refused: code=102&status=KO)
//   payhub: the card is taken and the payment goes on in the background: the page sends the browser to
//   caltanex://payment?code=103&status=PROCESSING&txn_id= while pending; the result comes as a push message
//   (notification_type result_payment_payhub, code, status, transactionId), which the stand-in does not send.
// - "transaction_comments" {user_id, transaction_id, voucher_id, shop_id, rating}: purchase ratings (K9).
// - A shared rating becomes a feed post in "posts" (the list FeedRoutes/PostRoutes keep), share_type "TXN".
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PaymentPageRoutes {
    private static final String PAY = "paycentral.marketplace.example";
    private static final String PROD = "prod.marketplace.example";
    /** The host of PayRepository's gateway calls outside the US (pay-us.example in the US). */
    private static final String GATEWAYS = "pay-central.example";

    private PaymentPageRoutes() {
    }

    /** A new pending payment of the user's cart (CartRoutes.checkout's answer) through a gateway. */
    static JsonObject pending(Store s, JsonObject user, String gateway, JsonObject cart) {
        JsonObject payment = new JsonObject();
        payment.addProperty("user_id", HomeRoutes.id(user));
        payment.addProperty("txn_id", String.valueOf(7000 + s.list("payments").size() + 1));
        payment.addProperty("gateway", gateway);
        payment.addProperty("amount", cart.get("totalToPay").getAsInt());
        payment.addProperty("currency", cart.get("currency").getAsString());
        payment.addProperty("status", "pending");
        payment.add("items", cart.getAsJsonArray("cart").deepCopy());
        payment.addProperty("page_id", java.util.UUID.randomUUID().toString().replace("-", ""));
        s.list("payments").add(payment);
        return payment;
    }

    /** The address of the payment's hosted page. */
    static String pageUrl(JsonObject payment) {
        String txn = payment.get("txn_id").getAsString();
        switch (payment.get("gateway").getAsString()) {
            case "ezpay": return "https://" + PAY + "/api/ezpay/pay/" + txn;
            case "monei": return "https://prod.example/monei-payment-mobile?id=" + payment.get("page_id").getAsString();
            default: return "https://" + GATEWAYS + "/api/payment/" + payment.get("gateway").getAsString() + "/page/" + txn;
        }
    }

    /** Where the page sends the browser for the stored status, or null while it waits. */
    static String redirect(JsonObject payment) {
        String status = payment.get("status").getAsString();
        String txn = payment.get("txn_id").getAsString();
        boolean paid = status.equals("paid");
        if (payment.get("gateway").getAsString().equals("ezpay")) {
            if (status.equals("pending")) return null;
            return "https://" + PAY + "/api/ezpay/buyspecialvoucher_" + (paid ? "success" : "cancel")
                    + "?txn_id=" + txn + (paid ? "&code=101&status=OK" : "&code=102&status=KO");
        }
        if (status.equals("pending")) {
            return payment.get("gateway").getAsString().equals("payhub") ? "caltanex://payment?code=103&status=PROCESSING&txn_id=" + txn : null;
        }
        return "caltanex://payment?code=" + (paid ? "101&status=OK" : "102&status=KO") + "&txn_id=" + txn;
    }

    private static JsonObject find(Store s, String field, String value) {
        for (JsonElement e : s.list("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (value != null && p.has(field) && value.equals(p.get(field).getAsString())) return p;
        }
        return null;
    }

    private static Reply page(JsonObject payment) {
        if (payment == null) return Reply.text("<html><body><p>Payment not found</p></body></html>", "text/html; charset=utf-8");
        String next = redirect(payment);
        String body = "<html><head><title>Payment " + payment.get("txn_id").getAsString() + "</title>"
                + (next == null ? "" : "<script>location.replace(\"" + next + "\")</script>") + "</head><body>"
                + "<p>Amount: " + String.format(java.util.Locale.ROOT, "%.2f", payment.get("amount").getAsInt() / 100.0)
                + " " + payment.get("currency").getAsString() + "</p>"
                + "<p>Status: " + payment.get("status").getAsString() + "</p></body></html>";
        return Reply.text(body, "text/html; charset=utf-8");
    }

    static void install(Backend b) {
        Store s = b.store;

        // K7 the hosted pages.
        b.on("GET", PAY, "api/ezpay/pay/*", r -> page(find(s, "txn_id", r.path.substring(r.path.lastIndexOf('/') + 1))));
        b.on("GET", GATEWAYS, "api/payment/*/page/*", r -> page(find(s, "txn_id", r.path.substring(r.path.lastIndexOf('/') + 1))));
        // Monei's page needs the session of the payment's owner (CartViewModel sends it along).
        b.on("GET", "prod.example", "monei-payment-mobile", r -> {
            JsonObject payment = find(s, "page_id", r.query.get("id"));
            JsonObject user = s.userOfToken(r.query.get("access_token"));
            if (payment != null && (user == null || HomeRoutes.id(user) != payment.get("user_id").getAsInt())) payment = null;
            return page(payment);
        });

        // K7 Monei: a pending payment of the cart; the app opens its page with the id.
        b.on("POST", GATEWAYS, "api/payment/monei/create", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject cart = CartRoutes.checkout(s, user);
            if (cart.get("totalToPay").getAsInt() == 0) return Reply.envelope(1051, "CART_EMPTY", null);
            JsonObject data = new JsonObject();
            data.addProperty("id", pending(s, user, "monei", cart).get("page_id").getAsString());
            return Reply.envelope(101, "SUCCESS", data);
        });

        // K7 PayHub: a pending payment of the cart; the answer is the script that opens its page.
        b.on("POST", GATEWAYS, "api/payment/payhub/create", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject cart = CartRoutes.checkout(s, user);
            if (cart.get("totalToPay").getAsInt() == 0) return Reply.status(400, "{\"message\":\"CART_EMPTY\"}");
            return Reply.text("<script>location.replace(\"" + pageUrl(pending(s, user, "payhub", cart)) + "\")</script>", "text/html; charset=utf-8");
        });

        // K9 a rating of a bought voucher shared as a feed post; a voucher already shared answers 78.
        b.on("POST", PROD, "api/storeposts", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject share = r.reqObj();
            String txn = HomeRoutes.text(share, "transaction_id");
            String voucherId = HomeRoutes.text(share, "voucher_id");
            JsonObject bought = null;
            for (JsonObject v : HomeRoutes.entries(s, "transaction_vouchers", HomeRoutes.id(user))) {
                if (txn.equals(HomeRoutes.text(v, "transaction_id")) && voucherId.equals(HomeRoutes.text(v, "voucherId"))) bought = v;
            }
            if (bought == null) return Reply.envelope("404", "ERROR", new com.google.gson.JsonPrimitive("RECORD_DOES_NOT_EXISTS"));
            for (JsonObject post : HomeRoutes.entries(s, "posts", HomeRoutes.id(user))) {
                if (txn.equals(HomeRoutes.text(post, "transaction_id")) && voucherId.equals(HomeRoutes.text(post, "voucher_id"))) {
                    return Reply.envelope("78", "ALREADY_SHARED", null);
                }
            }
            JsonObject post = PostRoutes.newPost(s, user);
            post.addProperty("description", HomeRoutes.text(share, "post_desc"));
            post.addProperty("share_type", "TXN");
            post.addProperty("transaction_id", txn);
            post.addProperty("voucher_id", voucherId);
            post.addProperty("store_id", HomeRoutes.text(share, "store_id"));
            post.addProperty("customer_voting", share.has("customer_voting") ? share.get("customer_voting").getAsInt() : 0);
            JsonObject voucher = new JsonObject();
            voucher.addProperty("voucher_name", HomeRoutes.text(bought, "voucherName"));
            voucher.addProperty("image", HomeRoutes.text(bought, "imagePath"));
            post.add("voucher_info", voucher);
            s.list("posts").add(post);
            return Reply.success(post);
        });

        // K9 the rating of a bought voucher kept with its transaction.
        b.on("POST", PROD, "api/addtransactioncomments", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject comment = new JsonObject();
            comment.addProperty("user_id", HomeRoutes.id(user));
            for (String f : new String[]{"transaction_id", "voucher_id", "shop_id", "rating"}) comment.addProperty(f, r.field(f));
            s.list("transaction_comments").add(comment);
            return Reply.success(null);
        });
    }
}
