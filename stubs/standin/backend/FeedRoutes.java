// Stand-in backend: the calls of the social feed: posts, comments, ratings.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class FeedRoutes {
    private FeedRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
        // The caller's feed from the stored "posts" (fields id, user_id, ...; the shape
        // getdashboardfeeddetails reads), newest first, limit posts after the one with id last_id.
        // data.post is the page as JSON text.
        b.on("POST", "prod.marketplace.example", "api/getdashboardfeeds", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            java.util.List<JsonObject> posts = HomeRoutes.entries(s, "posts", HomeRoutes.id(user));
            java.util.Collections.reverse(posts);
            String lastId = r.field("last_id");
            int start = 0;
            for (int i = 0; lastId != null && i < posts.size(); i++) {
                if (posts.get(i).get("id").getAsString().equals(lastId)) start = i + 1;
            }
            String limit = r.field("limit");
            int end = Math.min(posts.size(), start + (limit == null ? 20 : Integer.parseInt(limit)));
            JsonArray page = new JsonArray();
            for (JsonObject post : posts.subList(Math.min(start, end), end)) page.add(withAuthor(s, post));
            JsonObject data = new JsonObject();
            data.addProperty("post", page.toString());
            return Reply.success(data);
        });
        // Removing one of the caller's posts; an unknown post answers the code's RECORD_DOES_NOT_EXISTS.
        b.on("POST", "prod.marketplace.example", "api/removedashboardposts", r -> {
            JsonObject user = HomeRoutes.caller(s, r);
            if (user == null) return AuthRoutes.invalidGrant();
            for (JsonObject post : HomeRoutes.entries(s, "posts", HomeRoutes.id(user))) {
                if (post.get("id").getAsString().equals(r.field("post_id"))) {
                    s.list("posts").remove(post);
                    return Reply.success(null);
                }
            }
            return Reply.envelope("404", "RECORD_DOES_NOT_EXISTS", null);
        });
    }

    /** A stored post as the feed sends it: its author's name and picture, its rates and comments counted, no media unless stored. */
    static JsonObject withAuthor(Store s, JsonObject stored) {
        JsonObject post = stored.deepCopy();
        JsonObject author = s.user(post.get("user_id").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("id", post.get("user_id").getAsString());
        if (author != null) {
            info.add("first_name", author.get("firstname"));
            info.add("last_name", author.get("lastname"));
        }
        info.addProperty("profile_image_thumb", "");
        post.add("user_info", info);
        if (!post.has("no_of_votes")) post.addProperty("no_of_votes", CommentRoutes.votes(s, 0, "dashboard_post", post.get("id").getAsString()).get("no_of_votes").getAsInt());
        if (!post.has("comment_count")) post.addProperty("comment_count", CommentRoutes.comments(s, post.get("id").getAsString()).size());
        if (!post.has("current_user_rate")) post.addProperty("current_user_rate", 0);
        if (!post.has("media_info")) post.add("media_info", new JsonArray());
        return post;
    }
}
