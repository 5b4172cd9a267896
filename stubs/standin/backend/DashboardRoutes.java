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
            b.on("GET", host, "img/*", picture);
        }
        // The welcome card's pictures, which the app's own data names (res/xml/remote_config.xml):
        // plain placeholders, one solid colour each.
        s.list("media").add(placeholder("img/welcome_max.png", 600, 300, 0xFFF28C28));
        s.list("media").add(placeholder("img/welcome_min.png", 300, 150, 0xFF1E3A5F));
        s.list("media").add(placeholder("img/welcome_badge.png", 96, 96, 0xFF2E7D32));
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

    /** A stored picture (list "media", as SettingsRoutes.media serves it): a PNG of one colour. */
    static JsonObject placeholder(String path, int width, int height, int argb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, argb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        JsonObject file = new JsonObject();
        file.addProperty("path", path);
        file.addProperty("content_type", "image/png");
        file.addProperty("data", java.util.Base64.getEncoder().encodeToString(out.toByteArray()));
        return file;
    }
}
