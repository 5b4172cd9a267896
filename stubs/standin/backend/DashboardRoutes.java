// Stand-in backend: the calls of the home dashboard's widgets beyond the first load: charts, gauge, purchased cards, bestsellers.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DashboardRoutes {
    private DashboardRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
        // The pictures of the home's categories and blog posts, from the stored files (list "media": path,
        // content_type, data in Base64, as SettingsRoutes keeps them); a file not stored is 404.
        Backend.Route picture = SettingsRoutes.media(s);
        for (String host : new String[] {"www.marketplace.example", "us.marketplace.example"}) {
            b.on("GET", host, "shop/category/*", picture);
        }
        b.on("GET", "blog.shop.example", "wp-content/uploads/*", picture);

        // The home's cards answer 1090 on a device not registered yet: the app checks the account's
        // phone (AuthRoutes, 601), asks for an SMS PIN for this device and sends it back. The SMS sent
        // is kept in list "sms" (user_id, hash, to, pin); the right PIN activates the device.
        b.on("POST", "devilman.marketplace.example", "api/device_register", r -> {
            JsonObject user = s.user(r.field("user_id") != null ? r.field("user_id") : r.query.get("session_id"));
            if (user == null || !user.has("phone_number")) return Reply.envelope(400, "RECORD_DOES_NOT_EXISTS", null);
            JsonObject sms = new JsonObject();
            sms.addProperty("user_id", HomeRoutes.id(user));
            sms.addProperty("hash", String.valueOf(r.field("hash")));
            sms.addProperty("to", user.get("phone_number").getAsString());
            sms.addProperty("pin", String.format("%05d", new java.security.SecureRandom().nextInt(100000)));
            s.list("sms").add(sms);
            return Reply.envelope(200, "SUCCESS", null);
        });
        b.on("POST", "otp.marketplace.example", "api/1.0/validatesmspincode", r -> {
            String userId = r.field("user_id") != null ? r.field("user_id") : r.query.get("session_id");
            String hash = String.valueOf(r.field("hash"));
            JsonObject sent = null;
            for (JsonElement e : s.list("sms")) {
                JsonObject sms = e.getAsJsonObject();
                if (sms.get("user_id").getAsString().equals(userId) && sms.get("hash").getAsString().equals(hash)) sent = sms;
            }
            JsonObject inner = new JsonObject();
            if (sent == null || !sent.get("pin").getAsString().equals(r.field("pin_code"))) {
                inner.addProperty("code", "400");
                inner.addProperty("message", "INVALID_PIN");
            } else {
                JsonObject device = null;
                for (JsonElement e : s.list("devices")) {
                    JsonObject d = e.getAsJsonObject();
                    if (d.get("user_id").getAsString().equals(userId) && d.get("hash").getAsString().equals(hash)) device = d;
                }
                if (device == null) {
                    device = AuthRoutes.device(Integer.parseInt(userId), hash, true);
                    s.list("devices").add(device);
                }
                device.addProperty("active", true);
                s.list("sms").remove(sent);
                inner.addProperty("code", "200");
                inner.addProperty("message", "SUCCESS");
            }
            JsonObject o = new JsonObject();
            o.add("response", inner);
            return Reply.json(o);
        });
    }
}
