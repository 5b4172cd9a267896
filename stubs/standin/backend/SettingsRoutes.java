// Stand-in backend: the calls of the settings screens (password reset, devices) and of the media
// viewers (images, site pages).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
        // The password reset of the settings is AuthRoutes' webapi/forgetpassword.

        // The account's devices (AuthRoutes' list "devices": user_id, hash, active, and name,
        // type, first_connection, last_connection where known); a device still waiting for its
        // activation is not one of them. data.result holds the list as JSON text, or "666" when
        // the account is unknown.
        b.on("POST", "devilman.marketplace.example", "api/device_list", r -> {
            JsonObject data = new JsonObject();
            JsonObject user = s.user(r.field("user_id"));
            if (user == null || s.userOfToken(r.query.get("access_token")) != user) {
                data.addProperty("result", "666");
                return Reply.envelope(200, "SUCCESS", data);
            }
            JsonArray sessions = new JsonArray();
            for (JsonObject d : activeDevices(s, user.get("id").getAsInt())) {
                JsonObject session = new JsonObject();
                session.addProperty("id", d.get("hash").getAsString());
                // A device first seen at a login of this app, without a registration naming it,
                // is this app's platform.
                session.addProperty("type", d.has("type") ? d.get("type").getAsString() : "android");
                for (String key : new String[] {"name", "first_connection", "last_connection"}) {
                    if (d.has(key)) session.add(key, d.get(key));
                }
                session.addProperty("user_id", user.get("user_id").getAsString());
                session.addProperty("hash", d.get("hash").getAsString());
                sessions.add(session);
            }
            data.addProperty("result", sessions.toString());
            return Reply.envelope(200, "SUCCESS", data);
        });

        // Removing a device: 508 when removed; 506 for the account's last active device, which
        // the account keeps.
        b.on("POST", "devilman.marketplace.example", "api/device_remove", r -> {
            JsonObject user = s.userOfToken(r.query.get("access_token"));
            if (user == null || user != s.user(r.field("user_id"))) return AuthRoutes.invalidGrant();
            java.util.List<JsonObject> devices = activeDevices(s, user.get("id").getAsInt());
            JsonObject device = null;
            for (JsonObject d : devices) {
                if (d.get("hash").getAsString().equals(r.field("hash"))) device = d;
            }
            if (device == null) return Reply.envelope(400, "RECORD_DOES_NOT_EXISTS", null);
            JsonObject data = new JsonObject();
            if (devices.size() == 1) {
                data.addProperty("result", "506");
            } else {
                s.list("devices").remove(device);
                data.addProperty("result", "508");
            }
            return Reply.envelope(200, "SUCCESS", data);
        });

        // M1 media files as uploaded (list "media": path such as "media/7/photo.png", content_type,
        // data in Base64), e.g. the addresses of profile pictures; an unknown file is 404.
        b.on("GET", "prod.api.example", "media/*/*", media(s));

        // M3 the pages of the website (list "site_pages": path, html), opened inside the app.
        Backend.Route page = r -> {
            for (JsonElement e : s.list("site_pages")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("path").getAsString().equals(r.path)) return Reply.text(p.get("html").getAsString(), "text/html; charset=utf-8");
            }
            return Reply.status(404, "{\"message\":\"NOT_FOUND\"}");
        };
        for (String host : new String[] {"www.marketplace.example", "us.marketplace.example"}) {
            b.on("GET", host, "*", page);
            b.on("GET", host, "*/*", page);
        }
    }

    /** The active, unblocked devices of an account, in the order they were added. */
    static java.util.List<JsonObject> activeDevices(Store s, int userId) {
        java.util.List<JsonObject> devices = new java.util.ArrayList<>();
        for (JsonElement e : s.list("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("user_id").getAsInt() == userId && d.get("active").getAsBoolean()
                    && !(d.has("blocked") && d.get("blocked").getAsBoolean())) {
                devices.add(d);
            }
        }
        return devices;
    }

    /** Answers a GET with the stored file (list "media") whose path is the call's; a file not stored is 404. */
    static Backend.Route media(Store s) {
        return r -> {
            for (JsonElement e : s.list("media")) {
                JsonObject file = e.getAsJsonObject();
                if (file.get("path").getAsString().equals(r.path)) {
                    return Reply.bytes(java.util.Base64.getDecoder().decode(file.get("data").getAsString()),
                            file.get("content_type").getAsString());
                }
            }
            return Reply.status(404, "{\"message\":\"NOT_FOUND\"}");
        };
    }
}
