// Stand-in backend: the calls of my account: profile, friends, badges, avatar and invitations.
// The profile is the account in Store.users (edits write into it); the friends and badges are
// answered by PeopleRoutes (api/searchfriends, api/getuserbadges); an Orange member's promotional
// code is an entry {user_id, code} of the list "promo_codes"; invitations sent by e-mail go to the
// list "invitations" (user_id, email, url), one entry per address.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class AccountRoutes {
    private static final String PROD = "prod.marketplace.example";

    private AccountRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;

        // The profile as the media host reads it after a new picture (the caller's token; user_id in reqObj).
        b.on("POST", "prod.api.example", "api/viewmultiprofiles", r -> {
            JsonObject caller = HomeRoutes.caller(s, r);
            if (caller == null) return AuthRoutes.invalidGrant();
            JsonObject user = s.user(r.field("user_id") != null ? r.field("user_id") : r.query.get("session_id"));
            if (user == null) return Reply.envelope("100", "RECORD_DOES_NOT_EXISTS", null);
            JsonObject profile = user.deepCopy();
            for (String image : new String[] {"profile_image", "profile_image_thumb", "cover_image", "cover_image_thumb"}) {
                if (!profile.has(image)) profile.addProperty(image, "");
            }
            return Reply.success(profile);
        });

        // The edited profile fields of the caller's own account (the country comes as city_born).
        b.on("POST", PROD, "api/updatemultiprofiles", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            if (!String.valueOf(HomeRoutes.id(me)).equals(r.field("user_id"))) return Reply.envelope("100", "INVALID_USER", null);
            String first = r.field("firstname");
            String last = r.field("lastname");
            if (first == null || first.trim().isEmpty() || last == null || last.trim().isEmpty()) {
                return Reply.envelope("100", "FIRSTNAME_AND_LASTNAME_REQUIRED", null);
            }
            for (String f : new String[] {"firstname", "lastname", "gender", "hobbies", "relationship", "currently_working", "city_born"}) {
                String value = r.field(f);
                if (value != null) me.addProperty(f, value);
            }
            return Reply.success(me.deepCopy());
        });

        // The caller's Orange promotional code; only an Orange member with a stored code has one.
        b.on("GET", PROD, "api/getorangepromocode", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject code = HomeRoutes.first(s, "promo_codes", HomeRoutes.id(me));
            boolean orange = me.has("is_orange") && me.get("is_orange").getAsInt() == 1;
            if (!orange || code == null) return Reply.envelope("100", "PROMO_CODE_NOT_FOUND", null);
            return Reply.success(new JsonPrimitive(code.get("code").getAsString()));
        });

        // The caller's affiliation link sent to each address of to_emails.
        b.on("POST", PROD, "api/sendaffiliationlinks", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonElement to = r.reqObj().get("to_emails");
            if (to == null || !to.isJsonArray() || to.getAsJsonArray().size() == 0) {
                return Reply.envelope("100", "NO_EMAILS", null);
            }
            JsonArray sent = new JsonArray();
            for (JsonElement email : to.getAsJsonArray()) {
                JsonObject invitation = new JsonObject();
                invitation.addProperty("user_id", HomeRoutes.id(me));
                invitation.addProperty("email", email.getAsString());
                invitation.addProperty("url", r.field("url"));
                s.list("invitations").add(invitation);
                sent.add(email);
            }
            return Reply.success(sent);
        });
    }
}
