// Stand-in backend: the calls of the notification lists, friend requests and invitations.
// The lists are the ones the main screen's badge counts (HomeRoutes): "offer_notifications" (social),
// "transaction_notifications" (credits), "friend_requests" (PeopleRoutes' pending requests) and
// "group_notifies" (club notifies: id, user_id, user_from, is_read 0/1, message_mapping_code,
// message_localize_code, created_at, attributes, is_interactive).
// Club invitations are ClubRoutes' "club_invitations" (id, group_id, user_id the one invited, status):
// each one sent also gives the one invited a club notify; the answer sets its status "accepted" or
// "refused", and accepting makes the user a member (ClubRoutes.addMember).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

final class NotificationRoutes {
    private static final String PROD = "prod.marketplace.example";
    private static final String ERMES = "ermes.marketplace.example";
    private static final String PINEWOOD = "pinewood.marketplace.example";

    private NotificationRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;

        // N3 the pending friend requests (the same list and paging as HomeRoutes' count), each with
        // the asking user's card as user_info.
        b.on("POST", PROD, "api/pendingfriendrequests", r -> HomeRoutes.requests(s, r, "friend_requests", entry -> {
            JsonObject request = entry.deepCopy();
            JsonObject from = request.has("friend_id") ? s.user(request.get("friend_id").getAsString()) : null;
            if (from != null) request.add("user_info", card(from));
            if (!request.has("personal")) request.addProperty("personal", 1);
            return request;
        }));

        // N3 answering a request (PeopleRoutes' call); an accepted one also tells the asker in the
        // social notifications.
        Backend.Route respond = b.route("POST", PROD, "api/responsefriendrequests");
        b.on("POST", PROD, "api/responsefriendrequests", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            int other = HomeRoutes.intField(r, "friend_id", 0);
            boolean asked = me != null && !requestsBetween(s, HomeRoutes.id(me), other).isEmpty();
            Reply reply = respond.handle(r);
            if (asked && "1".equals(r.field("action"))) {
                JsonObject n = new JsonObject();
                n.addProperty("user_id", other);
                n.addProperty("notification_id", String.valueOf(s.list("offer_notifications").size() + 1));
                n.addProperty("message", "accepted_personal");
                n.addProperty("message_type", "FRIEND");
                n.addProperty("is_read", 0);
                JsonObject date = new JsonObject();
                date.addProperty("date", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ') + ".000000");
                date.addProperty("timezone", "UTC");
                date.addProperty("timezone_type", 3);
                n.add("create_date", date);
                n.add("notification_from", card(me));
                s.list("offer_notifications").add(n);
            }
            return reply;
        });

