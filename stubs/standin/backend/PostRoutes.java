// Stand-in backend: the calls of writing, reading, commenting and rating wall posts.
// Posts live in the list "posts" (FeedRoutes reads the same list for the feed). A post with photos
// is built in steps: each photo upload (multipart, post_type "0") adds a photo to a draft kept in
// the list "post_drafts" and answers its id and the photo's media_id; the last call (post_type "1",
// the draft's post_id, the media ids) publishes the draft to "posts". Photos are kept in the list
// "media" (path, content_type, data in Base64) and served from prod.marketplace.example/uploads/posts/.
// Ratings are the list "rates" (user_id of the one who rated, item_type, item_id, rate).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

final class PostRoutes {
    private static final String PROD = "prod.marketplace.example";

    private PostRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;

        // A new post, a photo of a post being written, or the publishing of that post.
        b.on("POST", PROD, "api/dashboardposts", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            Request.Part draftPart = r.part("reqObj");
            JsonObject draft = draftPart != null ? JsonParser.parseString(draftPart.text()).getAsJsonObject() : r.reqObj();
            String postId = text(draft, "post_id");
            if (draftPart != null) {
                Request.Part photo = r.part("postfile[]");
                if (photo == null || photo.bytes.length == 0) return Reply.envelope("400", "FILE_IS_REQUIRED", null);
                JsonObject post = postId.isEmpty() ? null : find(s, "post_drafts", postId, HomeRoutes.id(user));
                if (post == null) {
                    post = newPost(s, user, draft);
                    s.list("post_drafts").add(post);
                }
                JsonObject media = new JsonObject();
                String mediaId = String.valueOf(s.list("media").size() + 1);
                String path = "uploads/posts/" + post.get("id").getAsString() + "_" + mediaId + ".jpg";
                JsonObject file = new JsonObject();
                file.addProperty("path", path);
                file.addProperty("content_type", photo.contentType == null ? "image/jpeg" : photo.contentType);
                file.addProperty("data", java.util.Base64.getEncoder().encodeToString(photo.bytes));
                s.list("media").add(file);
                media.addProperty("id", mediaId);
                media.addProperty("media_link", "https://" + r.host + "/" + path);
                media.addProperty("media_thumb_link", "https://" + r.host + "/" + path);
                media.addProperty("image_type", 1);
                post.getAsJsonArray("media_info").add(media);
                JsonObject data = new JsonObject();
                data.addProperty("id", post.get("id").getAsString());
                data.addProperty("media_id", mediaId);
                return Reply.success(data);
            }
            JsonObject post;
            if (!postId.isEmpty()) {
                post = find(s, "post_drafts", postId, HomeRoutes.id(user));
                if (post == null) return Reply.envelope("404", "RECORD_DOES_NOT_EXISTS", null);
                s.list("post_drafts").remove(post);
                JsonArray kept = new JsonArray();
                JsonArray ids = draft.has("media_id") && draft.get("media_id").isJsonArray() ? draft.getAsJsonArray("media_id") : new JsonArray();
                for (JsonElement m : post.getAsJsonArray("media_info")) {
                    if (ids.contains(m.getAsJsonObject().get("id"))) kept.add(m);
                }
                post.add("media_info", kept);
                fill(s, post, draft);
            } else {
                post = newPost(s, user, draft);
            }
            if (text(post, "description").trim().isEmpty() && post.getAsJsonArray("media_info").size() == 0) {
                return Reply.envelope("400", "DESCRIPTION_IS_REQUIRED", null);
            }
            s.list("posts").add(post);
            return Reply.success(post);
        });

        // The caller's own post with new text, tags and shared content.
        b.on("POST", PROD, "api/dashboardeditposts", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonObject draft = r.reqObj();
            JsonObject post = find(s, "posts", text(draft, "post_id"), HomeRoutes.id(user));
            if (post == null) return Reply.envelope("404", "RECORD_DOES_NOT_EXISTS", null);
            fill(s, post, draft);
            return Reply.success(post);
        });

        // A person's wall: the posts user_id wrote or that were written on their wall, newest first,
        // limit posts after the one with id last_id; data.post is the page as JSON text.
        b.on("POST", PROD, "api/getdashboardwallfeeds", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            String owner = r.field("user_id") == null ? String.valueOf(HomeRoutes.id(user)) : r.field("user_id");
            List<JsonObject> posts = new java.util.ArrayList<>();
            for (JsonElement e : s.list("posts")) {
                JsonObject post = e.getAsJsonObject();
                if (owner.equals(text(post, "user_id")) || owner.equals(text(post, "to_id"))) posts.add(0, post);
            }
            int start = 0;
            for (int i = 0; r.field("last_id") != null && i < posts.size(); i++) {
                if (text(posts.get(i), "id").equals(r.field("last_id"))) start = i + 1;
            }
            int end = Math.min(posts.size(), start + HomeRoutes.intField(r, "limit", 20));
            JsonArray page = new JsonArray();
            for (JsonObject post : posts.subList(Math.min(start, end), end)) page.add(FeedRoutes.withAuthor(s, post));
            JsonObject data = new JsonObject();
            data.addProperty("post", page.toString());
            return Reply.success(data);
        });

        // Who rated an item: the stored rates of item_type/item_id, each as its rater's summary;
        // data.users_rated is the list as JSON text.
        b.on("POST", PROD, "api/getratedusers", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            JsonArray users = new JsonArray();
            for (JsonElement e : s.list("rates")) {
                JsonObject rate = e.getAsJsonObject();
                if (!text(rate, "item_id").equals(r.field("item_id"))) continue;
                if (rate.has("item_type") && !text(rate, "item_type").equalsIgnoreCase(String.valueOf(r.field("item_type")))) continue;
                JsonObject rater = s.user(text(rate, "user_id"));
                if (rater != null) users.add(summary(rater));
            }
            JsonObject data = new JsonObject();
            data.addProperty("users_rated", users.toString());
            return Reply.success(data);
        });

        // The photos of posts, as uploaded.
        b.on("GET", PROD, "uploads/posts/*", SettingsRoutes.media(s));
    }

    /** A new post of the caller from a draft: a fresh id, the time now, no photos yet. */
    private static JsonObject newPost(Store s, JsonObject user, JsonObject draft) {
        JsonObject post = newPost(s, user);
        String toId = text(draft, "to_id");
        if (!toId.isEmpty()) post.addProperty("to_id", toId);
        fill(s, post, draft);
        return post;
    }

    /** A new post of the caller on their own wall: a fresh id, the time now, no photos yet. */
    static JsonObject newPost(Store s, JsonObject user) {
        int max = 0;
        for (String list : new String[]{"posts", "post_drafts"}) {
            for (JsonElement e : s.list(list)) {
                try {
                    max = Math.max(max, Integer.parseInt(text(e.getAsJsonObject(), "id")));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers take no part in numbering
                }
            }
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", String.valueOf(max + 1));
        post.addProperty("user_id", user.get("id").getAsString());
        post.addProperty("to_id", user.get("id").getAsString());
        JsonObject created = new JsonObject();
        created.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS000", java.util.Locale.ROOT).format(new java.util.Date()));
        post.add("created_at", created);
        post.add("media_info", new JsonArray());
        return post;
    }

    /** Copies the draft's text, tags, privacy and shared content onto the post. */
    private static void fill(Store s, JsonObject post, JsonObject draft) {
        post.addProperty("title", text(draft, "title"));
        post.addProperty("description", text(draft, "description"));
        for (String f : new String[]{"link_type", "privacy_setting"}) {
            if (draft.has(f) && !draft.get(f).isJsonNull()) post.addProperty(f, draft.get(f).getAsInt());
        }
        if (draft.has("share_type") && !draft.get("share_type").isJsonNull()) {
            post.addProperty("share_type", text(draft, "share_type").toLowerCase(java.util.Locale.ROOT));
            post.addProperty("object_type", text(draft, "object_type").toLowerCase(java.util.Locale.ROOT));
            post.addProperty("object_id", text(draft, "object_id"));
        }
        if (draft.has("content_share") && draft.get("content_share").isJsonObject()) post.add("content_share", draft.get("content_share"));
        JsonArray tagged = new JsonArray();
        for (String id : text(draft, "tagged_friends").split(",")) {
            JsonObject friend = s.user(id);
            if (friend != null) tagged.add(summary(friend));
        }
        post.add("tagged_friends_info", tagged);
    }

    /** A user as lists of people show them: id, names, picture. */
    private static JsonObject summary(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.get("id").getAsInt());
        info.add("first_name", user.get("firstname"));
        info.add("last_name", user.get("lastname"));
        info.addProperty("profile_image_thumb", text(user, "profile_image_thumb"));
        return info;
    }

    /** The entry of the list with that id written by userId, or null. */
    private static JsonObject find(Store s, String list, String id, int userId) {
        for (JsonObject post : HomeRoutes.entries(s, list, userId)) {
            if (text(post, "id").equals(id)) return post;
        }
        return null;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
