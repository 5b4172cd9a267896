// Stand-in backend: the calls of registering with e-mail and password and the profile wizard.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.Map;

final class RegistrationRoutes {
    private RegistrationRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;

        // Pre-registration: stores the account (e-mail, password, consents) until its activation.
        b.on("POST", "prod.marketplace.example", "webapi/userpreregistration", r -> {
            JsonObject req = r.reqObj();
            String email = r.field("email");
            String password = r.field("password");
            if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
                return Reply.envelope("100", "INVALID_PARAMETERS", null);
            }
            if (s.userByEmail(email.trim()) != null) return Reply.envelope("100", "USER_ALREADY_EXISTS", null);
            JsonObject user = s.addUser(email.trim(), password);
            user.addProperty("is_active", 0);
            JsonObject consents = new JsonObject();
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                if (!e.getKey().equals("email") && !e.getKey().equals("password")) consents.add(e.getKey(), e.getValue());
            }
            user.add("consents", consents);
            user.addProperty("is_all_accepted", HomeRoutes.allAccepted(consents));
            JsonObject data = new JsonObject();
            data.addProperty("id", user.get("id").getAsInt());
            return Reply.success(data);
        });

        // Activation: the wizard's profile for the pre-registered account (id, e-mail and password must match).
        b.on("POST", "prod.marketplace.example", "webapi/useractivation", r -> {
            JsonObject user = s.user(r.field("id"));
            if (user == null || !user.get("email").getAsString().equalsIgnoreCase(String.valueOf(r.field("email")))
                    || !AuthRoutes.passwordMatches(s, user, r.field("password"))) {
                return Reply.envelope("100", "USER_NOT_FOUND", null);
            }
            String promo = r.field("promotional_code");
            if (promo != null && !promo.isEmpty() && !promoCodeExists(s, promo)) {
                return Reply.envelope("100", "INVALID_PROMOTIONAL_CODE", null);
            }
            copy(r, user, "firstname", "firstname");
            copy(r, user, "lastname", "lastname");
            copy(r, user, "gender", "gender");
            String birthday = r.field("birthday");
            if (birthday != null && !birthday.equals("0000")) user.addProperty("date_of_birth", birthday);
            String country = r.field("country");
            if (country != null && !country.isEmpty()) user.addProperty("country", country.toLowerCase(Locale.ROOT));
            copy(r, user, "walletCurrency", "wallet_currency");
            if (promo != null && !promo.isEmpty()) user.addProperty("promotional_code", promo);
            user.addProperty("is_active", 1);
            return Reply.envelope("101", "SUCCESS", null);
        });

        // A promotional code is valid only when it is in the list "promo_codes".
        b.on("POST", "prod.marketplace.example", "webapi/checkpromotionalcode", r -> {
            String code = r.field("promotional_code");
            if (code == null || !promoCodeExists(s, code)) return Reply.envelope("100", "INVALID_PROMOTIONAL_CODE", null);
            return Reply.envelope("101", "SUCCESS", null);
        });

        // Profile picture (multipart: part user_media, part reqObj {user_id}); the token must be the user's.
        b.on("POST", "prod.api.example", "api/uploaduserprofileimages", r -> {
            JsonObject user = s.userOfToken(r.query.get("access_token"));
            if (user == null) return AuthRoutes.invalidGrant();
            Request.Part reqObj = r.part("reqObj");
            JsonElement owner = reqObj == null ? null : JsonParser.parseString(reqObj.text()).getAsJsonObject().get("user_id");
            if (owner == null || owner.getAsInt() != user.get("id").getAsInt()) return Reply.envelope(100, "INVALID_USER", null);
            Request.Part media = r.part("user_media");
            if (media == null || media.bytes.length == 0) return Reply.envelope(100, "NO_FILE", null);
            JsonObject picture = new JsonObject();
            picture.addProperty("user_id", user.get("id").getAsInt());
            picture.addProperty("file_name", media.fileName);
            picture.addProperty("content_type", media.contentType);
            picture.addProperty("size", media.bytes.length);
            s.list("profile_images").add(picture);
            String url = "https://prod.api.example/media/" + user.get("id").getAsInt() + "/" + media.fileName;
            user.addProperty("profile_image", url);
            user.addProperty("profile_image_thumb", url);
            return Reply.envelope(101, "SUCCESS", null);
        });
    }

    static boolean promoCodeExists(Store s, String code) {
        for (JsonElement e : s.list("promo_codes")) {
            String stored = e.isJsonObject() ? e.getAsJsonObject().get("code").getAsString() : e.getAsString();
            if (stored.equalsIgnoreCase(code.trim())) return true;
        }
        return false;
    }

    private static void copy(Request r, JsonObject user, String field, String key) {
        String value = r.field(field);
        if (value != null && !value.isEmpty()) user.addProperty(key, value);
    }
}
