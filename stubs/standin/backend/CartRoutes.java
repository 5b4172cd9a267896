// Stand-in backend: the calls of the cart, checkout, addresses and payment pages.
// State (each entry with user_id):
// - "cart": the items VoucherRoutes' add-to-cart stores; the cart is answered from them with its amounts in
//   hundredths, worked out from the stored offers (card amount x quantity, plus the premium vouchers).
// - "cart_options" {user_id, use_card, use_ticket}: the balance and ticket choices of the checkout; the
//   balance is the list "card_balances", the tickets "ticket_balances" ({user_id, amount} in hundredths).
// - "payment_gateways" {country, gateway}: the gateways offered in a country (allowed_payments).
// - "shipping_addresses" {user_id, id, first_name, last_name, address, zipcode, city, country, email, phone1}.
// - "tax_codes" {user_id, ssn}, "verification_emails" {user_id}: what the cart's checks stored.
// - "payments": every payment started, "pending" (PaymentPageRoutes.pending; nothing is paid here: only a
//   test's own call marks one paid); checkout and Stripe answer the URL of its hosted page (pageUrl).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CartRoutes {
    private static final String PAY = "paycentral.marketplace.example";
    private static final String PROD = "prod.marketplace.example";
    /** The host of PayRepository's gateway calls outside the US (pay-us.example in the US). */
    private static final String GATEWAYS = "pay-central.example";

    private CartRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
        if (s.list("payment_gateways").size() == 0) {
            String[][] gateways = {{"us", "connexpay"}, {"gb", "stripe"}, {"gb", "yapily"}, {"es", "stripe"}, {"de", "stripe"}};
            for (String[] g : gateways) {
                JsonObject o = new JsonObject();
                o.addProperty("country", g[0]);
                o.addProperty("gateway", g[1]);
                s.list("payment_gateways").add(o);
            }
        }

        // K1 the cart, with its amounts (its count is also the cart tab's badge).
        b.on("GET", PAY, "api/cart", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            return Reply.success(checkout(s, user));
        });

        // K1 a new quantity of one item (0 removes it), within the card's limits and the offer's buy limit.
        b.on("PATCH", PAY, "api/cart/item/*", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            String itemId = r.path.substring(r.path.lastIndexOf('/') + 1);
            JsonObject item = null;
            for (JsonObject e : HomeRoutes.entries(s, "cart", HomeRoutes.id(user))) {
                if (e.get("itemId").getAsString().equals(itemId)) item = e;
            }
            if (item == null) return Reply.envelope("1001", "ITEM_NOT_FOUND", null);
            int quantity = r.reqObj().getAsJsonArray("cart").get(0).getAsJsonObject().get("quantity").getAsInt();
            if (quantity == 0) {
                s.list("cart").remove(item);
                return Reply.success(checkout(s, user));
            }
            if (quantity < item.get("minQty").getAsInt() || quantity > item.get("maxQty").getAsInt()) {
                return Reply.envelope("1002", "INVALID_QUANTITY", null);
            }
            JsonObject offer = VoucherRoutes.find(s, item.get("offer_id").getAsString());
            int limit = offer == null ? 0 : offer.getAsJsonObject("promotion_type").get("buyLimit").getAsInt();
            int others = 0;
            for (JsonObject e : HomeRoutes.entries(s, "cart", HomeRoutes.id(user))) {
                if (e != item && e.get("offer_id").equals(item.get("offer_id"))) others += e.get("quantity").getAsInt();
            }
            if (limit > 0 && others + quantity > limit) {
                return Reply.envelope("1155", "PURCHASE_LIMIT_REACHED", null);
            }
            item.addProperty("quantity", quantity);
            return Reply.success(checkout(s, user));
        });

        // K2 use the balance (use_card) or the tickets (use_ticket) for this cart: each needs some left.
        b.on("PATCH", PAY, "api/cart", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject req = r.reqObj();
            boolean useCard = req.has("use_card") && req.get("use_card").getAsBoolean();
            boolean useTicket = req.has("use_ticket") && req.get("use_ticket").getAsBoolean();
            if (useCard && amount(s, "card_balances", user) == 0) return Reply.envelope("1160", "NO_BALANCE_AVAILABLE", null);
            if (useTicket && amount(s, "ticket_balances", user) == 0) return Reply.envelope("1161", "NO_TICKETS_AVAILABLE", null);
            JsonObject options = HomeRoutes.first(s, "cart_options", HomeRoutes.id(user));
            if (options == null) {
                options = new JsonObject();
                options.addProperty("user_id", HomeRoutes.id(user));
                s.list("cart_options").add(options);
            }
            options.addProperty("use_card", useCard);
            options.addProperty("use_ticket", useTicket);
            return Reply.success(checkout(s, user));
        });

        // K1 the tax code asked before the first checkout outside the US: an Italian fiscal code.
        b.on("POST", PROD, "api/updatessnuserservice", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            String ssn = r.field("userssn");
            if (ssn == null || !ssn.toUpperCase().matches("[A-Z]{6}[0-9]{2}[A-Z][0-9]{2}[A-Z][0-9]{3}[A-Z]")) {
                return Reply.envelope("1040", "INVALID_SSN", null);
            }
            JsonObject code = new JsonObject();
            code.addProperty("user_id", HomeRoutes.id(user));
            code.addProperty("ssn", ssn.toUpperCase());
            s.list("tax_codes").add(code);
            return Reply.success(null);
        });

        // K1 the confirmation e-mail again.
        b.on("GET", PROD, "api/getagainverificationtoken", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject sent = new JsonObject();
            sent.addProperty("user_id", HomeRoutes.id(user));
            s.list("verification_emails").add(sent);
            return Reply.success(null);
        });

        // K3 the saved shipping addresses.
        b.on("POST", PAY, "api/getaddressdata", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject data = new JsonObject();
            data.add("shipping", HomeRoutes.array(HomeRoutes.entries(s, "shipping_addresses", HomeRoutes.id(user))));
            return Reply.success(data);
        });

        // K2 the ezpay checkout of the cart: a pending payment and the URL of its hosted page.
        b.on("POST", PAY, "api/checkout", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            if (user.has("can_shop") && user.get("can_shop").getAsString().equals("0")) {
                return Reply.envelope("1050", "USER_CAN_SHOP_KO", null);
            }
            JsonObject cart = checkout(s, user);
            if (cart.getAsJsonArray("cart").size() == 0) return Reply.envelope("1051", "CART_EMPTY", null);
            JsonObject req = r.reqObj();
            JsonObject payment = payment(s, user, req.has("gateway") ? req.get("gateway").getAsString() : "ezpay", cart);
            if (req.has("invoice_id") && !req.get("invoice_id").isJsonNull()) payment.add("invoice_id", req.get("invoice_id"));
            if (req.has("shippingAddress") && req.get("shippingAddress").isJsonObject()) {
                JsonObject address = req.getAsJsonObject("shippingAddress").deepCopy();
                payment.add("shipping_address", address);
                if (req.has("saveAddress") && req.get("saveAddress").getAsInt() == 1 && !address.has("id")) {
                    address.addProperty("user_id", HomeRoutes.id(user));
                    address.addProperty("id", String.valueOf(s.list("shipping_addresses").size() + 1));
                    s.list("shipping_addresses").add(address);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", PaymentPageRoutes.pageUrl(payment));
            return Reply.success(data);
        });

        // K4 the banks Yapily offers in the user's country (list "yapily_banks" {country, id, name}).
        b.on("GET", GATEWAYS, "api/payment/yapily/institutions/*", r -> {
            if (HomeRoutes.caller(s, r) == null) return AuthRoutes.invalidGrant();
            String country = r.path.substring(r.path.lastIndexOf('/') + 1);
            JsonArray banks = new JsonArray();
            for (JsonElement e : s.list("yapily_banks")) {
                if (e.getAsJsonObject().get("country").getAsString().equalsIgnoreCase(country)) banks.add(e);
            }
            JsonObject data = new JsonObject();
            data.add("data", banks);
            return Reply.success(data);
        });

        // K4 Stripe: a pending payment and its hosted page.
        b.on("POST", GATEWAYS, "api/payment/stripe/create", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject payment = payment(s, user, "stripe", checkout(s, user));
            JsonObject data = new JsonObject();
            data.addProperty("paymentUrl", PaymentPageRoutes.pageUrl(payment));
            return Reply.success(data);
        });

        // K5 ConnexPay: the card number is checked (Luhn) and the payment stays pending.
        b.on("POST", GATEWAYS, "api/payment/connexpay/create", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject card = r.reqObj().getAsJsonObject("creditCardData");
            String number = card.get("cardNumber").getAsString();
            if (!luhn(number)) return Reply.envelope("1070", "CARD_NOT_VALID", null);
            JsonObject payment = payment(s, user, "connexpay", checkout(s, user));
            payment.addProperty("card_last4", number.substring(number.length() - 4));
            payment.addProperty("card_holder", card.get("cardHolderName").getAsString());
            payment.addProperty("card_expiry", card.get("expirationDate").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("url", "https://" + GATEWAYS + "/api/payment/connexpay/return?code=103&status=PROCESSING&txn_id="
                    + payment.get("txn_id").getAsString());
            return Reply.success(data);
        });
    }

    /** A new pending payment of the user's cart (PaymentPageRoutes keeps the payments and their pages). */
    private static JsonObject payment(Store s, JsonObject user, String gateway, JsonObject cart) {
        return PaymentPageRoutes.pending(s, user, gateway, cart);
    }

    /** The user's cart as the app reads it (Checkout): amounts in hundredths. */
    static JsonObject checkout(Store s, JsonObject user) {
        int id = HomeRoutes.id(user);
        JsonObject options = HomeRoutes.first(s, "cart_options", id);
        boolean useCard = options != null && options.get("use_card").getAsBoolean();
        boolean useTicket = options != null && options.get("use_ticket").getAsBoolean();
        String country = user.has("country") ? user.get("country").getAsString().toLowerCase() : s.country;
        JsonArray items = new JsonArray();
        int total = 0;
        int charges = 0;
        for (JsonObject e : HomeRoutes.entries(s, "cart", id)) {
            JsonObject item = e.deepCopy();
            JsonObject offer = e.has("offer_id") ? VoucherRoutes.find(s, e.get("offer_id").getAsString()) : null;
            JsonObject card = null;
            for (JsonElement c : offer == null ? new JsonArray() : offer.getAsJsonObject("extra_information").getAsJsonArray("single_cards")) {
                if (c.getAsJsonObject().get("card_id").getAsString().equals(e.get("card_id").getAsString())) card = c.getAsJsonObject();
            }
            if (card == null) {
                // An item of no stored offer is answered as stored, without amounts.
                items.add(item);
                continue;
            }
            int quantity = e.get("quantity").getAsInt();
            int line = card.get("card_amount").getAsInt() * quantity;
            int lineCharges = card.get("charges_buyer_value").getAsInt() * quantity;
            for (JsonElement name : e.getAsJsonArray("premium")) {
                for (JsonElement section : offer.getAsJsonObject("extra_information").getAsJsonArray("bundle")) {
                    for (JsonElement p : section.getAsJsonObject().getAsJsonArray("data")) {
                        JsonObject premium = p.getAsJsonObject();
                        if (premium.get("voucherCardId").getAsString().equals(name.getAsString())
                                || premium.get("voucherName").getAsString().equals(name.getAsString())) {
                            line += p.getAsJsonObject().get("voucherPrice").getAsInt();
                            lineCharges += p.getAsJsonObject().get("charges_buyer_value").getAsInt();
                        }
                    }
                }
            }
            boolean earning = e.get("use_credit").getAsInt() == 0;
            item.addProperty("description", e.get("itemName").getAsString() + " " + String.format(java.util.Locale.ROOT, "%.2f", card.get("card_amount").getAsInt() / 100.0));
            item.addProperty("total", line);
            item.addProperty("totalWithCp", line);
            item.addProperty("earn", earning ? lineCharges : 0);
            item.addProperty("ticketCharge", 0);
            item.addProperty("deliveryType", offer.getAsJsonObject("promotion_type").get("deliveryType").getAsString().toLowerCase());
            item.addProperty("activation_time", offer.getAsJsonObject("extra_information").get("activation_time").getAsString().equals("0")
                    ? new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date()) : "");
            item.addProperty("isSxcCardsBuyable", true);
            items.add(item);
            total += line;
            charges += earning ? lineCharges : 0;
        }
        int cardUsed = useCard ? Math.min(total, amount(s, "card_balances", user)) : 0;
        int ticketUsed = useTicket ? Math.min(total - cardUsed, amount(s, "ticket_balances", user)) : 0;
        JsonArray gateways = new JsonArray();
        for (JsonElement g : s.list("payment_gateways")) {
            if (g.getAsJsonObject().get("country").getAsString().equals(country)) gateways.add(g.getAsJsonObject().get("gateway"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", id);
        data.add("cart", items);
        data.addProperty("currency", HomeRoutes.wallet(s, user).get("currency").getAsString());
        data.addProperty("total", total);
        data.addProperty("totalWithCp", total);
        data.addProperty("incomingCredits", charges);
        data.addProperty("sxcCardWallet", amount(s, "card_balances", user));
        data.addProperty("sxcTicketAvailable", amount(s, "ticket_balances", user));
        data.addProperty("userCiAmount", cardUsed);
        data.addProperty("userPtAmount", ticketUsed);
        data.addProperty("totalToPay", total - cardUsed - ticketUsed);
        data.addProperty("isSxcCardsBuyable", true);
        data.addProperty("isSxcTicketsBuyable", true);
        data.addProperty("isAmazonPayBuyable", false);
        data.addProperty("shipping", 0);
        data.add("allowed_payments", gateways);
        return data;
    }

    private static int amount(Store s, String list, JsonObject user) {
        return HomeRoutes.balance(s, list, user).get("amount").getAsInt();
    }

    static boolean luhn(String number) {
        if (!number.matches("[0-9]{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }
}
