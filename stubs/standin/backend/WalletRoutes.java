// Stand-in backend: the calls of the wallet: credits, cards, family box, SXC card and ticket.
// State (each entry with user_id, as HomeRoutes reads it): "wallets" (the summary; HomeRoutes
// answers an empty one for a user without), "card_balances" / "ticket_balances" (amount in
// hundredths), "card_operations" / "ticket_operations" (the history, oldest first), "family_box"
// (credit records of family-box vouchers), "purchased_cards" (HomeRoutes). Codes are valid only
// when a test stored them: "promo_codes" {code, amount}, "card_codes" {code, pin, amount},
// "ticket_codes" {code, amount}; each can be used once (redeemed_by is then set).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

final class WalletRoutes {
    private static final String PROD = "prod.marketplace.example";
    private static final String ABBA = "abba.marketplace.example";
    private static final String TICKET = "ticket.marketplace.example";

    private WalletRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;

        // W2 a promo code: a stored, unused code adds its amount (hundredths) to the caller's credits.
        b.on("POST", PROD, "api/redeemoffercode", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject code = unused(s, "promo_codes", r.field("offer_code"));
            if (code == null) return Reply.envelope("1001", "INVALID_OFFER_CODE", null);
            code.addProperty("redeemed_by", HomeRoutes.id(user));
            int amount = code.get("amount").getAsInt();
            JsonObject wallet = storedWallet(s, user);
            double credits = Double.parseDouble(wallet.has("citizen_income_available")
                    ? wallet.get("citizen_income_available").getAsString() : "0");
            wallet.addProperty("citizen_income_available", String.format(java.util.Locale.ROOT, "%.2f", credits + amount / 100d));
            JsonObject data = new JsonObject();
            data.addProperty("userId", HomeRoutes.id(user));
            data.addProperty("amount", amount);
            return Reply.envelope("200", "SUCCESS", data);
        });

        // W2 the detail lines of one history record (its stored "details"), shown when the row is opened.
        b.on("POST", PROD, "api/getrecorddetail", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            for (JsonObject item : HomeRoutes.entries(s, "wallet_history", HomeRoutes.id(user))) {
                if (item.getAsJsonObject("record").get("id").getAsString().equals(r.field("record_id"))) {
                    return HomeRoutes.result(item.has("details") ? item.get("details") : new JsonArray());
                }
            }
            return Reply.envelope("1001", "RECORD_NOT_FOUND", null);
        });

        // W4 the family box: the caller's credit records, a page at a time, with the credit still incoming.
        b.on("POST", PROD, "api/boxlist", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            if (!AuthRoutes.deviceActive(s, HomeRoutes.id(user), r.field("hash"))) {
                return Reply.envelope(1090, "DEVICE_NOT_REGISTERED", null);
            }
            java.util.List<JsonObject> all = HomeRoutes.entries(s, "family_box", HomeRoutes.id(user));
            int incoming = 0;
            for (JsonObject record : all) {
                if (!"CREDIT_GIVEN".equals(record.has("status") ? record.get("status").getAsString() : "")) {
                    incoming += record.get("credit_incoming").getAsInt();
                }
            }
            JsonObject data = new JsonObject();
            data.add("records", HomeRoutes.array(HomeRoutes.slice(r, all, all.size())));
            data.addProperty("total_credit_incoming", incoming);
            return Reply.success(data);
        });

        // W3 the caller's purchased card (list "purchased_cards", by the last segment of its coupon_link):
        // by e-mail (the mail sent is kept in "voucher_mails"), as a PDF, or as family-box credit.
        b.on("GET", PROD, "api/voucherbymail/*", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject card = purchased(s, user, r.path);
            if (card == null) return Reply.envelope("1001", "VOUCHER_NOT_FOUND", null);
            JsonObject mail = new JsonObject();
            mail.addProperty("user_id", HomeRoutes.id(user));
            mail.addProperty("to", user.get("email").getAsString());
            mail.addProperty("voucher", card.get("name").getAsString());
            s.list("voucher_mails").add(mail);
            return Reply.success(null);
        });
        b.on("GET", PROD, "api/genericvoucherview/*", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            JsonObject card = user == null ? null : purchased(s, user, r.path);
            if (card == null) return Reply.status(404, "{\"message\":\"NOT_FOUND\"}");
            return Reply.bytes(pdf(card.get("name").getAsString() + " " + card.get("coupon_value").getAsString()), "application/pdf");
        });
        b.on("GET", PROD, "api/familyboxcredit/*", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) user = s.user(r.query.get("session_id"));
            JsonObject card = user == null ? null : purchased(s, user, r.path);
            if (card == null) return Reply.envelope(1001, "VOUCHER_NOT_FOUND", null);
            if (card.has("box_active")) return Reply.envelope(1023, "BOX_ALREADY_ACTIVE", null);
            card.addProperty("box_active", true);
            JsonObject record = new JsonObject();
            record.addProperty("user_id", HomeRoutes.id(user));
            record.addProperty("name", card.get("name").getAsString());
            record.addProperty("credit_incoming", card.has("box_value") ? card.get("box_value").getAsInt() : 0);
            record.addProperty("currency_symbol", HomeRoutes.wallet(s, user).get("currency_symbol").getAsString());
            record.addProperty("activation_date", LocalDateTime.now().plusMonths(1).withNano(0).toString().replace('T', ' '));
            record.addProperty("status", "CREDIT_INCOMING");
            s.list("family_box").add(record);
            return Reply.envelope(101, "SUCCESS", null);
        });

        // W5 the SXC card: its balance (as HomeRoutes' card balance), its operations, and a recharge
        // with a stored card code and PIN (api/gift_card_recharge takes a code without PIN).
        b.on("POST", ABBA, "api/1.0/giftcard/checkbalance", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject data = new JsonObject();
            data.add("card", HomeRoutes.balance(s, "card_balances", user));
            return Reply.response("SUCCESS", data);
        });
        b.on("POST", ABBA, "api/1.0/giftcard/getoperations", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            java.util.List<JsonObject> operations = HomeRoutes.entries(s, "card_operations", HomeRoutes.id(user));
            java.util.Collections.reverse(operations);
            JsonObject data = new JsonObject();
            // The app reads "operations" as JSON text.
            data.addProperty("operations", HomeRoutes.array(operations).toString());
            return Reply.response("SUCCESS", data);
        });
        Backend.Route recharge = r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) user = s.userOfToken(r.field("access_token"));
            if (user == null) return AuthRoutes.invalidGrant();
            boolean withPin = r.path.startsWith("api/1.0/");
            JsonObject code = unused(s, "card_codes", r.field("pan_pin"));
            if (code == null || (withPin && !code.get("pin").getAsString().equals(r.field("pin")))) {
                return abbaError(code == null ? "404" : "401");
            }
            code.addProperty("redeemed_by", HomeRoutes.id(user));
            int amount = code.get("amount").getAsInt();
            add(s, "card_balances", user, amount);
            JsonObject operation = operation(s, user, "recharge", amount, r.field("pan_pin"));
            operation.addProperty("created_at", OffsetDateTime.now().withNano(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")));
            s.list("card_operations").add(operation);
            JsonObject data = new JsonObject();
            data.add("card", HomeRoutes.balance(s, "card_balances", user));
            return Reply.response("SUCCESS", data);
        };
        b.on("POST", ABBA, "api/1.0/giftcard/recharge", recharge);
        b.on("POST", ABBA, "api/gift_card_recharge", recharge);

        // W6 the SXC ticket (balance: HomeRoutes): its history in pages, and a recharge with a stored code.
        b.on("POST", TICKET, "api/1.0/ticket_sxc/gethistory", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            java.util.List<JsonObject> operations = HomeRoutes.entries(s, "ticket_operations", HomeRoutes.id(user));
            java.util.Collections.reverse(operations);
            int perPage = Math.max(1, HomeRoutes.intField(r, "per_page", 20));
            int start = (Math.max(1, HomeRoutes.intField(r, "page", 1)) - 1) * perPage;
            JsonArray page = new JsonArray();
            for (int i = start; i < operations.size() && i < start + perPage; i++) page.add(operations.get(i));
            JsonObject data = new JsonObject();
            data.add("operations", page);
            return Reply.success(data);
        });
        b.on("POST", TICKET, "api/1.0/ticket_sxc/recharge", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject code = unused(s, "ticket_codes", r.field("pan_pin"));
            if (code == null) return Reply.envelope("1001", "INVALID_CODE", null);
            code.addProperty("redeemed_by", HomeRoutes.id(user));
            int balance = add(s, "ticket_balances", user, code.get("amount").getAsInt());
            JsonObject operation = operation(s, user, "recharge", code.get("amount").getAsInt(), r.field("pan_pin"));
            operation.addProperty("created_at", OffsetDateTime.now().withNano(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")));
            s.list("ticket_operations").add(operation);
            JsonObject data = new JsonObject();
            data.addProperty("user_id", String.valueOf(HomeRoutes.id(user)));
            data.addProperty("balance", balance);
            data.addProperty("transaction_id", s.list("ticket_operations").size());
            return Reply.success(data);
        });
    }

    /** The stored code with that text that nobody has used yet, or null. */
    private static JsonObject unused(Store s, String list, String text) {
        for (JsonElement e : s.list(list)) {
            JsonObject code = e.getAsJsonObject();
            if (code.get("code").getAsString().equals(text) && !code.has("redeemed_by")) return code;
        }
        return null;
    }

    /** The caller's wallet entry in "wallets", stored first if the user had none. */
    private static JsonObject storedWallet(Store s, JsonObject user) {
        JsonObject wallet = HomeRoutes.first(s, "wallets", HomeRoutes.id(user));
        if (wallet == null) {
            wallet = HomeRoutes.wallet(s, user);
            s.list("wallets").add(wallet);
        }
        return wallet;
    }

    /** Adds to a balance of the caller (stored first if missing); gives the new amount. */
    private static int add(Store s, String list, JsonObject user, int amount) {
        JsonObject stored = HomeRoutes.first(s, list, HomeRoutes.id(user));
        if (stored == null) {
            stored = new JsonObject();
            stored.addProperty("user_id", HomeRoutes.id(user));
            stored.addProperty("amount", 0);
            s.list(list).add(stored);
        }
        stored.addProperty("amount", stored.get("amount").getAsInt() + amount);
        return stored.get("amount").getAsInt();
    }

    private static JsonObject operation(Store s, JsonObject user, String type, int amount, String card) {
        JsonObject operation = new JsonObject();
        operation.addProperty("user_id", HomeRoutes.id(user));
        operation.addProperty("id", String.valueOf(s.list("card_operations").size() + s.list("ticket_operations").size() + 1));
        operation.addProperty("operation_type", type);
        operation.addProperty("amount", amount);
        operation.addProperty("currency", HomeRoutes.wallet(s, user).get("currency").getAsString());
        operation.addProperty("card", card);
        return operation;
    }

    /** The purchased card of the user whose coupon_link ends with the path's last segment. */
    private static JsonObject purchased(Store s, JsonObject user, String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        for (JsonObject card : HomeRoutes.entries(s, "purchased_cards", HomeRoutes.id(user))) {
            if (card.has("coupon_link") && card.get("coupon_link").getAsString().endsWith("/" + id)) return card;
        }
        return null;
    }

    private static Reply abbaError(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonObject data = new JsonObject();
        data.add("errors", error);
        return Reply.response("ERROR", data);
    }

    /** A one-page PDF whose page shows the text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 72 720 Td (" + text.replace("(", "").replace(")", "") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