        // N1/N4 mark read: one notification (notification_id), or all of a kind (message_type "TXN"
        // the credits, none the social ones).
        b.on("POST", PROD, "api/markreadnotifications", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            String id = r.field("notification_id");
            String type = r.field("message_type");
            int marked = 0;
            for (String list : new String[]{"offer_notifications", "transaction_notifications"}) {
                if (id == null && !list.equals("TXN".equals(type) ? "transaction_notifications" : "offer_notifications")) continue;
                for (JsonObject n : HomeRoutes.entries(s, list, HomeRoutes.id(me))) {
                    if (id != null && !(n.has("notification_id") && id.equals(n.get("notification_id").getAsString()))) continue;
                    n.addProperty("is_read", 1);
                    marked++;
                }
            }
            if (id != null && marked == 0) return Reply.envelope("102", "NOTIFICATION_NOT_FOUND", null);
            JsonObject data = new JsonObject();
            data.addProperty("marked", marked);
            return Reply.success(data);
        });

        // N2 the club notifies, newest first, paged (is_read as the app reads it: true/false).
        b.on("POST", ERMES, "api/1.1/notifies/get", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            List<JsonObject> mine = HomeRoutes.entries(s, "group_notifies", HomeRoutes.id(me));
            java.util.Collections.reverse(mine);
            JsonArray page = new JsonArray();
            for (JsonObject entry : HomeRoutes.slice(r, mine, mine.size())) {
                JsonObject n = entry.deepCopy();
                n.addProperty("is_read", n.has("is_read") && n.get("is_read").getAsInt() != 0);
                if (!n.has("user_to")) n.addProperty("user_to", HomeRoutes.id(me));
                page.add(n);
            }
            JsonObject data = new JsonObject();
            data.add("notifies", page);
            data.addProperty("size", mine.size());
            return Reply.response("SUCCESS", data);
        });
        b.on("POST", ERMES, "api/1.0/notify/read", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject n = notify(s, me, r.field("notify_id"));
            if (n == null) return Reply.response("NOTIFY_NOT_FOUND", null);
            n.addProperty("is_read", 1);
            return Reply.response("SUCCESS", null);
        });
        b.on("POST", ERMES, "api/1.0/notifies/read", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            for (JsonObject n : HomeRoutes.entries(s, "group_notifies", HomeRoutes.id(me))) n.addProperty("is_read", 1);
            return Reply.response("SUCCESS", null);
        });
        b.on("POST", ERMES, "api/1.0/notify/delete", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject n = notify(s, me, r.field("notify_id"));
            if (n == null) return Reply.response("NOTIFY_NOT_FOUND", null);
            s.list("group_notifies").remove(n);
            return Reply.response("SUCCESS", null);
        });

        // N2 an invitation to a club (ClubRoutes' call) also reaches the one invited as a club notify.
        Backend.Route invite = b.route("POST", PINEWOOD, "api/1.0/invitation/users/invite");
        if (invite != null) b.on("POST", PINEWOOD, "api/1.0/invitation/users/invite", r -> {
            Reply reply = invite.handle(r);
            JsonObject response = JsonParser.parseString(reply.body).getAsJsonObject().getAsJsonObject("response");
            if (!"SUCCESS".equals(response.get("message").getAsString())) return reply;
            for (JsonElement e : response.getAsJsonArray("data")) {
                JsonObject invitation = e.getAsJsonObject();
                JsonObject sender = s.user(invitation.get("sender_id").getAsString());
                JsonObject club = ClubRoutes.club(s, invitation.get("group_id").getAsString());
                JsonObject attributes = new JsonObject();
                attributes.add("invitation_id", invitation.get("id"));
                attributes.add("group_id", invitation.get("group_id"));
                attributes.add("group_name", club.get("name"));
                attributes.addProperty("member_name", sender.get("firstname").getAsString() + " " + sender.get("lastname").getAsString());
                JsonObject n = new JsonObject();
                n.addProperty("id", String.valueOf(nextId(s)));
                n.addProperty("user_id", invitation.get("user_id").getAsInt());
                n.addProperty("user_from", sender.get("id").getAsInt());
                n.addProperty("type", "GROUP");
                n.addProperty("is_read", 0);
                n.addProperty("is_interactive", true);
                n.addProperty("message_mapping_code", "GROUP_SMS_GROUP_INVITATION");
                n.addProperty("message_localize_code", "invitation");
                n.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US).format(new java.util.Date()));
                n.add("attributes", attributes);
                s.list("group_notifies").add(n);
            }
            return reply;
        });

        // N2 answering a club invitation made to the caller (ClubRoutes' "club_invitations");
        // accepting one makes the caller a member.
        for (String answer : new String[]{"accept", "refuse"}) {
            b.on("POST", PINEWOOD, "api/1.0/invitation/" + answer, r -> {
                JsonObject me = HomeRoutes.caller(s, r);
                if (me == null) return AuthRoutes.invalidGrant();
                String mine = String.valueOf(HomeRoutes.id(me));
                JsonObject invitation = null;
                for (JsonElement e : s.list("club_invitations")) {
                    JsonObject i = e.getAsJsonObject();
                    if (i.get("id").getAsString().equals(r.field("invitation_id")) && i.get("user_id").getAsString().equals(mine)) invitation = i;
                }
                if (invitation == null) return Reply.response("INVITATION_NOT_FOUND", null);
                if (!"pending".equals(invitation.get("status").getAsString())) {
                    return Reply.response("INVITATION_ALREADY_ANSWERED", null);
                }
                invitation.addProperty("status", answer.equals("accept") ? "accepted" : "refused");
                if (answer.equals("accept")) {
                    ClubRoutes.addMember(s, invitation.get("group_id").getAsString(), mine, "ROLE_MEMBER");
                }
                return Reply.response("SUCCESS", invitation.deepCopy());
            });
        }
    }

    /** A free id for a new club notify (the app reads the ids as numbers). */
    private static int nextId(Store s) {
        int max = 0;
        for (JsonElement e : s.list("group_notifies")) {
            JsonObject n = e.getAsJsonObject();
            if (n.has("id")) max = Math.max(max, n.get("id").getAsInt());
        }
        return max + 1;
    }

    /** A user's card as the notification lists carry it. */
    private static JsonObject card(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.get("id").getAsInt());
        info.add("first_name", user.get("firstname"));
        info.add("last_name", user.get("lastname"));
        for (String f : new String[]{"country", "profile_image_thumb"}) {
            if (user.has(f)) info.add(f, user.get(f));
        }
        return info;
    }

    private static List<JsonObject> requestsBetween(Store s, int userId, int friendId) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject o : HomeRoutes.entries(s, "friend_requests", userId)) {
            if (o.has("friend_id") && o.get("friend_id").getAsInt() == friendId) out.add(o);
        }
        return out;
    }

    private static JsonObject notify(Store s, JsonObject me, String id) {
        for (JsonObject n : HomeRoutes.entries(s, "group_notifies", HomeRoutes.id(me))) {
            if (n.has("id") && n.get("id").getAsString().equals(id)) return n;
        }
        return null;
    }
}
