// Stand-in backend: the calls of browsing, creating and joining clubs, and inviting to them.
//
// The club store, shared with ClubDetailRoutes (read and write it through the helpers below):
// - list "clubs": one object per club, in the fields the app reads (GroupCard, GroupSummary,
//   GroupInfo): id (string, "1", "2", ...), superuser_id (string, the creator's user id), name,
//   description, is_private ("0"/"1"), is_open ("0"/"1"), is_moderated ("1"), is_verified ("0"),
//   rate (number), is_active (1), is_deleted (false; true once deleted, then no call lists it),
//   created_at ("yyyy-MM-dd HH:mm:ss"), group_images (GroupImages: id, group_id, image32 ... image1024,
//   the address of the uploaded picture; absent until a picture is uploaded).
// - list "club_members": group_id (string), user_id (string), role ("ROLE_SUPERADMIN",
//   "ROLE_ADMIN" or "ROLE_MEMBER"), created_at. The creator is stored as ROLE_SUPERADMIN.
// - list "club_requests": join requests waiting for an admin: id (string), group_id, user_id,
//   created_at. Approving one moves the user into "club_members" (addMember) and drops the request.
// - list "club_invitations": id (string), group_id, user_id (the one invited), sender_id, status
//   ("pending"; the answer of the one invited changes it), created_at.
// Pictures are kept in list "media" (path "media/g<club id>/<file>", content_type, data in
// Base64) and served by SettingsRoutes' GET prod.api.example/media/*/*.
// Pinewood answers {"response": {"message": "SUCCESS" | error, "data": ...}} (Reply.response()).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ClubRoutes {
    static final String PINEWOOD = "pinewood.marketplace.example";
    /** The path every pinewood call starts with. */
    static final String V = "api/1.0/";

    private ClubRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;

        // The three tabs: clubs the caller is not in (suggested), is in, or manages;
        // paged by limit_start and limit_size.
        b.on("POST", PINEWOOD, V + "groups/get", r -> listed(s, r, "suggested", null));
        b.on("POST", PINEWOOD, V + "member/groups/get", r -> listed(s, r, "member", null));
        b.on("POST", PINEWOOD, V + "member/admin/groups/get", r -> listed(s, r, "admin", null));
        // Every club whose name holds group_name (any case), paged the same way.
        b.on("POST", PINEWOOD, V + "groups/search", r -> listed(s, r, "all",
                r.field("group_name") == null ? "" : r.field("group_name").toLowerCase()));

        // Asking to join: a member or one who already asked gets an error; else a request waits.
        b.on("POST", PINEWOOD, V + "member/group/join", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject club = club(s, r.field("group_id"));
            if (club == null) return Reply.response("GROUP_NOT_FOUND", null);
            String userId = String.valueOf(HomeRoutes.id(me));
            if (member(s, id(club), userId) != null) return Reply.response("ALREADY_MEMBER", null);
            if (request(s, id(club), userId) != null) return Reply.response("REQUEST_ALREADY_SENT", null);
            JsonObject request = new JsonObject();
            request.addProperty("id", String.valueOf(s.list("club_requests").size() + 1));
            request.addProperty("group_id", id(club));
            request.addProperty("user_id", userId);
            request.addProperty("created_at", now());
            s.list("club_requests").add(request);
            return Reply.response("SUCCESS", request);
        });
        // Taking one's join request back.
        b.on("POST", PINEWOOD, V + "member/group/join/cancel", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject request = request(s, r.field("group_id"), String.valueOf(HomeRoutes.id(me)));
            if (request == null) return Reply.response("REQUEST_NOT_FOUND", null);
            s.list("club_requests").remove(request);
            return Reply.response("SUCCESS", null);
        });
        // Leaving a club; its creator cannot leave it (he may delete it).
        b.on("POST", PINEWOOD, V + "member/group/leave", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject member = member(s, r.field("group_id"), String.valueOf(HomeRoutes.id(me)));
            if (member == null) return Reply.response("NOT_A_MEMBER", null);
            if ("ROLE_SUPERADMIN".equals(member.get("role").getAsString())) return Reply.response("PERMISSION_DENIED", null);
            s.list("club_members").remove(member);
            return Reply.response("SUCCESS", null);
        });
        // Deleting a club: only its creator.
        b.on("POST", PINEWOOD, V + "group/delete", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject club = club(s, r.field("group_id"));
            if (club == null) return Reply.response("GROUP_NOT_FOUND", null);
            if (!String.valueOf(HomeRoutes.id(me)).equals(club.get("superuser_id").getAsString())) {
                return Reply.response("PERMISSION_DENIED", null);
            }
            club.addProperty("is_deleted", true);
            return Reply.response("SUCCESS", null);
        });

        // Creating a club: a name, not taken, is needed (else data.error names the first fault's message);
        // the caller becomes its superadmin. Answers the club as stored.
        b.on("POST", PINEWOOD, V + "group/create", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            String name = r.field("group_name") == null ? "" : r.field("group_name").trim();
            JsonArray errors = new JsonArray();
            if (name.isEmpty()) errors.add("error_group_name_required");
            for (JsonElement e : s.list("clubs")) {
                JsonObject other = e.getAsJsonObject();
                if (errors.size() == 0 && !deleted(other) && other.get("name").getAsString().equalsIgnoreCase(name)) {
                    errors.add("error_group_name_taken");
                }
            }
            if (errors.size() > 0) {
                JsonObject data = new JsonObject();
                data.add("error", errors);
                return Reply.response("ERROR", data);
            }
            JsonObject club = new JsonObject();
            club.addProperty("id", String.valueOf(s.list("clubs").size() + 1));
            club.addProperty("superuser_id", String.valueOf(HomeRoutes.id(me)));
            club.addProperty("name", name);
            club.addProperty("description", r.field("description") == null ? "" : r.field("description"));
            club.addProperty("is_private", "1".equals(r.field("is_private")) ? "1" : "0");
            club.addProperty("is_open", "1".equals(r.field("is_open")) ? "1" : "0");
            club.addProperty("is_moderated", "1");
            club.addProperty("is_verified", "0");
            club.addProperty("rate", 0);
            club.addProperty("is_active", 1);
            club.addProperty("is_deleted", false);
            club.addProperty("created_at", now());
            s.list("clubs").add(club);
            addMember(s, id(club), String.valueOf(HomeRoutes.id(me)), "ROLE_SUPERADMIN");
            return Reply.response("SUCCESS", club.deepCopy());
        });

        // A club's picture (multipart, the file part "uploadingfile"): only its admins; kept in
        // "media" and set as every size of the club's group_images, which data answers as JSON text.
        b.on("POST", PINEWOOD, V + "group/image/upload", r -> {
            Request.Part group = r.part("group_id");
            Request.Part token = r.part("token");
            JsonObject me = s.userOfToken(r.query.containsKey("access_token") ? r.query.get("access_token")
                    : token == null ? null : token.text());
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject club = club(s, group == null ? null : group.text());
            if (club == null) return Reply.response("GROUP_NOT_FOUND", null);
            if (!isAdmin(s, id(club), String.valueOf(HomeRoutes.id(me)))) return Reply.response("PERMISSION_DENIED", null);
            Request.Part file = null;
            for (Request.Part p : r.parts()) if (p.fileName != null && "uploadingfile".equals(p.name)) file = p;
            if (file == null || file.bytes.length == 0) return Reply.response("FILE_REQUIRED", null);
            String path = "media/g" + id(club) + "/" + System.currentTimeMillis() + "_" + file.fileName;
            JsonObject media = new JsonObject();
            media.addProperty("path", path);
            media.addProperty("content_type", file.contentType == null ? "image/jpeg" : file.contentType);
            media.addProperty("data", java.util.Base64.getEncoder().encodeToString(file.bytes));
            s.list("media").add(media);
            JsonObject images = new JsonObject();
            images.addProperty("id", String.valueOf(s.list("media").size()));
            images.addProperty("group_id", id(club));
            for (String size : new String[] {"1024", "800", "640", "460", "320", "256", "160", "128", "64", "32"}) {
                images.addProperty("image" + size, "https://prod.api.example/" + path);
            }
            images.addProperty("created_at", now());
            images.addProperty("updated_at", now());
            club.add("group_images", images);
            return Reply.response("SUCCESS", new com.google.gson.JsonPrimitive(images.toString()));
        });

        // Inviting users (receiver_id[]) to a club: only its members invite; each user that
        // exists, is not in the club and has no pending invitation to it gets one.
        b.on("POST", PINEWOOD, V + "invitation/users/invite", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject club = club(s, r.field("group_id"));
            if (club == null) return Reply.response("GROUP_NOT_FOUND", null);
            String sender = String.valueOf(HomeRoutes.id(me));
            if (member(s, id(club), sender) == null) return Reply.response("PERMISSION_DENIED", null);
            JsonElement receivers = r.reqObj().get("receiver_id");
            if (receivers == null || !receivers.isJsonArray() || receivers.getAsJsonArray().size() == 0) {
                return Reply.response("RECEIVER_REQUIRED", null);
            }
            JsonArray sent = new JsonArray();
            for (JsonElement e : receivers.getAsJsonArray()) {
                String receiver = e.getAsString();
                if (s.user(receiver) == null || member(s, id(club), receiver) != null) continue;
                boolean pending = false;
                for (JsonObject i : entries(s, "club_invitations", id(club))) {
                    if (i.get("user_id").getAsString().equals(receiver) && "pending".equals(i.get("status").getAsString())) pending = true;
                }
                if (pending) continue;
                JsonObject invitation = new JsonObject();
                invitation.addProperty("id", String.valueOf(s.list("club_invitations").size() + 1));
                invitation.addProperty("group_id", id(club));
                invitation.addProperty("user_id", receiver);
                invitation.addProperty("sender_id", sender);
                invitation.addProperty("status", "pending");
                invitation.addProperty("created_at", now());
                s.list("club_invitations").add(invitation);
                sent.add(invitation);
            }
            if (sent.size() == 0) return Reply.response("ALREADY_INVITED", null);
            return Reply.response("SUCCESS", sent);
        });
    }

    /** A page of clubs as the list reads them (data.groups of GroupCard), each with the caller's role. */
    private static Reply listed(Store s, Request r, String which, String nameHolds) {
        JsonObject me = HomeRoutes.caller(s, r);
        if (me == null) return AuthRoutes.invalidGrant();
        String userId = String.valueOf(HomeRoutes.id(me));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("clubs")) {
            JsonObject club = e.getAsJsonObject();
            if (deleted(club)) continue;
            JsonObject member = member(s, id(club), userId);
            String role = member == null ? null : member.get("role").getAsString();
            boolean keep;
            switch (which) {
                case "suggested": keep = role == null; break;
                case "member": keep = role != null; break;
                case "admin": keep = "ROLE_ADMIN".equals(role) || "ROLE_SUPERADMIN".equals(role); break;
                default: keep = true;
            }
            if (nameHolds != null && !club.get("name").getAsString().toLowerCase().contains(nameHolds)) keep = false;
            if (keep) found.add(card(s, club, userId));
        }
        JsonObject data = new JsonObject();
        data.add("groups", HomeRoutes.array(HomeRoutes.slice(r, found, 20)));
        data.addProperty("total", found.size());
        return Reply.response("SUCCESS", data);
    }

    /** A club as a list row (GroupCard) seen by one user: members counted, role, pending request. */
    static JsonObject card(Store s, JsonObject club, String userId) {
        JsonObject card = club.deepCopy();
        card.addProperty("rate", club.get("rate").getAsString());
        card.addProperty("num_of_members", String.valueOf(entries(s, "club_members", id(club)).size()));
        JsonObject member = member(s, id(club), userId);
        if (member != null) card.add("role", member.get("role"));
        card.addProperty("request_pending", request(s, id(club), userId) != null);
        return card;
    }

    /** The club with that id, or null (also when it was deleted). */
    static JsonObject club(Store s, String groupId) {
        for (JsonElement e : s.list("clubs")) {
            JsonObject club = e.getAsJsonObject();
            if (id(club).equals(groupId) && !deleted(club)) return club;
        }
        return null;
    }

    static String id(JsonObject club) {
        return club.get("id").getAsString();
    }

    static boolean deleted(JsonObject club) {
        return club.has("is_deleted") && club.get("is_deleted").getAsBoolean();
    }

    /** The entries of a club list ("club_members", "club_requests", "club_invitations") of one club. */
    static List<JsonObject> entries(Store s, String list, String groupId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("group_id").getAsString().equals(groupId)) out.add(o);
        }
        return out;
    }

    /** One user's membership of a club, or null. */
    static JsonObject member(Store s, String groupId, String userId) {
        for (JsonObject m : entries(s, "club_members", groupId)) {
            if (m.get("user_id").getAsString().equals(userId)) return m;
        }
        return null;
    }

    static boolean isAdmin(Store s, String groupId, String userId) {
        JsonObject m = member(s, groupId, userId);
        return m != null && !"ROLE_MEMBER".equals(m.get("role").getAsString());
    }

    /** One user's waiting join request to a club, or null. */
    static JsonObject request(Store s, String groupId, String userId) {
        for (JsonObject q : entries(s, "club_requests", groupId)) {
            if (q.get("user_id").getAsString().equals(userId)) return q;
        }
        return null;
    }

    /** Makes a user a member of a club with that role (or gives a member that role). */
    static JsonObject addMember(Store s, String groupId, String userId, String role) {
        JsonObject m = member(s, groupId, userId);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("group_id", groupId);
            m.addProperty("user_id", userId);
            m.addProperty("created_at", now());
            s.list("club_members").add(m);
        }
        m.addProperty("role", role);
        return m;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }
}
