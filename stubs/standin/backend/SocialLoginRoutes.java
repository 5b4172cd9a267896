// Stand-in backend: the calls of logging in and registering with a Facebook or Amazon account. An
// account is linked to a Facebook id ("facebook_id") by webapi/facebookregister, or to an Amazon user
// ("amazon_id") at the first Amazon log-in after the sign-up that user started; a test may also store
// the link. The Amazon user behind an Amazon token is asked of the stand-in Login with Amazon (as the
// real server asks Amazon's profile service).
package standin.backend;

import com.google.gson.JsonObject;

import d.a.a.a.a.l.c.AuthorizationManager;
import d.a.a.a.a.l.c.User;

final class SocialLoginRoutes {
    private SocialLoginRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;

        // Facebook log-in: a linked account answers 101 with a new token, an unknown Facebook id 99.
        b.on("POST", "prod.marketplace.example", "webapi/facebooklogin", r -> {
            JsonObject user = linked(s, "facebook_id", r.field("facebook_id"));
            if (user == null) return Reply.envelope("99", "SUCCESS", new JsonObject());
            int id = user.get("id").getAsInt();
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("access_token", s.newToken(id));
            data.addProperty("email", user.get("email").getAsString());
            data.addProperty("is_fiscalcode", fiscalCode(user));
            return Reply.success(data);
        });

        // After the Facebook log-in: the device status of this phone for the account of the token.
        b.on("POST", "prod.marketplace.example", "api/afterfacebooklogin", r -> {
            JsonObject user = userOfSession(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject data = new JsonObject();
            data.addProperty("device_register_status",
                    AuthRoutes.deviceStatus(s, user.get("id").getAsInt(), r.field("hash")));
            return Reply.success(data);
        });

        // The end of a Facebook sign-up: the activation of the pre-registered account (id, e-mail,
        // password and profile, as webapi/useractivation takes them), which also links the Facebook id.
        b.on("POST", "prod.marketplace.example", "webapi/facebookregister", r -> {
            String facebookId = r.field("facebook_id");
            if (facebookId == null || facebookId.isEmpty()) return Reply.envelope("100", "INVALID_FACEBOOK_ID", null);
            JsonObject other = linked(s, "facebook_id", facebookId);
            if (other != null && other != s.user(r.field("id"))) return Reply.envelope("100", "USER_ALREADY_EXISTS", null);
            Reply activated = b.route("POST", "prod.marketplace.example", "webapi/useractivation").handle(r);
            JsonObject answer = com.google.gson.JsonParser.parseString(activated.body).getAsJsonObject();
            if ("101".equals(answer.get("code").getAsString())) s.user(r.field("id")).addProperty("facebook_id", facebookId);
            return activated;
        });

        // Amazon log-in: the Amazon user of the token; a linked account answers 101 with a
        // Session, an unlinked one 200 (registration).
        b.on("POST", "prod.marketplace.example", "webapi/loginwithamazon", r -> {
            User amazonUser = AuthorizationManager.userOfToken(r.field("access_token"));
            if (amazonUser == null || amazonUser.e() == null) return Reply.envelope("400", "INVALID_TOKEN", null);
            JsonObject user = amazonAccount(s, amazonUser);
            if (user == null) {
                // Registration: the app signs up with the Amazon e-mail; remembered to link the account.
                JsonObject signup = new JsonObject();
                signup.addProperty("amazon_id", amazonUser.e());
                signup.addProperty("email", amazonUser.c());
                s.list("amazon_signups").add(signup);
                return Reply.envelope(200, "SUCCESS", new JsonObject());
            }
            int id = user.get("id").getAsInt();
            JsonObject data = new JsonObject();
            data.addProperty("access_token", s.newToken(id));
            data.addProperty("user_id", id);
            data.addProperty("device_status", AuthRoutes.deviceStatus(s, id, r.field("hash")));
            return Reply.success(data);
        });

        // After the Amazon log-in: the account's fiscal-code flag.
        b.on("POST", "prod.marketplace.example", "api/afteramazonlogin", r -> {
            JsonObject user = userOfSession(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject data = new JsonObject();
            data.addProperty("is_fiscalcode", fiscalCode(user));
            return Reply.success(data);
        });
    }

    /**
     * The account linked to an Amazon user; an account activated (is_active 1) with the e-mail of a
     * sign-up this Amazon user started (list "amazon_signups") is linked now.
     */
    private static JsonObject amazonAccount(Store s, User amazonUser) {
        JsonObject user = linked(s, "amazon_id", amazonUser.e());
        if (user != null) return user;
        for (com.google.gson.JsonElement e : s.list("amazon_signups")) {
            JsonObject signup = e.getAsJsonObject();
            if (!signup.get("amazon_id").getAsString().equals(amazonUser.e())) continue;
            JsonObject account = s.userByEmail(signup.get("email").getAsString());
            if (account != null && account.has("is_active") && account.get("is_active").getAsInt() == 1
                    && !account.has("amazon_id")) {
                account.addProperty("amazon_id", amazonUser.e());
                return account;
            }
        }
        return null;
    }

    /** The stored account whose field holds the value, or null. */
    static JsonObject linked(Store s, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject u : s.users.values()) {
            if (u.has(field) && !u.get(field).isJsonNull() && u.get(field).getAsString().equals(value)) return u;
        }
        return null;
    }

    /** The account of ?access_token when it is the account of ?session_id, else null. */
    private static JsonObject userOfSession(Store s, Request r) {
        JsonObject user = s.userOfToken(r.query.get("access_token"));
        String session = r.query.get("session_id");
        return user != null && user.get("id").getAsString().equals(session) ? user : null;
    }

    private static int fiscalCode(JsonObject user) {
        return user.has("is_fiscalcode") ? user.get("is_fiscalcode").getAsInt() : 0;
    }
}
