// Stand-in backend: the geo lookup and the calls of logging in, registering and loading the profile.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class AuthRoutes {
    /** How many devices one account may use before a new one answers 501. */
    static final int MAX_DEVICES = 3;

    private AuthRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
        // Country detection: the answer's x-country header, or the body text of the fallback.
        b.on("POST", "prod.shop.example", "webapi/topsellingvouchers",
                r -> Reply.json(new com.google.gson.JsonArray()).header("x-country", b.store.country));
        b.on("POST", "prod.shop.example", "cd", r -> Reply.text(b.store.country, "text/plain"));

        // Password login: the stored password decides; the device decides device_status.
        b.on("POST", "prod.marketplace.example", "webapi/getaccesstoken", r -> {
            JsonObject user = s.userByEmail(r.field("username"));
            if (user == null || !passwordMatches(s, user, r.field("password"))) {
                return Reply.envelope("100", "INVALID_CREDENTIALS", null);
            }
            int id = user.get("id").getAsInt();
            JsonObject data = new JsonObject();
            data.addProperty("access_token", s.newToken(id));
            data.addProperty("checksum", UUID.randomUUID().toString());
            data.addProperty("expires_in", "3600");
            data.addProperty("token_type", "bearer");
            data.addProperty("scope", "");
            data.addProperty("refresh_token", UUID.randomUUID().toString());
            data.addProperty("device_status", deviceStatus(s, id, r.field("hash")));
            data.addProperty("user_id", id);
            return Reply.success(data);
        });

        // The second step of the login, with the token of the password login.
        b.on("POST", "prod.marketplace.example", "api/logins", r -> {
            JsonObject user = s.userOfToken(r.query.get("access_token"));
            if (user == null) return invalidGrant();
            if (!user.get("email").getAsString().equalsIgnoreCase(String.valueOf(r.field("username")))
                    || !passwordMatches(s, user, r.field("password"))) {
                return Reply.envelope("100", "INVALID_CREDENTIALS", null);
            }
            if (!deviceActive(s, user.get("id").getAsInt(), r.field("hash"))) {
                return Reply.envelope("1090", "DEVICE_NOT_REGISTERED", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", user.get("id").getAsInt());
            data.addProperty("is_fiscalcode", user.has("is_fiscalcode") ? user.get("is_fiscalcode").getAsInt() : 0);
            return Reply.success(data);
        });

        // The profile, as stored (the token must belong to the session's user).
        b.on("POST", "prod.marketplace.example", "api/viewmultiprofiles", r -> {
            JsonObject caller = s.userOfToken(r.query.get("access_token"));
            if (caller == null) return invalidGrant();
            String id = r.field("user_id") != null ? r.field("user_id") : r.query.get("session_id");
            JsonObject user = s.user(id);
            if (user == null) return Reply.envelope("100", "RECORD_DOES_NOT_EXISTS", null);
            // An account without a photo has empty image addresses.
            JsonObject profile = user.deepCopy();
            for (String image : new String[] {"profile_image", "profile_image_thumb", "cover_image", "cover_image_thumb"}) {
                if (!profile.has(image)) profile.addProperty(image, "");
            }
            return Reply.success(profile);
        });

        // The link of the device e-mail: ?mail_hash&user_id of a device waiting for activation.
        b.on("POST", "devilman.marketplace.example", "api/device_activate_number", r -> {
            JsonObject device = null;
            for (JsonElement e : s.list("devices")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("user_id").getAsString().equals(r.field("user_id")) && d.has("mail_hash")
                        && d.get("mail_hash").getAsString().equals(r.field("mail_hash"))) {
                    device = d;
                }
            }
            JsonObject data = new JsonObject();
            if (device == null || device.get("active").getAsBoolean()) {
                data.addProperty("result", "603"); // unknown or used link: log in again
            } else if (s.user(r.field("user_id")).has("phone_number")) {
                data.addProperty("result", "601"); // the account has a phone: confirm by SMS PIN
            } else {
                device.addProperty("active", true);
                device.remove("mail_hash");
                data.addProperty("result", "607");
            }
            return Reply.envelope(200, "SUCCESS", data);
        });

        // How a new device is verified: by an SMS PIN to the account's phone (601), or first
        // the phone number (606).
        b.on("POST", "devilman.marketplace.example", "api/check_user_phone_register", r -> {
            JsonObject user = s.user(r.field("user_id") != null ? r.field("user_id") : r.query.get("session_id"));
            if (user == null) return Reply.envelope(400, "RECORD_DOES_NOT_EXISTS", null);
            JsonObject data = new JsonObject();
            data.addProperty("result", user.has("phone_number") ? "601" : "606");
            return Reply.envelope(200, "SUCCESS", data);
        });

        // The phone number of an account that has none (606): stored with its international
        // code (600); the device then waits for the link of the e-mail.
        b.on("POST", "devilman.marketplace.example", "api/device_register_number", r -> {
            JsonObject user = s.user(r.field("user_id") != null ? r.field("user_id") : r.query.get("session_id"));
            String number = r.field("phone_number");
            if (user == null || number == null || number.isEmpty()) return Reply.envelope(400, "RECORD_DOES_NOT_EXISTS", null);
            user.addProperty("phone_number", number);
            user.addProperty("int_code", String.valueOf(r.field("int_code")));
            JsonObject data = new JsonObject();
            data.addProperty("result", "600");
            return Reply.envelope(200, "SUCCESS", data);
        });

        // Forgot password: the reset mail goes to a known account only.
        b.on("POST", "prod.marketplace.example", "webapi/forgetpassword", r -> {
            JsonObject user = s.userByEmail(r.field("username"));
            if (user == null) return Reply.envelope("100", "USER_NOT_FOUND", null);
            JsonObject mail = new JsonObject();
            mail.addProperty("to", user.get("email").getAsString());
            mail.addProperty("kind", "reset_password");
            s.list("mails").add(mail);
            return Reply.envelope("101", "EMAIL_SENT", null);
        });
    }

    static boolean passwordMatches(Store s, JsonObject user, String passwordBase64) {
        String stored = s.passwords.get(user.get("id").getAsInt());
        return stored != null && stored.equals(passwordBase64);
    }

    /** The answer to a call whose access token is unknown (the app then drops its session). */
    static Reply invalidGrant() {
        return Reply.status(401, "{\"error\":\"invalid_grant\",\"error_description\":\"invalid_grant\"}");
    }

    /**
     * The device status of a login from the device hash (list "devices": user_id, hash, active,
     * blocked): a known active device is 500; the first device of an account is registered at once;
     * a blocked one is 505; a new one is 502 (kept waiting with a mail_hash for the e-mail link)
     * while the account has room, else 501.
     */
    static String deviceStatus(Store s, int userId, String hash) {
        JsonArray devices = s.list("devices");
        int active = 0;
        JsonObject known = null;
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("user_id").getAsInt() != userId) continue;
            if (d.get("active").getAsBoolean()) active++;
            if (d.get("hash").getAsString().equals(hash)) known = d;
        }
        if (known != null && known.has("blocked") && known.get("blocked").getAsBoolean()) return "505";
        if (known != null && known.get("active").getAsBoolean()) return "500";
        if (known == null && active == 0) {
            devices.add(device(userId, hash, true));
            return "500";
        }
        if (active >= MAX_DEVICES) return "501";
        if (known == null) {
            known = device(userId, hash, false);
            devices.add(known);
        }
        known.addProperty("mail_hash", UUID.randomUUID().toString().replace("-", ""));
        return "502";
    }

    /** Whether the device is an active, unblocked device of the user (no side effects). */
    static boolean deviceActive(Store s, int userId, String hash) {
        for (JsonElement e : s.list("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("user_id").getAsInt() == userId && d.get("hash").getAsString().equals(hash)) {
                return d.get("active").getAsBoolean() && !(d.has("blocked") && d.get("blocked").getAsBoolean());
            }
        }
        return false;
    }

    static JsonObject device(int userId, String hash, boolean active) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", userId);
        d.addProperty("hash", hash);
        d.addProperty("active", active);
        return d;
    }
}
