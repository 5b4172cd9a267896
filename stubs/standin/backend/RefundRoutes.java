// Stand-in backend: the calls of the refund area: refundable purchases and refund requests.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class RefundRoutes {
    private RefundRoutes() {
    }

    /**
     * State: "refundable_transactions", the purchases a user may have refunded, each
     * {user_id, transactionId, amount (cents), timeCreated (yyyy-MM-dd), isTicketRefundable,
     * isCreditRefundable, isWalletRefundable, isDelayed, waitingForRefund, voucherData:[{id,
     * quantity, voucherAmount, promotionLabel, defaultImg}]}; "refund_requests", the refunds asked
     * for, {user_id, transactionId, option: "ticket" or "payment"}.
     */
    static void install(Backend b) {
        Store s = b.store;
        // L1 the caller's refundable purchases.
        b.on("GET", "pay-central.example", "api/getrefundabletransaction", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonArray data = new JsonArray();
            for (JsonObject t : HomeRoutes.entries(s, "refundable_transactions", HomeRoutes.id(user))) {
                JsonObject shown = t.deepCopy();
                shown.remove("user_id");
                data.add(shown);
            }
            return Reply.success(data);
        });
        // L2 refund as SXC ticket (option 0), L3 refund the other way (to the payment method).
        b.on("GET", "pay-central.example", "api/acceptrefund/*/*", r -> request(s, r, r.path.split("/")[2], r.path.split("/")[3].equals("0") ? "ticket" : "payment"));
        b.on("GET", "pay-central.example", "api/rejectrefund/*", r -> request(s, r, r.path.split("/")[2], "payment"));
    }

    /** Marks the purchase as waiting for its refund, if the caller may have it refunded that way. */
    private static Reply request(Store s, Request r, String transactionId, String option) {
        JsonObject user = HomeRoutes.caller(s, r);
        if (user == null) return AuthRoutes.invalidGrant();
        if (!user.has("has_refund") || user.get("has_refund").getAsInt() != 1) {
            return Reply.envelope(1091, "REFUND_NOT_ALLOWED", null);
        }
        JsonObject purchase = null;
        for (JsonObject t : HomeRoutes.entries(s, "refundable_transactions", HomeRoutes.id(user))) {
            if (t.get("transactionId").getAsString().equals(transactionId)) purchase = t;
        }
        if (purchase == null) return Reply.envelope(1092, "TRANSACTION_NOT_FOUND", null);
        if (flag(purchase, "waitingForRefund")) return Reply.envelope(1093, "REFUND_ALREADY_REQUESTED", null);
        if (option.equals("ticket") && purchase.has("isTicketRefundable") && !flag(purchase, "isTicketRefundable")) {
            return Reply.envelope(1094, "NOT_REFUNDABLE_AS_TICKET", null);
        }
        purchase.addProperty("waitingForRefund", true);
        JsonObject request = new JsonObject();
        request.addProperty("user_id", HomeRoutes.id(user));
        request.addProperty("transactionId", purchase.get("transactionId").getAsInt());
        request.addProperty("option", option);
        s.list("refund_requests").add(request);
        JsonObject data = new JsonObject();
        data.addProperty("status", flag(purchase, "isDelayed") ? "DELAYED" : "ACCEPTED");
        return Reply.success(data);
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }
}
