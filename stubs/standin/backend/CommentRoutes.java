// Stand-in backend: the calls of reading a post with its comments, commenting and rating.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class CommentRoutes {
    private CommentRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
        // The comments of a stored post (list "dashboard_comments": id, post_id, user_id,
        // comment_text, status 1 once published, media_link when it has a picture, create_date),
        // oldest first. start is the 1-based position of the first comment (0 counts as 1), limit
        // the page size; data.count is the number of comments, data.comment the page as JSON text.
        b.on("POST", "prod.marketplace.example", "api/getdashboardcomments", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            if (post(s, r.field("post_id")) == null) return Reply.envelope("404", "RECORD_DOES_NOT_EXISTS", null);
            java.util.List<JsonObject> all = comments(s, r.field("post_id"));
            int start = Math.max(0, HomeRoutes.intField(r, "start", 0) - 1);
            int end = Math.min(all.size(), start + HomeRoutes.intField(r, "limit", 20));
            JsonArray page = new JsonArray();
            for (int i = start; i < end; i++) page.add(shown(s, all.get(i), HomeRoutes.id(user)));
            JsonObject data = new JsonObject();
            data.addProperty("count", all.size());
            data.addProperty("comment", page.toString());
            return Reply.success(data);
        });
        // A new comment (JSON, comment_type "1"): postid, body, tagging. A picture comes first as a
        // multipart upload (comment_type "0", file commentfile[]): it keeps the picture with an
        // unpublished comment and answers its id and media_id; the JSON call with that comment_id
        // and media_id then publishes it with the body.
        b.on("POST", "prod.marketplace.example", "api/dashboardcomments", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            Request.Part payload = r.part("reqObj");
            JsonObject req = payload == null ? r.reqObj() : JsonParser.parseString(payload.text()).getAsJsonObject();
            if (post(s, text(req, "postid")) == null) return Reply.envelope("404", "RECORD_DOES_NOT_EXISTS", null);
            JsonObject comment = byId(s, text(req, "comment_id"));
            if (comment == null || !comment.get("user_id").getAsString().equals(String.valueOf(HomeRoutes.id(user)))) {
                comment = new JsonObject();
                comment.addProperty("id", String.valueOf(s.list("dashboard_comments").size() + s.list("deleted_comments").size() + 1));
                comment.addProperty("post_id", text(req, "postid"));
                comment.addProperty("user_id", String.valueOf(HomeRoutes.id(user)));
                comment.addProperty("status", 0);
                JsonObject created = new JsonObject();
                created.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", java.util.Locale.ROOT).format(new java.util.Date()));
                comment.add("create_date", created);
                s.list("dashboard_comments").add(comment);
            }
            Request.Part file = r.part("commentfile[]");
            if (file != null) {
                String path = "media/" + HomeRoutes.id(user) + "/comment_" + comment.get("id").getAsString() + ".jpg";
                JsonObject media = new JsonObject();
                media.addProperty("path", path);
                media.addProperty("content_type", file.contentType == null ? "image/jpeg" : file.contentType);
                media.addProperty("data", java.util.Base64.getEncoder().encodeToString(file.bytes));
                s.list("media").add(media);
                comment.addProperty("media_id", comment.get("id").getAsString());
                comment.addProperty("media_link", "https://prod.api.example/" + path);
            }
            if ("1".equals(text(req, "comment_type"))) {
                comment.addProperty("comment_text", text(req, "body"));
                comment.addProperty("status", 1);
            }
            return Reply.success(shown(s, comment, HomeRoutes.id(user)));
        });
        // The author changes the text of a comment; data is a list holding the changed comment.
        b.on("POST", "prod.marketplace.example", "api/dashboardeditcomments", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject comment = byId(s, r.field("comment_id"));
            if (comment == null) return Reply.envelope("404", "RECORD_DOES_NOT_EXISTS", null);
            if (!comment.get("user_id").getAsString().equals(String.valueOf(HomeRoutes.id(user)))) {
                return Reply.envelope("403", "PERMISSION_DENIED", null);
            }
            comment.addProperty("comment_text", r.field("comment_text"));
            JsonArray data = new JsonArray();
            data.add(shown(s, comment, HomeRoutes.id(user)));
            return Reply.success(data);
        });
        // The comment's author or the post's author removes a comment.
        b.on("POST", "prod.marketplace.example", "api/dashboarddeletecomments", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject comment = byId(s, r.field("comment_id"));
            if (comment == null) return Reply.envelope("404", "RECORD_DOES_NOT_EXISTS", null);
            String me = String.valueOf(HomeRoutes.id(user));
            JsonObject post = post(s, comment.get("post_id").getAsString());
            if (!comment.get("user_id").getAsString().equals(me) && (post == null || !post.get("user_id").getAsString().equals(me))) {
                return Reply.envelope("403", "PERMISSION_DENIED", null);
            }
            s.list("dashboard_comments").remove(comment);
            s.list("deleted_comments").add(comment);
            return Reply.success(null);
        });
        // Rating a post or a comment (list "rates": user_id, item_type, item_id); a second rate
        // answers YOU_HAVE_ALREADY_VOTE. data: the item's no_of_votes and the caller's current_user_rate.
        b.on("POST", "prod.marketplace.example", "api/addrates", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            String type = r.field("item_type");
            String item = r.field("item_id");
            if (rate(s, HomeRoutes.id(user), type, item) != null) return Reply.envelope("400", "YOU_HAVE_ALREADY_VOTE", null);
            JsonObject rate = new JsonObject();
            rate.addProperty("user_id", String.valueOf(HomeRoutes.id(user)));
            rate.addProperty("item_type", type);
            rate.addProperty("item_id", item);
            rate.addProperty("rate", HomeRoutes.intField(r, "rate", 1));
            s.list("rates").add(rate);
            return Reply.success(votes(s, HomeRoutes.id(user), type, item));
        });
        b.on("POST", "prod.marketplace.example", "api/deleterates", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            String type = r.field("item_type");
            String item = r.field("item_id");
            s.list("rates").remove(rate(s, HomeRoutes.id(user), type, item));
            return Reply.success(votes(s, HomeRoutes.id(user), type, item));
        });
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject post(Store s, String id) {
        for (JsonElement e : s.list("posts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject byId(Store s, String id) {
        for (JsonElement e : s.list("dashboard_comments")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The published comments of a post, in the order they were written. */
    static java.util.List<JsonObject> comments(Store s, String postId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.list("dashboard_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("post_id").getAsString().equals(postId) && c.get("status").getAsInt() == 1) out.add(c);
        }
        return out;
    }

    /** A user's rate of an item, or null. */
    static JsonObject rate(Store s, int userId, String type, String itemId) {
        for (JsonElement e : s.list("rates")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsString().equals(String.valueOf(userId)) && o.get("item_type").getAsString().equals(type)
                    && o.get("item_id").getAsString().equals(itemId)) return o;
        }
        return null;
    }

    /** The number of rates of an item and whether the user is one of them. */
    static JsonObject votes(Store s, int userId, String type, String itemId) {
        int count = 0;
        for (JsonElement e : s.list("rates")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("item_type").getAsString().equals(type) && o.get("item_id").getAsString().equals(itemId)) count++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("no_of_votes", count);
        data.addProperty("current_user_rate", rate(s, userId, type, itemId) == null ? 0 : 1);
        return data;
    }

    /** A stored comment as the app reads it: its author, its votes, its picture. */
    private static JsonObject shown(Store s, JsonObject stored, int viewerId) {
        JsonObject c = stored.deepCopy();
        c.addProperty("user_id", stored.get("user_id").getAsInt());
        JsonObject author = s.user(stored.get("user_id").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("id", stored.get("user_id").getAsInt());
        if (author != null) {
            info.add("first_name", author.get("firstname"));
            info.add("last_name", author.get("lastname"));
        }
        info.addProperty("profile_image_thumb", "");
        c.add("comment_user_info", info);
        JsonObject votes = votes(s, viewerId, "dashboard_post_comment", stored.get("id").getAsString());
        c.add("no_of_votes", votes.get("no_of_votes"));
        c.add("current_user_rate", votes.get("current_user_rate"));
        JsonArray media = new JsonArray();
        if (stored.has("media_link")) {
            JsonObject m = new JsonObject();
            m.addProperty("id", stored.get("media_id").getAsString());
            m.addProperty("media_link", stored.get("media_link").getAsString());
            media.add(m);
        }
        c.add("comment_media_info", media);
        c.remove("media_link");
        return c;
    }
}
