// Stand-in backend: the calls of the main screen's first load (devices, badges, home widgets, counts, blog; the cart tab's
// badge reads CartRoutes' cart).
// Each answer comes from the caller's entries (field user_id) in the Store's named lists; a user
// without entries has an empty wallet, no cards, no notifications and an empty cart.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class HomeRoutes {
    private static final String PROD = "prod.marketplace.example";

    private HomeRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
        if (s.list("blog_posts").size() == 0) {
            s.list("blog_posts").add(post("Saving on every purchase", "https://blog.shop.example/saving-on-every-purchase",
                    "Mon, 07 Dec 2026 09:00:00 +0000", "2026-12-07 09:00:00"));
            s.list("blog_posts").add(post("The new smart vouchers", "https://blog.shop.example/new-smart-vouchers",
                    "Tue, 01 Dec 2026 09:00:00 +0000", "2026-12-01 09:00:00"));
        }

        // The push token of the device (kept once per user and token).
        b.on("POST", PROD, "api/registerdevices", r -> {
            JsonObject user = caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonArray devices = s.list("push_devices");
            JsonObject device = null;
            for (JsonObject d : entries(s, "push_devices", id(user))) {
                if (d.get("device_id").getAsString().equals(String.valueOf(r.field("device_id")))) device = d;
            }
            if (device == null) {
                device = new JsonObject();
                device.addProperty("user_id", id(user));
                devices.add(device);
            }
            device.addProperty("device_id", String.valueOf(r.field("device_id")));
            device.addProperty("device_type", String.valueOf(r.field("device_type")));
            device.addProperty("device_lang", String.valueOf(r.field("device_lang")));
            return Reply.success(null);
        });

        // Badges earned and not seen yet; updatebadge marks one seen.
        b.on("POST", PROD, "api/getnewbadges", r -> {
            JsonObject user = caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonArray data = new JsonArray();
            for (JsonObject badge : entries(s, "badges", id(user))) {
                if (!badge.has("seen") || !badge.get("seen").getAsBoolean()) data.add(badge);
            }
            return Reply.success(data);
        });
        b.on("POST", PROD, "api/updatebadge", r -> {
            JsonObject user = caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            for (JsonObject badge : entries(s, "badges", id(user))) {
                if (badge.has("badge_id") && badge.get("badge_id").getAsString().equals(r.field("badge_id"))) {
                    badge.addProperty("seen", true);
                }
            }
            return Reply.success(null);
        });

        // The consents given in the consents dialog.
        b.on("POST", PROD, "api/updateuserprivacy", r -> {
            JsonObject user = caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            user.add("consents", r.reqObj());
            user.addProperty("is_all_accepted", allAccepted(r.reqObj()));
            return Reply.success(null);
        });

        // The wallet summary (balance, points, level) of the home header.
        b.on("POST", PROD, "api/getcitizenwalletincome", r -> {
            JsonObject user = caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject summary = wallet(s, user).deepCopy();
            // The wallet's credits tab also reads totals that a new wallet has none of yet.
            for (String total : new String[] {"today_gain", "totalAllNation", "citizenAffiliated", "citizen_income_available"}) {
                if (!summary.has(total)) summary.addProperty(total, "0");
            }
            return wrapped("result", summary);
        });
        // N5 the purchases of this month on the gauge.
        b.on("POST", PROD, "api/tachimeterstatus", r -> {
            JsonObject user = caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject status = first(s, "tachimeter", id(user));
            if (status == null) {
                LocalDate today = LocalDate.now();
                status = new JsonObject();
                status.addProperty("color", "green");
                status.addProperty("transaction_amount", "0");
                status.addProperty("days_left", String.valueOf(today.lengthOfMonth() - today.getDayOfMonth()));
            }
            status.addProperty("currency_symbol", wallet(s, user).get("currency_symbol").getAsString());
            return result(status);
        });
        // N1 extra-profit promotions and N3 bestsellers of the caller's country.
        b.on("POST", PROD, "api/extraprofitcps", r -> {
            if (caller(s, r) == null) return AuthRoutes.invalidGrant();
            return result(ofCountry(s, "extra_profit_cps", r.field("country")));
        });
        b.on("POST", PROD, "webapi/topsellingvouchers", r -> result(ofCountry(s, "top_selling_vouchers", r.field("country"))));
        // N2 savings per month; N4 the credits still pending.
        b.on("POST", PROD, "api/getusersavings", r -> {
            JsonObject user = caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject o = new JsonObject();
            o.addProperty("message", "SUCCESS");
            o.add("data", array(entries(s, "savings", id(user))));
            return Reply.json(o);
        });
        b.on("POST", PROD, "api/pendingci", r -> {
            JsonObject user = caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            return result(array(entries(s, "pending_ci", id(user))));
        });
        // The wallet's history (the home shows the latest citizen income), newest first.
        b.on("POST", PROD, "api/getwalletcitizenhistory", r -> {
            JsonObject user = caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            java.util.List<JsonObject> history = entries(s, "wallet_history", id(user));
            java.util.Collections.reverse(history);
            return result(array(history));
        });
        // The cards the user bought, a page at a time.
        b.on("POST", PROD, "api/purchaseofferwallet", r -> {
            JsonObject user = caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            if (!AuthRoutes.deviceActive(s, id(user), r.field("hash"))) {
                return Reply.envelope(1090, "DEVICE_NOT_REGISTERED", null);
            }
            java.util.List<JsonObject> all = entries(s, "purchased_cards", id(user));
            JsonObject data = new JsonObject();
            data.add("records", array(slice(r, all, all.size())));
            data.addProperty("total", all.size());
            return Reply.success(data);
        });
        // N6 the balance of the user's card (in cents), and the ticket balance.
        b.on("POST", "abba.marketplace.example", "api/1.0/sixthcontinentcard/checkbalance", r -> {
            JsonObject user = caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject container = new JsonObject();
            container.add("card", balance(s, "card_balances", user));
            return Reply.response("SUCCESS", container);
        });
        b.on("POST", "ticket.marketplace.example", "api/1.0/ticket_sxc/checkbalance", r -> {
            JsonObject user = caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            return Reply.success(balance(s, "ticket_balances", user));
        });

        // Notification counts: offers, transactions (cash back), club notifies; the friend requests
        // are NotificationRoutes' (the same pager, with the askers' cards).
        b.on("POST", PROD, "api/getallnotifications", r -> requests(s, r, "offer_notifications"));
        b.on("POST", PROD, "api/get_transaction_notifications", r -> requests(s, r, "transaction_notifications"));
        b.on("POST", "ermes.marketplace.example", "api/1.1/notifies/unread/get", r -> {
            JsonObject user = caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            int unread = 0;
            for (JsonObject n : entries(s, "group_notifies", id(user))) {
                if (!n.has("is_read") || n.get("is_read").getAsInt() == 0) unread++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("notifies_cnt", unread);
            return Reply.response("SUCCESS", data);
        });

        // N7 the blog's RSS feed, from the stored posts (the app reads the post's date, yyyy-MM-dd HH:mm:ss,
        // from description, and its picture's address from content:encoded).
        b.on("GET", "blog.shop.example", "nuts-feed.xml", r -> {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
                    + "<title>Blog</title><link>https://blog.shop.example/</link><description>News</description>");
            for (JsonElement e : s.list("blog_posts")) {
                JsonObject p = e.getAsJsonObject();
                xml.append("<item>");
                for (String tag : new String[] {"title", "link", "pubDate", "description", "content:encoded"}) {
                    if (!p.has(tag)) continue;
                    xml.append('<').append(tag).append('>').append(escape(p.get(tag).getAsString())).append("</").append(tag).append('>');
                }
                xml.append("</item>");
            }
            return Reply.text(xml.append("</channel></rss>").toString(), "application/rss+xml; charset=utf-8");
        });
    }

    /** The user whose access token the call carries (query, or the body's token field). */
    static JsonObject caller(Store s, Request r) {
        JsonObject user = s.userOfToken(r.query.get("access_token"));
        if (user == null) user = s.userOfToken(r.field("token"));
        return user;
    }

    static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    /** is_all_accepted of the consents' answers (key to 1 or 0): 1 when both mandatory ones, terms and privacy, are 1. */
    static int allAccepted(JsonObject answers) {
        return "1".equals(text(answers, "terms")) && "1".equals(text(answers, "privacy")) ? 1 : 0;
    }

    /** The entries of a named list that belong to one user. */
    static java.util.List<JsonObject> entries(Store s, String list, int userId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("user_id") && o.get("user_id").getAsString().equals(String.valueOf(userId))) out.add(o);
        }
        return out;
    }

    static JsonObject first(Store s, String list, int userId) {
        java.util.List<JsonObject> all = entries(s, list, userId);
        return all.isEmpty() ? null : all.get(0);
    }

    static JsonArray array(java.util.List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** The wallet summary of a user; an account without one has an empty wallet in its currency. */
    static JsonObject wallet(Store s, JsonObject user) {
        JsonObject w = first(s, "wallets", id(user));
        if (w != null) return w;
        boolean us = user.has("country") && user.get("country").getAsString().equalsIgnoreCase("us");
        w = new JsonObject();
        w.addProperty("user_id", id(user));
        w.addProperty("buyer_id", id(user));
        w.addProperty("user_level", 1);
        w.addProperty("points", 0);
        w.addProperty("points_available", 0);
        w.addProperty("citizen_income_available", "0");
        w.addProperty("citizen_income_gained", "0");
        w.addProperty("currency", us ? "USD" : "EUR");
        w.addProperty("currency_symbol", us ? "$" : "€");
        return w;
    }

    static JsonObject balance(Store s, String list, JsonObject user) {
        JsonObject stored = first(s, list, id(user));
        JsonObject money = new JsonObject();
        money.addProperty("amount", stored == null ? 0 : stored.get("amount").getAsInt());
        money.addProperty("currency", wallet(s, user).get("currency").getAsString());
        return money;
    }

    static JsonArray ofCountry(Store s, String list, String country) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (country == null || !o.has("country") || o.get("country").getAsString().equalsIgnoreCase(country)) out.add(o);
        }
        return out;
    }

    /** The notification lists: {"message":"SUCCESS","data":{"requests":[...],"size":n}}, newest first, paged. */
    static Reply requests(Store s, Request r, String list) {
        return requests(s, r, list, entry -> entry);
    }

    /** The same, each entry of the page as shape gives it. */
    static Reply requests(Store s, Request r, String list, java.util.function.UnaryOperator<JsonObject> shape) {
        JsonObject user = caller(s, r);
        if (user == null) return AuthRoutes.invalidGrant();
        java.util.List<JsonObject> mine = entries(s, list, id(user));
        java.util.Collections.reverse(mine);
        JsonArray page = new JsonArray();
        for (JsonObject entry : slice(r, mine, mine.size())) page.add(shape.apply(entry));
        JsonObject data = new JsonObject();
        data.add("requests", page);
        data.addProperty("size", mine.size());
        return Reply.success(data);
    }

    /** The entries of a list from limit_start, limit_size long (defaultSize when the call sends none). */
    static <T> java.util.List<T> slice(Request r, java.util.List<T> all, int defaultSize) {
        int start = Math.min(intField(r, "limit_start", 0), all.size());
        return all.subList(start, Math.min(all.size(), start + intField(r, "limit_size", defaultSize)));
    }

    /** A field of a stored or sent object as text; "" when it is missing or null. */
    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int intField(Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.field(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The wallet calls' envelope {"message":"SUCCESS","result":...}. */
    static Reply result(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "101");
        o.addProperty("message", "SUCCESS");
        o.add("result", result);
        return Reply.json(o);
    }

    /** {"message":"SUCCESS","response":{key: value}}. */
    static Reply wrapped(String key, JsonElement value) {
        JsonObject inner = new JsonObject();
        inner.add(key, value);
        JsonObject o = new JsonObject();
        o.addProperty("code", "101");
        o.addProperty("message", "SUCCESS");
        o.add("response", inner);
        return Reply.json(o);
    }

    static JsonObject post(String title, String link, String date, String description) {
        JsonObject p = new JsonObject();
        p.addProperty("title", title);
        p.addProperty("link", link);
        p.addProperty("pubDate", date);
        p.addProperty("description", description);
        return p;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
