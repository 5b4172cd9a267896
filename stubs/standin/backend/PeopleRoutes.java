// Stand-in backend: the calls of searching people, profiles and friendship.
// The people search answers from the stored accounts: a wildcard query ("*ann*") matched against the
// fields the request names; each hit carries the account's summary as its _source.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class PeopleRoutes {
    private static final String MSEARCH = "msearch.marketplace.example";

    private PeopleRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;

        // F5 users/_search: from, size and a query {query, fields} somewhere inside "query".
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
