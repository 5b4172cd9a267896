// Stand-in backend: the calls of the main screen's shell: push token, drawer, log out, notifications.
package standin.backend;

final class ShellRoutes {
    private ShellRoutes() {
    }

    static void install(Backend b) {
        installPushAndPayment(b);
        installLogout(b);
    }

    // Helper 6A: log out (S6). The push token that registerdevices (HomeRoutes) stored for this user
    // is dropped, then the session's access token stops being valid.
    private static void installLogout(Backend b) {
        Store s = b.store;
        b.on("POST", "prod.marketplace.example", "api/unregisterdevices", r -> {
            com.google.gson.JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            com.google.gson.JsonArray devices = s.list("push_devices");
            for (com.google.gson.JsonObject d : HomeRoutes.entries(s, "push_devices", HomeRoutes.id(user))) {
                if (d.get("device_id").getAsString().equals(String.valueOf(r.field("device_id")))) devices.remove(d);
            }
            return Reply.success(null);
        });
        b.on("POST", "prod.marketplace.example", "api/logouts", r -> {
            com.google.gson.JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            if (!String.valueOf(HomeRoutes.id(user)).equals(r.query.get("session_id"))) {
                return Reply.envelope("100", "INVALID_SESSION", null);
            }
            s.tokens.remove(r.query.get("access_token"));
            return Reply.success(null);
        });
    }

    // Helper 6B: a post opened from a push notification (S4) and the vouchers of a paid transaction
    // to review (S5). Both answer from the Store: "posts" (field id) and "transaction_vouchers"
    // (fields user_id, transaction_id and the voucher's imagePath, voucherId, voucherName, store_id).
    private static void installPushAndPayment(Backend b) {
        Store s = b.store;
        b.on("POST", "prod.marketplace.example", "api/getdashboardfeeddetails", r -> {
            if (HomeRoutes.caller(s, r) == null) return AuthRoutes.invalidGrant();
            com.google.gson.JsonArray found = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement post : s.list("posts")) {
                if (post.getAsJsonObject().get("id").getAsString().equals(r.field("post_id"))) {
                    // Sent as the feed sends it (author, counts), for the post screen it opens.
                    found.add(post.getAsJsonObject().has("user_id") ? FeedRoutes.withAuthor(s, post.getAsJsonObject()) : post);
                }
            }
            com.google.gson.JsonObject data = new com.google.gson.JsonObject();
            data.add("post", found);
            return Reply.success(data);
        });
        b.on("POST", "paycentral.marketplace.example", "api/getdataforreview", r -> {
            com.google.gson.JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            com.google.gson.JsonArray vouchers = new com.google.gson.JsonArray();
            for (com.google.gson.JsonObject v : HomeRoutes.entries(s, "transaction_vouchers", HomeRoutes.id(user))) {
                if (v.get("transaction_id").getAsString().equals(r.field("transaction_id"))) vouchers.add(v);
            }
            return Reply.success(vouchers);
        });
    }
}
