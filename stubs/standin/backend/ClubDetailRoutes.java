// Stand-in backend: the calls of a club's wall, posts, comments, settings and members.
//
// It answers from the club store of ClubRoutes (read through its helpers) and keeps its own lists:
// "club_posts"    id, group_id, user_id, description, is_comment_allowed (0/1), published_at,
//                 media (the app's attachments), tagged_users (user ids), ratings (user ids)
// "club_comments" id, post_id, user_id, description, published_at, media, ratings (user ids)
// "club_settings" group_id, user_id, notifications (true/false)
// (join requests are ClubRoutes' "club_requests")
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ClubDetailRoutes {
    private static final String PROD = "prod.marketplace.example";
    private static final String PINE = "pinewood.marketplace.example";

    private ClubDetailRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
        // One club: its info, the caller's role (null for a non-member) and its super admin.
        b.on("POST", PINE, "api/1.0/group/get", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject club = club(s, r.field("group_id"));
            if (club == null) return Reply.response("ERROR", new com.google.gson.JsonPrimitive("GROUP NOT FOUND"));
            return Reply.response("SUCCESS", details(s, club, HomeRoutes.id(user)));
        });
        // The members' ratings of a club (levels): one entry per member.
        b.on("POST", PINE, "api/1.0/ratings/get", r -> {
            JsonObject club = club(s, r.field("group_id"));
            JsonArray out = new JsonArray();
            for (JsonObject m : members(s, club)) {
                JsonObject item = new JsonObject();
                item.addProperty("user_id", m.get("user_id").getAsInt());
                item.addProperty("points", "0");
                item.addProperty("user_level", "1");
                out.add(item);
            }
            return Reply.response("SUCCESS", out);
        });
        // The wall: the club's posts, newest first, size posts after the one with id continue_from.
        b.on("POST", PROD, "1.0/posts/get", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            java.util.List<JsonObject> posts = new java.util.ArrayList<>();
            for (JsonElement e : s.list("club_posts")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("group_id").getAsString().equals(String.valueOf(r.field("location_id")))) posts.add(p);
            }
            posts.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
            String from = r.field("continue_from");
            int size = HomeRoutes.intField(r, "size", 20);
            JsonArray page = new JsonArray();
            for (JsonObject p : posts) {
                if (from != null && !from.isEmpty() && p.get("id").getAsInt() >= Integer.parseInt(from)) continue;
                if (page.size() < size) page.add(feedPost(s, p, HomeRoutes.id(user)));
            }
            return Reply.response("SUCCESS", page);
        });
        // One post.
        b.on("POST", PROD, "1.0/post/get", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject p = byId(s, "club_posts", r.field("post_id"));
            return p == null ? Reply.response("ERROR", new com.google.gson.JsonPrimitive("POST NOT FOUND"))
                    : Reply.response("SUCCESS", feedPost(s, p, HomeRoutes.id(user)));
        });
        // A new post on a club's wall (location 1 = club, location_id = club id).
        b.on("POST", PROD, "2.0/post/create", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject body = r.json();
            JsonObject club = club(s, str(body, "location_id"));
            if (club == null) return Reply.response("ERROR", new com.google.gson.JsonPrimitive("GROUP NOT FOUND"));
            JsonObject p = new JsonObject();
            p.addProperty("id", nextId(s, "club_posts"));
            p.addProperty("group_id", club.get("id").getAsString());
            p.addProperty("user_id", HomeRoutes.id(user));
            p.addProperty("published_at", now());
            p.add("ratings", new JsonArray());
            write(p, body);
            s.list("club_posts").add(p);
            return Reply.response("SUCCESS", feedPost(s, p, HomeRoutes.id(user)));
        });
        // An edited post: only its author may change it.
        b.on("POST", PROD, "2.0/post/update", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject body = r.json();
            JsonObject p = byId(s, "club_posts", str(body, "post_id"));
            if (p == null || p.get("user_id").getAsInt() != HomeRoutes.id(user)) {
                return Reply.response("ERROR", new com.google.gson.JsonPrimitive("POST NOT FOUND"));
            }
            write(p, body);
            return Reply.response("SUCCESS", feedPost(s, p, HomeRoutes.id(user)));
        });
        // Deleting a post: its author, or an admin of its club.
        b.on("POST", PROD, "1.0/post/delete", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject p = byId(s, "club_posts", r.field("post_id"));
            if (p == null) return Reply.response("ERROR", new com.google.gson.JsonPrimitive("POST NOT FOUND"));
            String role = role(s, club(s, p.get("group_id").getAsString()), HomeRoutes.id(user));
            if (p.get("user_id").getAsInt() != HomeRoutes.id(user) && !"ROLE_ADMIN".equals(role) && !"ROLE_SUPERADMIN".equals(role)) {
                return Reply.response("ERROR", new com.google.gson.JsonPrimitive("NOT ALLOWED"));
            }
            s.list("club_posts").remove(p);
            return Reply.response("SUCCESS", null);
        });
        // Rating a post, and taking the rating back.
        b.on("POST", PROD, "1.0/post/rate", r -> rate(s, r, "club_posts", true));
        b.on("POST", PROD, "1.0/post/unrate", r -> rate(s, r, "club_posts", false));
        installSettings(b);
        installComments(b);
    }

    /** The comments of a club post (prod; create and update come as multipart forms). */
    private static void installComments(Backend b) {
        Store s = b.store;
        // The comments of a post, newest first, size of them after the one with id continue_from ("0": the newest).
        b.on("POST", PROD, "1.0/comments/get", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            int from = HomeRoutes.intField(r, "continue_from", 0);
            java.util.List<JsonObject> all = new java.util.ArrayList<>();
            for (JsonElement e : s.list("club_comments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("post_id").getAsString().equals(String.valueOf(r.field("post_id")))
                        && (from == 0 || c.get("id").getAsInt() < from)) all.add(c);
            }
            all.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
            JsonArray page = new JsonArray();
            for (JsonObject c : all.subList(0, Math.min(all.size(), HomeRoutes.intField(r, "size", 20)))) page.add(comment(s, c, HomeRoutes.id(user)));
            return Reply.response("SUCCESS", page);
        });
        b.on("POST", PROD, "1.0/comment/get", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject c = byId(s, "club_comments", r.field("comment_id"));
            return c == null ? Reply.response("ERROR", new com.google.gson.JsonPrimitive("COMMENT NOT FOUND")) : Reply.response("SUCCESS", comment(s, c, HomeRoutes.id(user)));
        });
        // A new comment, on a post that allows comments, by a member of its club; pictures come as media[] parts.
        b.on("POST", PROD, "1.0/comment/create", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject p = byId(s, "club_posts", form(r, "post_id"));
            if (p == null || "0".equals(str(p, "is_comment_allowed"))
                    || role(s, club(s, p.get("group_id").getAsString()), HomeRoutes.id(user)) == null) {
                return Reply.response("ERROR", new com.google.gson.JsonPrimitive("NOT ALLOWED"));
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId(s, "club_comments"));
            c.addProperty("post_id", p.get("id").getAsInt());
            c.addProperty("user_id", HomeRoutes.id(user));
            c.addProperty("description", form(r, "description"));
            c.addProperty("published_at", now());
            c.add("ratings", new JsonArray());
            JsonArray media = new JsonArray();
            for (Request.Part part : r.parts()) {
                if (!"media[]".equals(part.name) || part.fileName == null) continue;
                JsonObject a = new JsonObject();
                a.addProperty("type", "image");
                a.addProperty("url", "https://prod.api.example/media/comments/" + part.fileName);
                media.add(a);
            }
            c.add("media", media);
            s.list("club_comments").add(c);
            return Reply.response("SUCCESS", comment(s, c, HomeRoutes.id(user)));
        });
        // Its author changes a comment's text.
        b.on("POST", PROD, "1.0/comment/update", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject c = byId(s, "club_comments", form(r, "comment_id"));
            if (c == null || c.get("user_id").getAsInt() != HomeRoutes.id(user)) return Reply.response("ERROR", new com.google.gson.JsonPrimitive("NOT ALLOWED"));
            c.addProperty("description", form(r, "description"));
            return Reply.response("SUCCESS", comment(s, c, HomeRoutes.id(user)));
        });
        // Its author, the post's author or an admin of the club deletes a comment.
        b.on("POST", PROD, "1.0/comment/delete", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject c = byId(s, "club_comments", r.field("comment_id"));
            JsonObject p = c == null ? null : byId(s, "club_posts", c.get("post_id").getAsString());
            int me = HomeRoutes.id(user);
            String role = p == null ? null : role(s, club(s, p.get("group_id").getAsString()), me);
            if (c == null || (c.get("user_id").getAsInt() != me && (p == null || p.get("user_id").getAsInt() != me)
                    && !"ROLE_ADMIN".equals(role) && !"ROLE_SUPERADMIN".equals(role))) {
                return Reply.response("ERROR", new com.google.gson.JsonPrimitive("NOT ALLOWED"));
            }
            s.list("club_comments").remove(c);
            return Reply.response("SUCCESS", null);
        });
        b.on("POST", PROD, "1.0/comment/rate", r -> rate(s, r, "club_comments", true));
        b.on("POST", PROD, "1.0/comment/unrate", r -> rate(s, r, "club_comments", false));
    }

    /** A stored comment as the app reads it (w.Post). */
    static JsonObject comment(Store s, JsonObject c, int caller) {
        JsonObject out = new JsonObject();
        out.addProperty("id", c.get("id").getAsInt());
        out.addProperty("post_id", c.get("post_id").getAsInt());
        out.addProperty("description", str(c, "description"));
        out.addProperty("published_at", str(c, "published_at"));
        JsonArray ratings = c.getAsJsonArray("ratings");
        out.addProperty("ratings_cnt", ratings.size());
        out.addProperty("has_rated", ratings.contains(new com.google.gson.JsonPrimitive(caller)));
        out.add("user", author(s, c));
        out.add("media", media(c));
        return out;
    }

    /** A field of a multipart form (or of a JSON body). */
    static String form(Request r, String name) {
        Request.Part part = r.part(name);
        return part != null ? part.text() : r.field(name);
    }

    /** The settings and members of a club (pinewood). */
    private static void installSettings(Backend b) {
        Store s = b.store;
        // The waiting join requests of a club, for its admins: data {num_of_requests, requests[]}.
        b.on("POST", PINE, "api/1.0/group/requests/get", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject club = club(s, r.field("group_id"));
            if (club == null) return Reply.response("ERROR", new com.google.gson.JsonPrimitive("GROUP NOT FOUND"));
            if (!ClubRoutes.isAdmin(s, ClubRoutes.id(club), String.valueOf(HomeRoutes.id(user)))) {
                return Reply.response("ERROR", new com.google.gson.JsonPrimitive("NOT ALLOWED"));
            }
            JsonArray requests = new JsonArray();
            for (JsonObject q : ClubRoutes.entries(s, "club_requests", ClubRoutes.id(club))) {
                JsonObject out = new JsonObject();
                out.add("id", q.get("id"));
                out.addProperty("group_id", ClubRoutes.id(club));
                out.addProperty("status", "pending");
                out.addProperty("created_at", str(q, "created_at"));
                JsonObject who = person(s, q.get("user_id").getAsString());
                who.addProperty("id", q.get("user_id").getAsInt());
                who.addProperty("user_id", q.get("user_id").getAsInt());
                who.addProperty("points", 0);
                who.addProperty("user_level", 1);
                out.add("user", who);
                requests.add(out);
            }
            JsonObject data = new JsonObject();
            data.addProperty("num_of_requests", requests.size());
            data.add("requests", requests);
            return Reply.response("SUCCESS", data);
        });
        // An admin approves (the user becomes a member) or refuses a join request.
        b.on("POST", PINE, "api/1.0/settings/admin/user/accept", r -> decide(s, r, true));
        b.on("POST", PINE, "api/1.0/settings/admin/user/refuse", r -> decide(s, r, false));
        // The members of a club, paged by limit_start and limit_size: data {num_of_members, members[]}.
        b.on("POST", PINE, "api/1.0/members/group/get", r -> {
            JsonObject club = club(s, r.field("group_id"));
            if (club == null) return Reply.response("ERROR", new com.google.gson.JsonPrimitive("GROUP NOT FOUND"));
            java.util.List<JsonObject> all = members(s, club);
            JsonArray page = new JsonArray();
            for (JsonObject member : HomeRoutes.slice(r, all, 20)) {
                JsonObject m = person(s, member.get("user_id").getAsString());
                m.add("role", member.get("role"));
                m.addProperty("is_accepted", "1");
                page.add(m);
            }
            JsonObject data = new JsonObject();
            data.addProperty("num_of_members", String.valueOf(all.size()));
            data.add("members", page);
            return Reply.response("SUCCESS", data);
        });
        // People whose name holds member_name: the club's members, and for an admin of the
        // club also the other users (to invite). None found answers the code's "NO MEMBERS FOUND".
        b.on("POST", PINE, "api/1.0/members/group/search", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject club = club(s, r.field("group_id"));
            if (club == null) return Reply.response("ERROR", new com.google.gson.JsonPrimitive("GROUP NOT FOUND"));
            String name = r.field("member_name") == null ? "" : r.field("member_name").trim().toLowerCase();
            boolean admin = ClubRoutes.isAdmin(s, ClubRoutes.id(club), String.valueOf(HomeRoutes.id(user)));
            JsonArray found = new JsonArray();
            for (JsonObject u : s.users.values()) {
                String id = u.get("id").getAsString();
                JsonObject m = ClubRoutes.member(s, ClubRoutes.id(club), id);
                if (name.isEmpty() || id.equals(String.valueOf(HomeRoutes.id(user))) || (m == null && !admin)) continue;
                JsonObject p = person(s, id);
                if (!(p.get("first_name").getAsString() + " " + p.get("last_name").getAsString()).toLowerCase().contains(name)) continue;
                p.addProperty("id", u.get("id").getAsInt());
                p.addProperty("user_id", u.get("id").getAsInt());
                p.addProperty("points", 0);
                p.addProperty("user_level", 1);
                if (m != null) p.add("role", m.get("role"));
                found.add(p);
            }
            return found.size() == 0 ? Reply.response("ERROR", new com.google.gson.JsonPrimitive("NO MEMBERS FOUND")) : Reply.response("SUCCESS", found);
        });
        // An admin bans a member (not the super admin).
        b.on("POST", PINE, "api/1.0/member/remove", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject club = club(s, r.field("group_id"));
            JsonObject m = club == null ? null : ClubRoutes.member(s, ClubRoutes.id(club), String.valueOf(r.field("member_id")));
            if (m == null || "ROLE_SUPERADMIN".equals(m.get("role").getAsString())
                    || !ClubRoutes.isAdmin(s, ClubRoutes.id(club), String.valueOf(HomeRoutes.id(user)))) {
                return Reply.response("ERROR", new com.google.gson.JsonPrimitive("NOT ALLOWED"));
            }
            s.list("club_members").remove(m);
            return Reply.response("SUCCESS", null);
        });
        // Whether the caller gets the club's notifications (on until turned off), and turning them on or off.
        b.on("POST", PINE, "api/1.0/settings/notifications/enabled", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject setting = setting(s, r.field("group_id"), HomeRoutes.id(user));
            return Reply.response("SUCCESS", setting.get("notifications"));
        });
        b.on("POST", PINE, "api/1.0/settings/member/notifications/enable", r -> notifications(s, r, true));
        b.on("POST", PINE, "api/1.0/settings/member/notifications/disable", r -> notifications(s, r, false));
        // The chosen users get the chosen role: members change role, others are invited
        // (ClubRoutes' "club_invitations"). Only an admin may; none chosen answers an error.
        b.on("POST", PINE, "api/1.0/role/change", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject club = club(s, r.field("group_id"));
            String me = String.valueOf(HomeRoutes.id(user));
            if (club == null || !ClubRoutes.isAdmin(s, ClubRoutes.id(club), me)) {
                return Reply.response("ERROR", new com.google.gson.JsonPrimitive("NOT ALLOWED"));
            }
            JsonObject body = r.json();
            JsonArray chosen = body.has("members") && body.get("members").isJsonArray() ? body.getAsJsonArray("members") : new JsonArray();
            if (chosen.size() == 0) return Reply.response("ERROR", new com.google.gson.JsonPrimitive("NO MEMBERS"));
            for (JsonElement e : chosen) {
                String id = e.getAsString();
                JsonObject m = ClubRoutes.member(s, ClubRoutes.id(club), id);
                if (m != null) {
                    if (!"ROLE_SUPERADMIN".equals(m.get("role").getAsString())) m.addProperty("role", str(body, "role"));
                } else if (s.user(id) != null) {
                    JsonObject invitation = new JsonObject();
                    invitation.addProperty("id", String.valueOf(s.list("club_invitations").size() + 1));
                    invitation.addProperty("group_id", ClubRoutes.id(club));
                    invitation.addProperty("user_id", id);
                    invitation.addProperty("sender_id", me);
                    invitation.addProperty("role", str(body, "role"));
                    invitation.addProperty("status", "pending");
                    invitation.addProperty("created_at", now());
                    s.list("club_invitations").add(invitation);
                }
            }
            return Reply.response("SUCCESS", null);
        });
        // The super admin changes the club's name, description, privacy and type; a name is needed.
        b.on("POST", PINE, "api/1.0/group/update", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject club = club(s, r.field("group_id"));
            JsonObject data = new JsonObject();
            JsonArray errors = new JsonArray();
            data.add("error", errors);
            if (club == null || !"ROLE_SUPERADMIN".equals(role(s, club, HomeRoutes.id(user)))) {
                errors.add("NOT ALLOWED");
                return Reply.response("ERROR", data);
            }
            String name = r.field("group_name") == null ? "" : r.field("group_name").trim();
            if (name.isEmpty()) {
                errors.add("GROUP NAME REQUIRED");
                return Reply.response("ERROR", data);
            }
            club.addProperty("name", name);
            club.addProperty("description", r.field("description") == null ? "" : r.field("description"));
            club.addProperty("is_private", r.field("is_private"));
            club.addProperty("is_open", r.field("is_open"));
            return Reply.response("SUCCESS", details(s, club, HomeRoutes.id(user)));
        });
    }

    private static Reply decide(Store s, Request r, boolean accept) {
        JsonObject user = HomeRoutes.caller(s, r);
        if (user == null) return AuthRoutes.invalidGrant();
        JsonObject club = club(s, r.field("group_id"));
        if (club == null || !ClubRoutes.isAdmin(s, ClubRoutes.id(club), String.valueOf(HomeRoutes.id(user)))) {
            return Reply.response("ERROR", new com.google.gson.JsonPrimitive("NOT ALLOWED"));
        }
        JsonObject q = ClubRoutes.request(s, ClubRoutes.id(club), String.valueOf(r.field("member_id")));
        if (q == null) return Reply.response("ERROR", new com.google.gson.JsonPrimitive("REQUEST NOT FOUND"));
        s.list("club_requests").remove(q);
        if (accept) ClubRoutes.addMember(s, ClubRoutes.id(club), q.get("user_id").getAsString(), "ROLE_MEMBER");
        return Reply.response("SUCCESS", null);
    }

    /** The caller's notification setting for a club (stored on first use, on). */
    private static JsonObject setting(Store s, String groupId, int userId) {
        for (JsonElement e : s.list("club_settings")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("group_id").getAsString().equals(groupId) && o.get("user_id").getAsInt() == userId) return o;
        }
        JsonObject o = new JsonObject();
        o.addProperty("group_id", groupId);
        o.addProperty("user_id", userId);
        o.addProperty("notifications", true);
        s.list("club_settings").add(o);
        return o;
    }

    private static Reply notifications(Store s, Request r, boolean on) {
        JsonObject user = HomeRoutes.caller(s, r);
        if (user == null) return AuthRoutes.invalidGrant();
        JsonObject club = club(s, r.field("group_id"));
        if (club == null || role(s, club, HomeRoutes.id(user)) == null) return Reply.response("ERROR", new com.google.gson.JsonPrimitive("NOT A MEMBER"));
        setting(s, ClubRoutes.id(club), HomeRoutes.id(user)).addProperty("notifications", on);
        return Reply.response("SUCCESS", null);
    }

    // ---- the club store of ClubRoutes ----

    static JsonObject club(Store s, String id) {
        return id == null ? null : ClubRoutes.club(s, id.trim());
    }

    /** The members of a club (entries of "club_members"). */
    static java.util.List<JsonObject> members(Store s, JsonObject club) {
        return club == null ? new java.util.ArrayList<>() : ClubRoutes.entries(s, "club_members", ClubRoutes.id(club));
    }

    /** The caller's role in a club ("ROLE_SUPERADMIN", "ROLE_ADMIN", "ROLE_MEMBER"), or null. */
    static String role(Store s, JsonObject club, int userId) {
        JsonObject m = club == null ? null : ClubRoutes.member(s, ClubRoutes.id(club), String.valueOf(userId));
        return m == null ? null : m.get("role").getAsString();
    }

    /** GroupDetails: {"group": {group_info, role, num_of_members, request_pending}, "superadmin_info"}. */
    static JsonObject details(Store s, JsonObject club, int userId) {
        JsonObject info = club.deepCopy();
        info.remove("user_id");
        if (!info.has("rate")) info.addProperty("rate", 0);
        if (!info.has("description")) info.addProperty("description", "");
        JsonObject group = new JsonObject();
        group.add("group_info", info);
        String role = role(s, club, userId);
        if (role != null) {
            JsonObject r = new JsonObject();
            r.addProperty("user_id", String.valueOf(userId));
            r.addProperty("group_id", club.get("id").getAsString());
            r.addProperty("role", role);
            group.add("role", r);
        }
        group.addProperty("num_of_members", String.valueOf(members(s, club).size()));
        group.addProperty("request_pending", ClubRoutes.request(s, ClubRoutes.id(club), String.valueOf(userId)) != null);
        JsonObject out = new JsonObject();
        out.add("group", group);
        out.add("superadmin_info", person(s, str(club, "superuser_id")));
        return out;
    }

    /** A user as the club calls send one: ids as text, names, picture, level. */
    static JsonObject person(Store s, String id) {
        JsonObject u = s.user(id);
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("user_id", id);
        p.addProperty("first_name", u == null || !u.has("firstname") ? "" : u.get("firstname").getAsString());
        p.addProperty("last_name", u == null || !u.has("lastname") ? "" : u.get("lastname").getAsString());
        p.addProperty("profile_image", "");
        p.addProperty("profile_image_thumb", "");
        p.addProperty("points", "0");
        p.addProperty("user_level", "1");
        return p;
    }

    // ---- posts ----

    /** A stored post as FeedPost (published_at as yyyy-MM-ddTHH:mm:ss+hhmm, the form the app reads): author, rating of the caller, counts, tagged friends. */
    static JsonObject feedPost(Store s, JsonObject p, int caller) {
        JsonObject out = new JsonObject();
        out.addProperty("id", p.get("id").getAsInt());
        out.addProperty("description", str(p, "description"));
        out.addProperty("published_at", str(p, "published_at"));
        out.addProperty("location", 1);
        out.addProperty("location_id", p.get("group_id").getAsInt());
        out.addProperty("is_comment_allowed", !"0".equals(str(p, "is_comment_allowed")));
        JsonArray ratings = p.getAsJsonArray("ratings");
        out.addProperty("ratings_cnt", ratings.size());
        out.addProperty("has_rated", ratings.contains(new com.google.gson.JsonPrimitive(caller)));
        int comments = 0;
        for (JsonElement e : s.list("club_comments")) {
            if (e.getAsJsonObject().get("post_id").getAsInt() == p.get("id").getAsInt()) comments++;
        }
        out.addProperty("comments_cnt", comments);
        out.add("user", author(s, p));
        out.add("media", media(p));
        JsonArray tagged = new JsonArray();
        if (p.has("tagged_users")) {
            for (JsonElement t : p.getAsJsonArray("tagged_users")) {
                JsonObject f = person(s, t.getAsString());
                JsonObject friend = new JsonObject();
                friend.addProperty("id", t.getAsInt());
                friend.add("first_name", f.get("first_name"));
                friend.add("last_name", f.get("last_name"));
                tagged.add(friend);
            }
        }
        out.add("tagged_friends_info", tagged);
        return out;
    }

    /** The stored attachments as Media: images {id, type 1, content [{image, url, size 800}]}, a link {type 2, content [link]}. */
    static JsonArray media(JsonObject p) {
        JsonArray out = new JsonArray();
        if (!p.has("media")) return out;
        int n = 0;
        for (JsonElement e : p.getAsJsonArray("media")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject m = new JsonObject();
            m.addProperty("id", ++n);
            boolean image = "image".equals(str(a, "type"));
            m.addProperty("type", image ? 1 : 2);
            JsonObject c = new JsonObject();
            c.addProperty("url", str(a, "url"));
            c.addProperty("image", image ? str(a, "url") : str(a, "image"));
            c.addProperty("title", str(a, "title"));
            c.addProperty("description", str(a, "description"));
            if (image) c.addProperty("size", 800);
            JsonArray content = new JsonArray();
            content.add(c);
            m.add("content", content);
            out.add(m);
        }
        return out;
    }

    /** The fields of a PostRequest written to a stored post; removed_media drops attachments by position (1-based). */
    private static void write(JsonObject p, JsonObject body) {
        p.addProperty("description", str(body, "description"));
        p.addProperty("is_comment_allowed", str(body, "is_comment_allowed"));
        JsonArray media = p.has("media") ? p.getAsJsonArray("media") : new JsonArray();
        JsonArray kept = new JsonArray();
        JsonArray removed = body.has("removed_media") && body.get("removed_media").isJsonArray()
                ? body.getAsJsonArray("removed_media") : new JsonArray();
        for (int i = 0; i < media.size(); i++) {
            if (!removed.contains(new com.google.gson.JsonPrimitive(i + 1))) kept.add(media.get(i));
        }
        if (body.has("media") && body.get("media").isJsonArray()) kept.addAll(body.getAsJsonArray("media"));
        p.add("media", kept);
        if (body.has("tagged_users") && body.get("tagged_users").isJsonArray()) p.add("tagged_users", body.get("tagged_users"));
    }

    private static Reply rate(Store s, Request r, String list, boolean on) {
        JsonObject user = HomeRoutes.caller(s, r);
        if (user == null) return AuthRoutes.invalidGrant();
        JsonObject item = byId(s, list, r.field(list.equals("club_posts") ? "post_id" : "comment_id"));
        if (item == null) return Reply.response("ERROR", new com.google.gson.JsonPrimitive("NOT FOUND"));
        JsonArray ratings = item.getAsJsonArray("ratings");
        com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(HomeRoutes.id(user));
        if (on == ratings.contains(me)) return Reply.response("ERROR", new com.google.gson.JsonPrimitive(on ? "ALREADY RATED" : "NOT RATED"));
        if (on) ratings.add(me);
        else ratings.remove(me);
        return Reply.response("SUCCESS", null);
    }

    // ---- helpers ----

    /** The writer of a club post or comment, as its "user". */
    private static JsonObject author(Store s, JsonObject entry) {
        JsonObject author = person(s, entry.get("user_id").getAsString());
        author.addProperty("id", entry.get("user_id").getAsInt());
        author.addProperty("user_id", entry.get("user_id").getAsInt());
        author.addProperty("points", 0);
        author.addProperty("user_level", 1);
        return author;
    }

    static JsonObject byId(Store s, String list, String id) {
        if (id == null) return null;
        for (JsonElement e : s.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsString().equals(id.trim())) return o;
        }
        return null;
    }

    static int nextId(Store s, String list) {
        int max = 0;
        for (JsonElement e : s.list(list)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US).format(new java.util.Date());
    }
}
