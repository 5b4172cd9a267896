// Stand-in backend: the calls of paying a bill or a top-up: premium bundles and payment orders.
// State:
// - The offers paid for (the bill payments offer, the operators' top-ups) and their premium bundles (P6)
//   are OnlinePayRoutes' entries of VoucherRoutes' "voucher_offers"; an order's premiums are priced there.
// - "bill_orders" {user_id, order_id, purchase_type ("paytipper" or "recharge"), status, txn_id, to_pay
//   (hundredths, fee included, less the tickets and income used), request (the app's PaymentRequest)}:
//   made by paytipper/create or recharge/create (P7), "pending" from then on; payment/payhub/create opens
//   a pending PayHub payment (PaymentPageRoutes' "payments") for the caller's last order without one.
// - Nothing here pays: only a test's own call pay(store, txn_id) marks the payment and its order paid and
//   files a paid bill in InvoiceRoutes' "paid_bills" (P8: the list the invoices screen caches in Room),
//   or a top-up in its "topups".
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class BillCheckoutRoutes {
    private static final String PAY = "paycentral.marketplace.example";
    /** The flat fee of a bill payment (hundredths), as CheckoutViewModel adds it. */
    private static final int BILL_FEE = 200;

    private BillCheckoutRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
        // P7 the order of a bill (paytipper) or a top-up (recharge): one PaymentRequest in reqObj.cart.
        b.on("POST", PAY, "api/paytipper/create", r -> order(s, r, "paytipper"));
        b.on("POST", PAY, "api/recharge/create", r -> order(s, r, "recharge"));

        // P7 the PayHub payment of the caller's last order: the answer is the script that opens its page.
        b.on("POST", PAY, "api/payment/payhub/create", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            String type = r.field("purchaseType");
            JsonObject order = null;
            for (JsonObject o : HomeRoutes.entries(s, "bill_orders", HomeRoutes.id(user))) {
                if (o.get("purchase_type").getAsString().equals(type) && !o.has("txn_id")) order = o;
            }
            if (order == null) return Reply.status(400, "{\"message\":\"NO_ORDER\"}");
            JsonObject cart = new JsonObject();
            cart.addProperty("totalToPay", order.get("to_pay").getAsInt());
            cart.addProperty("currency", "EUR");
            JsonArray items = new JsonArray();
            items.add(order.get("request"));
            cart.add("cart", items);
            JsonObject payment = PaymentPageRoutes.pending(s, user, "payhub", cart);
            order.addProperty("txn_id", payment.get("txn_id").getAsString());
            return Reply.text("<script>location.replace(\"" + PaymentPageRoutes.pageUrl(payment) + "\")</script>", "text/html; charset=utf-8");
        });
    }

    /**
     * A test's own call: the payment of that transaction and its order are paid, and the order becomes a paid
     * bill of "paid_bills" or a top-up of "topups" (InvoiceRoutes' forms), which it returns.
     */
    public static JsonObject pay(Store s, String txnId) {
        JsonObject order = null;
        for (JsonElement e : s.list("bill_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("txn_id") && o.get("txn_id").getAsString().equals(txnId)) order = o;
        }
        if (order == null) throw new IllegalArgumentException("no order of transaction " + txnId);
        for (JsonElement e : s.list("payments")) {
            if (e.getAsJsonObject().get("txn_id").getAsString().equals(txnId)) e.getAsJsonObject().addProperty("status", "paid");
        }
        order.addProperty("status", "paid");
        JsonObject request = order.getAsJsonObject("request");
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date());
        if (!order.get("purchase_type").getAsString().equals("paytipper")) {
            // A top-up becomes a purchased top-up of InvoiceRoutes' "topups".
            JsonObject topup = new JsonObject();
            topup.addProperty("user_id", order.get("user_id").getAsString());
            topup.addProperty("id", order.get("order_id").getAsString());
            topup.addProperty("amount", String.valueOf(request.get("amount").getAsInt()));
            topup.addProperty("date", now);
            topup.addProperty("phoneNumber", HomeRoutes.text(request, "phone_number"));
            topup.addProperty("link", "https://prod.marketplace.example/api/download/topup/" + order.get("order_id").getAsString());
            s.list("topups").add(topup);
            return topup;
        }
        String type = HomeRoutes.text(request, "pstype");
        String id = order.get("order_id").getAsString();
        JsonObject bill = new JsonObject();
        bill.addProperty("user_id", order.get("user_id").getAsString());
        bill.addProperty("id", id);
        bill.addProperty("transaction_id", id);
        bill.addProperty("pstype", type.equals("bollettino") ? "bulletin" : type);
        String code = type.equals("bollettino") ? HomeRoutes.text(request, "code") : HomeRoutes.text(request, "idmavrav");
        bill.addProperty("name", (type.equals("bollettino") ? "Bollettino" : type.toUpperCase(java.util.Locale.ROOT)) + " " + code);
        bill.addProperty("coupon_value", request.get("amount").getAsInt() / 100.0);
        bill.addProperty("currency_symbol", "€");
        JsonObject date = new JsonObject();
        date.addProperty("date", now + ".000000");
        bill.add("purchase_date", date);
        bill.addProperty("ccp", HomeRoutes.text(request, "ccp"));
        bill.addProperty("reason", HomeRoutes.text(request, "reason"));
        bill.addProperty("idmavrav", HomeRoutes.text(request, "idmavrav"));
        bill.addProperty("coupon_link", "https://prod.marketplace.example/api/download/bill/" + id);
        s.list("paid_bills").add(bill);
        return bill;
    }

    /**
     * Stores a pending order. A bill is refused when its code (MAV/RAV code, or postal account and code) is
     * missing or was already paid; the amount must be above 0 and at most 1000 euro.
     */
    private static Reply order(Store s, Request r, String purchaseType) {
        JsonObject user = HomeRoutes.caller(s, r);
        if (user == null) return AuthRoutes.invalidGrant();
        int userId = HomeRoutes.id(user);
        if (!AuthRoutes.deviceActive(s, userId, r.field("hash"))) return Reply.envelope(1090, "DEVICE_NOT_REGISTERED", null);
        JsonArray cart = r.reqObj().getAsJsonArray("cart");
        if (cart == null || cart.size() != 1) return Reply.envelope(1001, "INVALID_REQUEST", null);
        JsonObject request = cart.get(0).getAsJsonObject();
        int amount = request.has("amount") ? request.get("amount").getAsInt() : 0;
        if (amount <= 0 || amount > 100000) return Reply.envelope(1003, "INVALID_AMOUNT", null);
        boolean bill = purchaseType.equals("paytipper");
        if (bill) {
            String key = billKey(request);
            if (key == null) return Reply.envelope(1001, "INVALID_REQUEST", null);
            for (JsonObject o : HomeRoutes.entries(s, "bill_orders", userId)) {
                if (o.get("status").getAsString().equals("paid") && key.equals(billKey(o.getAsJsonObject("request")))) {
                    return Reply.envelope(1002, "BILL_ALREADY_PAID", null);
                }
            }
        }
        // The premiums bought with the bill are priced from the bill offer's bundle.
        int total = amount;
        JsonObject offer = VoucherRoutes.find(s, HomeRoutes.text(request, "offer_id"));
        if (request.has("premiumData") && request.getAsJsonArray("premiumData").size() > 0) {
            if (offer == null) return Reply.envelope(1001, "OFFER_NOT_FOUND", null);
            for (JsonElement p : request.getAsJsonArray("premiumData")) {
                JsonObject premium = premiumOf(offer, HomeRoutes.text(p.getAsJsonObject(), "itemName"));
                if (premium == null) return Reply.envelope(1001, "PREMIUM_NOT_FOUND", null);
                total += premium.get("voucherPrice").getAsInt();
            }
        }
        // Tickets first, then the card's income, as the checkout screen counts them.
        if (request.has("use_ticket") && request.get("use_ticket").getAsBoolean()) {
            total -= Math.min(total, HomeRoutes.balance(s, "ticket_balances", user).get("amount").getAsInt());
        }
        if (request.has("use_card") && request.get("use_card").getAsBoolean()) {
            total -= Math.min(total, HomeRoutes.balance(s, "card_balances", user).get("amount").getAsInt());
        }
        JsonObject order = new JsonObject();
        order.addProperty("user_id", String.valueOf(userId));
        order.addProperty("order_id", String.valueOf(nextId(s)));
        order.addProperty("purchase_type", purchaseType);
        order.addProperty("status", "pending");
        order.addProperty("to_pay", total + (bill ? BILL_FEE : 0));
        order.add("request", request.deepCopy());
        s.list("bill_orders").add(order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.get("order_id").getAsString());
        return Reply.envelope(101, "SUCCESS", data);
    }

    /** What names a bill: the MAV/RAV code, or the postal account and the bill's code; null when missing. */
    private static String billKey(JsonObject request) {
        String operation = HomeRoutes.text(request, "operation_type");
        String key = operation.equals("1") ? HomeRoutes.text(request, "ccp") + "/" + HomeRoutes.text(request, "code") : HomeRoutes.text(request, "idmavrav");
        return key.isEmpty() || key.startsWith("/") || key.endsWith("/") ? null : operation + ":" + key;
    }

    private static int nextId(Store s) {
        int max = 800;
        for (String list : new String[]{"bill_orders", "paid_bills", "topups"}) {
            for (JsonElement e : s.list(list)) {
                JsonObject o = e.getAsJsonObject();
                String id = HomeRoutes.text(o, o.has("order_id") ? "order_id" : "id");
                try {
                    max = Math.max(max, Integer.parseInt(id));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers take no part in numbering
                }
            }
        }
        return max + 1;
    }

    private static JsonObject premiumOf(JsonObject offer, String cardId) {
        for (JsonElement section : offer.getAsJsonObject("extra_information").getAsJsonArray("bundle")) {
            for (JsonElement p : section.getAsJsonObject().getAsJsonArray("data")) {
                if (HomeRoutes.text(p.getAsJsonObject(), "voucherCardId").equals(cardId)) return p.getAsJsonObject();
            }
        }
        return null;
    }
}
