// Stand-in backend: the calls of the Orange membership: status, promo unlock and plans.
//
// Membership is the profile's (the Store's user): is_orange (1), orange_expire, is_orange_premium (true: the
// app reads it as a Boolean), orange_premium_expire ("yyyy-MM-dd HH:mm:ss").
// The plans are offers of the Orange seller in VoucherRoutes' list "voucher_offers" (the ids that the remote
// config defaults orange_subscriptions name: 10 and 11 standard, 12 premium, 13 the upgrade; in the US
// (orange_subscriptions_us) 1258 standard and 1259 premium; the premium plans take a promo code).
// State (each entry with user_id):
// - "promo_codes" {code, user_id (optional: then anyone's), used}: none is built in; only a test's own call
//   stores one. An unused code of the caller is the pre-purchased premium the status screen offers to activate
//   (api/unlocksubscription); a plan that takes a promo code takes any unused stored code.
// - "orange_orders" {user_id, id, offer_id, card_id, plan, months, amount, use_card, use_ticket, promo_code,
//   status}: a plan put in the Orange cart (api/orange/create); status "pending" until its payment is paid.
// - The plan's payment is one of PaymentPageRoutes' "payments" (pending(...), page pageUrl(...)), with
//   purchase_type "orange" and order_id; it stays pending: only a test's own call marks it paid. A paid one
//   makes its buyer Orange (or premium) for the plan's months, the next time any call here is answered
//   (settle), using up the wallet / ticket balances the order chose and its promo code.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class OrangeRoutes {
    private static final String PROD = "prod.marketplace.example";
    private static final String PAY = "paycentral.marketplace.example";
    /** The seller of the Orange plans (remote config orange_subscriptions). */
    static final int ORANGE_SELLER = 52271;
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private OrangeRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
        if (VoucherRoutes.find(s, "10") == null) {
            s.list("voucher_offers").add(plan(10, "Orange", 6, 2400, false));
            s.list("voucher_offers").add(plan(11, "Orange", 12, 3600, false));
            s.list("voucher_offers").add(plan(12, "Orange Premium", 12, 9900, true));
            s.list("voucher_offers").add(plan(13, "Orange Premium", 12, 6300, false));
            s.list("voucher_offers").add(plan(1258, "Orange", 12, 4900, false));
            s.list("voucher_offers").add(plan(1259, "Orange Premium", 12, 9900, true));
        }

        // O1 the caller's membership (OrangeApi sends the session's token as access_token).
        b.on("GET", PROD, "api/checkorangestatus", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            settle(s);
            JsonObject data = new JsonObject();
            data.addProperty("is_orange", isOrange(user) ? "1" : "0");
            data.addProperty("is_orange_premium", isPremium(user) ? "1" : "0");
            if (user.has("orange_expire")) data.add("orange_expire", user.get("orange_expire"));
            if (user.has("orange_premium_expire")) data.add("orange_premium_expire", user.get("orange_premium_expire"));
            return Reply.success(data);
        });

        // The same call of the online payments hub and chat (ProfileApi, prod.api.example), answered as
        // OnlinePayRoutes answers it (numbers), with paid plans settled first and is_orange_premium read as
        // the Boolean the profile keeps.
        b.on("GET", "prod.api.example", "api/checkorangestatus", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            settle(s);
            JsonObject data = new JsonObject();
            data.addProperty("is_orange", isOrange(user) ? 1 : 0);
            data.addProperty("is_orange_premium", isPremium(user) ? 1 : 0);
            data.addProperty("orange_expire", HomeRoutes.text(user, "orange_expire"));
            data.addProperty("orange_premium_expire", HomeRoutes.text(user, "orange_premium_expire"));
            return Reply.envelope(101, "SUCCESS", data);
        });

        // The profile (AuthRoutes, AccountRoutes) shows a paid plan's membership: paid plans are settled first.
        for (String host : new String[]{PROD, "prod.api.example"}) {
            Backend.Route profile = b.route("POST", host, "api/viewmultiprofiles");
            if (profile != null) b.on("POST", host, "api/viewmultiprofiles", r -> {
                settle(s);
                return profile.handle(r);
            });
        }

        // O1 a pre-purchased premium: the caller's unused promo code (101 with records.code), or 1035.
        b.on("POST", PROD, "api/prepurchasedorangepremium", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            settle(s);
            for (JsonObject code : HomeRoutes.entries(s, "promo_codes", HomeRoutes.id(user))) {
                if (!used(code) && !isPremium(user)) {
                    JsonObject records = new JsonObject();
                    records.addProperty("code", code.get("code").getAsString());
                    JsonObject data = new JsonObject();
                    data.add("records", records);
                    return Reply.success(data);
                }
            }
            return Reply.envelope("1035", "NO_PREPURCHASED_PREMIUM", null);
        });

        // O1 a promo code unlocks the premium plan for 12 months: only an unused stored code of the caller.
        b.on("POST", PROD, "api/unlocksubscription", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject code = promoCode(s, user, r.field("promo_code"));
            if (code == null) return Reply.envelope("1036", "PROMO_CODE_NOT_VALID", null);
            code.addProperty("used", true);
            extend(user, true, 12);
            return Reply.success(null);
        });

        // O2 a plan in the Orange cart: the offer's card, its promo code when the plan takes one, and the
        // balances chosen; code 101 sends the app on to the gateway payment.
        b.on("POST", PAY, "api/orange/create", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            settle(s);
            JsonArray cart = r.reqObj().getAsJsonArray("cart");
            JsonObject item = cart == null || cart.size() == 0 ? new JsonObject() : cart.get(0).getAsJsonObject();
            JsonObject offer = VoucherRoutes.find(s, HomeRoutes.text(item, "offer_id"));
            JsonObject card = offer == null ? null : card(offer, HomeRoutes.text(item, "card_id"));
            if (card == null) return Reply.envelope("1001", "OFFER_NOT_FOUND", null);
            String promo = HomeRoutes.text(item, "promo_code");
            if (card.has("isPromoCodeAccepted") && card.get("isPromoCodeAccepted").getAsBoolean()
                    && promoCode(s, user, promo) == null) {
                return Reply.envelope("1036", "PROMO_CODE_NOT_VALID", null);
            }
            JsonObject order = new JsonObject();
            order.addProperty("user_id", HomeRoutes.id(user));
            order.addProperty("id", String.valueOf(s.list("orange_orders").size() + 1));
            order.addProperty("offer_id", offer.get("id").getAsInt());
            order.addProperty("card_id", card.get("card_id").getAsString());
            order.addProperty("itemName", offer.getAsJsonObject("extra_information").get("retailer_name").getAsString());
            order.addProperty("plan", offer.getAsJsonObject("extra_information").get("retailer_name").getAsString().endsWith("Premium") ? "premium" : "standard");
            order.addProperty("months", offer.getAsJsonObject("extra_information").get("validity_month").getAsInt());
            order.addProperty("amount", card.get("card_amount").getAsInt());
            order.addProperty("quantity", 1);
            order.addProperty("use_card", flag(item, "use_card"));
            order.addProperty("use_ticket", flag(item, "use_ticket"));
            order.addProperty("promo_code", promo);
            order.addProperty("status", "pending");
            s.list("orange_orders").add(order);
            return Reply.success(order);
        });

        // O2 Stripe: a pending payment of the caller's newest Orange order, and its hosted page.
        b.on("POST", PAY, "api/payment/stripe/create", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject payment = payment(s, user, "stripe");
            if (payment == null) return Reply.envelope("1051", "CART_EMPTY", null);
            JsonObject data = new JsonObject();
            data.addProperty("paymentUrl", PaymentPageRoutes.pageUrl(payment));
            return Reply.success(data);
        });

        // O2 ConnexPay (US): the card number is checked (Luhn); the payment goes on in the background.
        b.on("POST", PAY, "api/payment/connexpay/create", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject card = r.reqObj().getAsJsonObject("creditCardData");
            String number = card == null ? "" : HomeRoutes.text(card, "cardNumber").replace(" ", "");
            if (!CartRoutes.luhn(number)) return Reply.envelope("1070", "CARD_NOT_VALID", null);
            JsonObject payment = payment(s, user, "connexpay");
            if (payment == null) return Reply.envelope("1051", "CART_EMPTY", null);
            payment.addProperty("card_last4", number.substring(number.length() - 4));
            JsonObject data = new JsonObject();
            data.addProperty("url", "https://" + PAY + "/api/payment/connexpay/return?code=103&status=PROCESSING&txn_id="
                    + payment.get("txn_id").getAsString());
            return Reply.success(data);
        });
    }

    /** A pending payment of the caller's newest pending Orange order, or null without one. */
    private static JsonObject payment(Store s, JsonObject user, String gateway) {
        JsonObject order = null;
        for (JsonObject o : HomeRoutes.entries(s, "orange_orders", HomeRoutes.id(user))) {
            if (o.get("status").getAsString().equals("pending")) order = o;
        }
        if (order == null) return null;
        int toPay = order.get("amount").getAsInt();
        // The ticket goes first, then the wallet (SubscriptionPlanFragment.updateTotals).
        if (order.get("use_ticket").getAsInt() == 1) toPay -= Math.min(toPay, HomeRoutes.balance(s, "ticket_balances", user).get("amount").getAsInt());
        if (order.get("use_card").getAsInt() == 1) toPay -= Math.min(toPay, HomeRoutes.balance(s, "card_balances", user).get("amount").getAsInt());
        JsonObject cart = new JsonObject();
        cart.addProperty("totalToPay", toPay);
        cart.addProperty("currency", "EUR");
        JsonArray items = new JsonArray();
        items.add(order.deepCopy());
        cart.add("cart", items);
        JsonObject payment = PaymentPageRoutes.pending(s, user, gateway, cart);
        payment.addProperty("purchase_type", "orange");
        payment.addProperty("order_id", order.get("id").getAsString());
        return payment;
    }

    /** Paid Orange payments make their buyers members: the plan's months, balances and promo code used up. */
    static synchronized void settle(Store s) {
        for (JsonElement e : s.list("payments")) {
            JsonObject payment = e.getAsJsonObject();
            if (!"orange".equals(HomeRoutes.text(payment, "purchase_type")) || !"paid".equals(HomeRoutes.text(payment, "status"))
                    || payment.has("applied")) continue;
            payment.addProperty("applied", true);
            JsonObject user = s.user(HomeRoutes.text(payment, "user_id"));
            JsonObject order = null;
            for (JsonElement o : s.list("orange_orders")) {
                if (HomeRoutes.text(o.getAsJsonObject(), "id").equals(HomeRoutes.text(payment, "order_id"))) order = o.getAsJsonObject();
            }
            if (user == null || order == null) continue;
            order.addProperty("status", "paid");
            extend(user, order.get("plan").getAsString().equals("premium"), order.get("months").getAsInt());
            int left = order.get("amount").getAsInt() - payment.get("amount").getAsInt();
            for (String list : new String[]{"ticket_balances", "card_balances"}) {
                String use = list.startsWith("ticket") ? "use_ticket" : "use_card";
                JsonObject stored = null;
                for (JsonObject b : HomeRoutes.entries(s, list, HomeRoutes.id(user))) stored = stored == null ? b : stored;
                if (order.get(use).getAsInt() != 1 || stored == null || left <= 0) continue;
                int taken = Math.min(left, stored.get("amount").getAsInt());
                stored.addProperty("amount", stored.get("amount").getAsInt() - taken);
                left -= taken;
            }
            JsonObject code = promoCode(s, user, HomeRoutes.text(order, "promo_code"));
            if (code != null) code.addProperty("used", true);
        }
    }

    /** Membership (or premium) from its current end, or from now, for that many months. */
    private static void extend(JsonObject user, boolean premium, int months) {
        String field = premium ? "orange_premium_expire" : "orange_expire";
        Calendar end = Calendar.getInstance();
        try {
            Date current = user.has(field) ? new SimpleDateFormat(DATE, Locale.ROOT).parse(user.get(field).getAsString()) : null;
            if (current != null && current.after(end.getTime())) end.setTime(current);
        } catch (java.text.ParseException ignored) {
            // an unreadable date counts as none
        }
        end.add(Calendar.MONTH, months);
        user.addProperty(field, new SimpleDateFormat(DATE, Locale.ROOT).format(end.getTime()));
        user.addProperty("is_orange", 1);
        if (premium) user.addProperty("is_orange_premium", true);
    }

    private static boolean isOrange(JsonObject user) {
        return user.has("is_orange") && user.get("is_orange").getAsString().equals("1");
    }

    private static boolean isPremium(JsonObject user) {
        if (!user.has("is_orange_premium")) return false;
        String v = user.get("is_orange_premium").getAsString();
        return v.equals("true") || v.equals("1");
    }

    /** The unused stored promo code of that text that the user may use, or null. */
    private static JsonObject promoCode(Store s, JsonObject user, String text) {
        if (text == null || text.trim().isEmpty()) return null;
        for (JsonElement e : s.list("promo_codes")) {
            JsonObject code = e.getAsJsonObject();
            boolean mine = !code.has("user_id") || HomeRoutes.text(code, "user_id").equals(String.valueOf(HomeRoutes.id(user)));
            if (mine && !used(code) && HomeRoutes.text(code, "code").equalsIgnoreCase(text.trim())) return code;
        }
        return null;
    }

    private static boolean used(JsonObject code) {
        return code.has("used") && code.get("used").getAsBoolean();
    }

    /** A plan of the Orange seller: one card of that price (hundredths) for that many months. */
    private static JsonObject plan(int id, String name, int months, int price, boolean takesPromoCode) {
        JsonObject offer = VoucherRoutes.offer(id, name, "0", 1, 0, new int[][] {{price, 1, 1, 0, 0}});
        offer.addProperty("sellerId", ORANGE_SELLER);
        offer.addProperty("price", price);
        JsonObject seller = new JsonObject();
        seller.addProperty("id", ORANGE_SELLER);
        seller.addProperty("name", "Orange");
        offer.add("seller_information", seller);
        offer.getAsJsonObject("promotion_type").addProperty("isSxcCardsBuyable", true);
        offer.getAsJsonObject("promotion_type").addProperty("isSxcTicketsBuyable", true);
        JsonObject extra = offer.getAsJsonObject("extra_information");
        extra.addProperty("validity_month", months);
        extra.addProperty("short_description", name + " membership, " + months + " months");
        extra.getAsJsonArray("single_cards").get(0).getAsJsonObject().addProperty("isPromoCodeAccepted", takesPromoCode);
        return offer;
    }

    private static JsonObject card(JsonObject offer, String cardId) {
        for (JsonElement c : offer.getAsJsonObject("extra_information").getAsJsonArray("single_cards")) {
            if (c.getAsJsonObject().get("card_id").getAsString().equals(cardId)) return c.getAsJsonObject();
        }
        return null;
    }

    private static int flag(JsonObject o, String field) {
        String v = HomeRoutes.text(o, field);
        return v.equals("true") || v.equals("1") ? 1 : 0;
    }
}
