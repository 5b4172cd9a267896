// Stand-in backend: the calls of searching people, profiles and friendship.
// The people search answers from the stored accounts: a wildcard query ("*ann*") matched against the
// fields the request names; each hit carries the account's summary as its _source.
// Friendship: a request waits in the list "friend_requests" (user_id the one asked, friend_id the
// one asking) until the one asked answers it; "1" makes both friends (list "friendships", one entry
// each way), "0" ends the request or the friendship.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class PeopleRoutes {
    private static final String MSEARCH = "msearch.marketplace.example";
    private static final String PROD = "prod.marketplace.example";

    private PeopleRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;

        // Users/_search: from, size and a query {query, fields} somewhere inside "query".
        b.on("POST", MSEARCH, "users/_search", r -> {
            JsonObject body = r.json();
            JsonObject match = findMatch(body.get("query"));
            String pattern = match == null || !match.has("query") ? "*" : match.get("query").getAsString();
            String needle = pattern.replace("*", "").toLowerCase();
            int from = body.has("from") ? body.get("from").getAsInt() : 0;
            int size = body.has("size") ? body.get("size").getAsInt() : 10;
            JsonArray found = new JsonArray();
            for (Map.Entry<Integer, JsonObject> e : s.users.entrySet()) {
                JsonObject user = e.getValue();
                boolean hit = needle.isEmpty();
                if (!hit && match != null && match.has("fields")) {
                    for (JsonElement f : match.getAsJsonArray("fields")) {
                        JsonElement v = user.get(f.getAsString());
                        if (v != null && !v.isJsonNull() && v.getAsString().toLowerCase().contains(needle)) hit = true;
                    }
                }
                if (hit) found.add(e.getKey());
            }
            JsonArray hits = new JsonArray();
            for (int i = from; i < found.size() && hits.size() < size; i++) {
                JsonObject user = s.users.get(found.get(i).getAsInt());
                JsonObject source = new JsonObject();
                source.addProperty("id", user.get("id").getAsInt());
                for (String f : new String[]{"firstname", "lastname", "city", "country", "profile_img", "badge"}) {
                    if (user.has(f)) source.add(f, user.get(f));
                }
                JsonObject hit = new JsonObject();
                hit.addProperty("_index", "users");
                hit.addProperty("_id", user.get("id").getAsString());
                hit.addProperty("_score", 1);
                hit.add("_source", source);
                hits.add(hit);
            }
            JsonObject total = new JsonObject();
            total.addProperty("value", found.size());
            JsonObject outer = new JsonObject();
            outer.add("total", total);
            outer.add("hits", hits);
            JsonObject answer = new JsonObject();
            answer.add("hits", outer);
            return Reply.json(answer);
        });

        // The caller's friends whose names hold keyword (start/limit page them; count is all of them).
        b.on("POST", PROD, "api/searchfriends", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            String keyword = r.field("keyword") == null ? "" : r.field("keyword").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonObject f : HomeRoutes.entries(s, "friendships", HomeRoutes.id(me))) {
                JsonObject friend = s.user(f.get("friend_id").getAsString());
                String name = (friend.has("firstname") ? friend.get("firstname").getAsString() : "") + " "
                        + (friend.has("lastname") ? friend.get("lastname").getAsString() : "");
                if (!name.toLowerCase().contains(keyword)) continue;
                JsonObject info = new JsonObject();
                info.addProperty("id", friend.get("id").getAsInt());
                info.add("first_name", friend.get("firstname"));
                info.add("last_name", friend.get("lastname"));
                info.addProperty("profile_image_thumb", friend.has("profile_image_thumb") ? friend.get("profile_image_thumb").getAsString() : "");
                info.addProperty("is_orange", friend.has("is_orange") ? friend.get("is_orange").getAsInt() : 0);
                JsonObject ranking = new JsonObject();
                ranking.addProperty("user_id", friend.get("id").getAsInt());
                ranking.addProperty("personal", 1);
                ranking.add("user_info", info);
                found.add(ranking);
            }
            int start = HomeRoutes.intField(r, "start", 0);
            int limit = HomeRoutes.intField(r, "limit", found.size());
            JsonArray users = new JsonArray();
            for (int i = start; i < found.size() && i < start + limit; i++) users.add(found.get(i));
            JsonObject data = new JsonObject();
            data.add("users", users);
            data.addProperty("count", found.size());
            return Reply.success(data);
        });

        // The badges earned by to_user_id (the Store's list "badges", as the home screen keeps them).
        b.on("POST", PROD, "api/getuserbadges", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonArray data = new JsonArray();
            for (JsonObject badge : HomeRoutes.entries(s, "badges", HomeRoutes.intField(r, "to_user_id", 0))) data.add(badge);
            return Reply.success(data);
        });

        // Another person's profile as stored, and whether the caller is their friend.
        b.on("POST", PROD, "api/viewprofiles", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject user = s.user(r.field("friend_id"));
            if (user == null) return Reply.envelope("102", "USER_NOT_FOUND", null);
            JsonObject info = new JsonObject();
            info.addProperty("id", user.get("id").getAsInt());
            info.add("first_name", user.get("firstname"));
            info.add("last_name", user.get("lastname"));
            for (String f : new String[]{"country", "city", "gender", "hobbies", "relationship", "profile_image_thumb"}) {
                if (user.has(f)) info.add(f, user.get(f));
            }
            info.add("jobDetails", user.has("jobDetails") ? user.get("jobDetails") : new JsonArray());
            JsonObject data = new JsonObject();
            data.addProperty("user_id", user.get("id").getAsString());
            data.addProperty("is_friend", linked(s, "friendships", HomeRoutes.id(me), user.get("id").getAsInt()) ? 1 : 0);
            data.add("user_info", info);
            return Reply.success(data);
        });

        // The friendship flags between the caller and friend_id.
        b.on("POST", PROD, "api/friendrequestdetails", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            int mine = HomeRoutes.id(me);
            int other = HomeRoutes.intField(r, "friend_id", 0);
            JsonObject personal = new JsonObject();
            personal.addProperty("is_friend", linked(s, "friendships", mine, other) ? 1 : 0);
            personal.addProperty("is_sent", linked(s, "friend_requests", other, mine) ? 1 : 0);
            personal.addProperty("is_respond", linked(s, "friend_requests", mine, other) ? 1 : 0);
            JsonObject data = new JsonObject();
            data.add("personal", personal);
            return Reply.success(data);
        });

        // A friend request from the caller to friend_id.
        b.on("POST", PROD, "api/sendfriendrequests", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            int mine = HomeRoutes.id(me);
            JsonObject other = s.user(r.field("friend_id"));
            if (other == null || HomeRoutes.id(other) == mine) return Reply.envelope("102", "USER_NOT_FOUND", null);
            if (linked(s, "friend_requests", HomeRoutes.id(other), mine)) {
                return Reply.envelope("101", "FRIEND_REQUEST_HAS_ALREADY_SENT", null);
            }
            JsonObject request = new JsonObject();
            request.addProperty("request_id", s.list("friend_requests").size() + 1);
            request.addProperty("user_id", HomeRoutes.id(other));
            request.addProperty("friend_id", mine);
            request.addProperty("msg", r.field("msg"));
            s.list("friend_requests").add(request);
            return Reply.envelope("101", "FRIEND_REQUEST_SENT", null);
        });

        // The answer to a request from friend_id: "1" accepts, "0" refuses it or ends the friendship.
        b.on("POST", PROD, "api/responsefriendrequests", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            int mine = HomeRoutes.id(me);
            int other = HomeRoutes.intField(r, "friend_id", 0);
            boolean asked = linked(s, "friend_requests", mine, other);
            unlink(s, "friend_requests", mine, other);
            if ("1".equals(r.field("action")) && asked) {
                for (int[] pair : new int[][]{{mine, other}, {other, mine}}) {
                    JsonObject f = new JsonObject();
                    f.addProperty("user_id", pair[0]);
                    f.addProperty("friend_id", pair[1]);
                    s.list("friendships").add(f);
                }
            } else if ("0".equals(r.field("action"))) {
                unlink(s, "friendships", mine, other);
                unlink(s, "friendships", other, mine);
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_id", mine);
            data.addProperty("friend_id", other);
            return Reply.success(data);
        });
    }

    /** Whether the list holds an entry from userId to friendId. */
    private static boolean linked(Store s, String list, int userId, int friendId) {
        for (JsonObject o : HomeRoutes.entries(s, list, userId)) {
            if (o.has("friend_id") && o.get("friend_id").getAsInt() == friendId) return true;
        }
        return false;
    }

    private static void unlink(Store s, String list, int userId, int friendId) {
        JsonArray all = s.list(list);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (o.has("user_id") && o.get("user_id").getAsString().equals(String.valueOf(userId))
                    && o.has("friend_id") && o.get("friend_id").getAsInt() == friendId) all.remove(i);
        }
    }

    /** The first object under e that names its fields (the multi-match part of the bool query). */
    private static JsonObject findMatch(JsonElement e) {
        if (e == null || e.isJsonNull() || e.isJsonPrimitive()) return null;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject m = findMatch(x);
                if (m != null) return m;
            }
            return null;
        }
        JsonObject o = e.getAsJsonObject();
        if (o.has("fields")) return o;
        for (Map.Entry<String, JsonElement> x : o.entrySet()) {
            JsonObject m = findMatch(x.getValue());
            if (m != null) return m;
        }
        return null;
    }
}
