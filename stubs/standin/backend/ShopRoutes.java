// Stand-in backend: the calls of the shop: the shop search of the msearch host (SearchApi.searchCards).
// The shops are the Store's list "shops", each the _source of one search hit (id, shopname, name,
// description, vendor, category, country, position, price, created, seller_id, ...). The search
// answers the Elasticsearch-style query the app sends: the bool "must" clauses (query_string with
// * wildcards over the listed fields, terms filters), the sort and the from/size page.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

final class ShopRoutes {
    private static final String MSEARCH = "msearch.marketplace.example";

    private ShopRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
        if (s.list("shops").size() == 0) {
            s.list("shops").add(shop(1, "Pizzeria Roma", "Wood-fired pizza and pasta", 1, "it", 90, 1500, true));
            s.list("shops").add(shop(2, "Casa Bella", "Furniture and lamps for the home", 2, "it", 70, 8000, false));
            s.list("shops").add(shop(3, "Elettro Punto", "Phones, laptops and headphones", 3, "it", 80, 25000, true));
            s.list("shops").add(shop(4, "Moda Milano", "Fashion for every season", 5, "it", 60, 4000, false));
            s.list("shops").add(shop(5, "Boulangerie Paris", "Bread and pastry", 1, "fr", 50, 800, true));
        }

        // Sh1 the shop list: every shop, or (userwelcomecredit) those buyable with welcome credits.
        b.on("POST", MSEARCH, "smartvouchersbsm/_search", r -> search(s.list("shops"), r, "smartvouchersbsm", false));
        b.on("POST", MSEARCH, "userwelcomecredit/_search", r -> search(s.list("shops"), r, "userwelcomecredit", true));
    }

    /** A shop of the first catalogue. */
    private static JsonObject shop(int id, String name, String description, int category, String country,
                                   int position, int price, boolean welcomeCredits) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("seller_id", 100 + id);
        o.addProperty("type", "shop");
        // The list shows shopname; the search fields (search_card_fields) name the shop as name.
        o.addProperty("shopname", name);
        o.addProperty("name", name);
        o.addProperty("description", description);
        o.addProperty("vendor", name);
        o.addProperty("category", category);
        o.addProperty("country", country);
        o.addProperty("position", position);
        o.addProperty("price", price);
        o.addProperty("created", "2026-11-" + (10 + id) + "T09:00:00Z");
        o.addProperty("is_users_welcome_credit_buyable", welcomeCredits);
        return o;
    }

    /** Answers one _search call over the documents: filter by the query, sort, then page. */
    static Reply search(JsonArray documents, Request r, String index, boolean welcomeCreditsOnly) {
        JsonObject body = r.json();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : documents) {
            JsonObject doc = e.getAsJsonObject();
            if (welcomeCreditsOnly && !truthy(doc.get("is_users_welcome_credit_buyable"))) continue;
            Boolean match = matches(doc, body.get("query"));
            // Any query type this stub does not handle (for example range or match) makes the
            // whole search answer 400 with a parsing_exception. Elasticsearch accepts those query
            // types.
            if (match == null) return Reply.status(400, "{\"error\":{\"type\":\"parsing_exception\"},\"status\":400}");
            if (match) found.add(doc);
        }
        JsonElement sort = body.get("sort");
        if (sort != null && sort.isJsonArray()) {
            Comparator<JsonObject> order = null;
            for (JsonElement clause : sort.getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> field : clause.getAsJsonObject().entrySet()) {
                    JsonElement o = field.getValue();
                    String direction = o.isJsonObject() && o.getAsJsonObject().has("order")
                            ? o.getAsJsonObject().get("order").getAsString() : o.isJsonPrimitive() ? o.getAsString() : "asc";
                    Comparator<JsonObject> next = byField(field.getKey(), "desc".equalsIgnoreCase(direction));
                    order = order == null ? next : order.thenComparing(next);
                }
            }
            if (order != null) found.sort(order);
        }
        int from = body.has("from") ? body.get("from").getAsInt() : 0;
        int size = body.has("size") ? body.get("size").getAsInt() : 10;
        JsonArray hits = new JsonArray();
        for (int i = Math.max(0, from); i < found.size() && i < from + size; i++) {
            JsonObject hit = new JsonObject();
            hit.addProperty("_index", index);
            hit.addProperty("_type", "_doc");
            hit.addProperty("_id", found.get(i).get("id").getAsString());
            hit.add("_score", null);
            hit.add("_source", found.get(i).deepCopy());
            hits.add(hit);
        }
        JsonObject total = new JsonObject();
        total.addProperty("value", found.size());
        // The relation is always eq with the exact count here. By default Elasticsearch counts
        // exactly only up to 10,000 hits and answers gte beyond that.
        total.addProperty("relation", "eq");
        JsonObject outer = new JsonObject();
        outer.add("total", total);
        outer.add("hits", hits);
        JsonObject answer = new JsonObject();
        answer.addProperty("took", 1);
        answer.addProperty("timed_out", false);
        answer.add("hits", outer);
        return Reply.json(answer);
    }

    /** Whether the document matches the query; null for a query this stand-in does not know. */
    private static Boolean matches(JsonObject doc, JsonElement query) {
        if (query == null || query.isJsonNull()) return true;
        if (!query.isJsonObject()) return null;
        for (Map.Entry<String, JsonElement> q : query.getAsJsonObject().entrySet()) {
            Boolean match;
            switch (q.getKey()) {
                case "bool": match = bool(doc, q.getValue().getAsJsonObject()); break;
                case "match_all": match = true; break;
                case "query_string": match = queryString(doc, q.getValue().getAsJsonObject()); break;
                case "terms": match = terms(doc, q.getValue().getAsJsonObject()); break;
                case "term": match = terms(doc, asTerms(q.getValue().getAsJsonObject())); break;
                default: return null;
            }
            if (match == null || !match) return match;
        }
        return true;
    }

    private static Boolean bool(JsonObject doc, JsonObject bool) {
        for (Map.Entry<String, JsonElement> part : bool.entrySet()) {
            JsonArray clauses = part.getValue().isJsonArray() ? part.getValue().getAsJsonArray() : single(part.getValue());
            boolean any = false;
            boolean all = true;
            for (JsonElement clause : clauses) {
                Boolean m = matches(doc, clause);
                if (m == null) return null;
                any |= m;
                all &= m;
            }
            switch (part.getKey()) {
                case "must":
                case "filter": if (!all) return false; break;
                case "must_not": if (any) return false; break;
                // Here a non-empty should list must match at least once, even when must or filter
                // clauses are present. In Elasticsearch, should clauses beside must or filter are
                // optional unless minimum_should_match says otherwise.
                case "should": if (clauses.size() > 0 && !any) return false; break;
                // Extra bool keys such as minimum_should_match or boost are rejected here (null,
                // so 400), while Elasticsearch accepts them.
                default: return null;
            }
        }
        return true;
    }

    /** query_string: any word of the query (with * and ? wildcards) matches a word or the whole text of a field. */
    private static Boolean queryString(JsonObject doc, JsonObject q) {
        String text = q.has("query") ? q.get("query").getAsString().trim() : "*";
        List<String> fields = new ArrayList<>();
        // Field boosts such as name^2 are cut off and have no effect, since this stub computes no
        // score.
        if (q.has("fields")) for (JsonElement f : q.getAsJsonArray("fields")) fields.add(f.getAsString().replaceFirst("\\^.*$", ""));
        if (q.has("default_field")) fields.add(q.get("default_field").getAsString());
        if (fields.isEmpty()) fields.addAll(doc.keySet());
        if (text.equals("*") || text.isEmpty()) return true;
        // Words are split only on whitespace, and one matching word is enough. The Lucene syntax
        // that Elasticsearch parses in query_string (AND, OR, NOT, quoted phrases, field:value,
        // ranges, ~) is not interpreted. Such tokens are matched as literal text.
        for (String word : text.split("\\s+")) {
            Pattern pattern = Pattern.compile(wildcard(word.toLowerCase(Locale.ROOT)));
            for (String field : fields) {
                JsonElement value = doc.get(field);
                if (value == null || !value.isJsonPrimitive()) continue;
                String v = value.getAsString().toLowerCase(Locale.ROOT);
                if (pattern.matcher(v).matches()) return true;
                for (String token : v.split("[^\\p{L}\\p{N}]+")) {
                    if (pattern.matcher(token).matches()) return true;
                }
            }
        }
        return false;
    }

    private static String wildcard(String word) {
        StringBuilder regex = new StringBuilder();
        for (char c : word.toCharArray()) {
            if (c == '*') regex.append(".*");
            else if (c == '?') regex.append('.');
            else regex.append(Pattern.quote(String.valueOf(c)));
        }
        return regex.toString();
    }

    /** terms: every field named has one of the values listed. */
    private static Boolean terms(JsonObject doc, JsonObject terms) {
        for (Map.Entry<String, JsonElement> t : terms.entrySet()) {
            if (!t.getValue().isJsonArray()) return null;
            JsonElement value = doc.get(t.getKey());
            boolean hit = false;
            for (JsonElement wanted : t.getValue().getAsJsonArray()) hit |= same(value, wanted);
            if (!hit) return false;
        }
        return true;
    }

    private static JsonObject asTerms(JsonObject term) {
        JsonObject terms = new JsonObject();
        for (Map.Entry<String, JsonElement> t : term.entrySet()) {
            JsonElement v = t.getValue();
            if (v.isJsonObject() && v.getAsJsonObject().has("value")) v = v.getAsJsonObject().get("value");
            terms.add(t.getKey(), single(v));
        }
        return terms;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static boolean same(JsonElement value, JsonElement wanted) {
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive() || !wanted.isJsonPrimitive()) return false;
        JsonPrimitive v = value.getAsJsonPrimitive();
        JsonPrimitive w = wanted.getAsJsonPrimitive();
        if (w.isBoolean()) return truthy(v) == w.getAsBoolean();
        if (w.isNumber() && (v.isNumber() || isNumber(v.getAsString()))) return Double.parseDouble(v.getAsString()) == w.getAsDouble();
        return v.getAsString().equalsIgnoreCase(w.getAsString());
    }

    private static boolean truthy(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return false;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        return p.getAsString().equals("1") || p.getAsString().equalsIgnoreCase("true");
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Orders by one field, numbers as numbers; documents without it come last, as in Elasticsearch. */
    private static Comparator<JsonObject> byField(String field, boolean descending) {
        return (a, c) -> {
            JsonElement x = a.get(field);
            JsonElement y = c.get(field);
            boolean xMissing = x == null || !x.isJsonPrimitive();
            boolean yMissing = y == null || !y.isJsonPrimitive();
            if (xMissing || yMissing) return Boolean.compare(xMissing, yMissing);
            String xs = x.getAsString();
            String ys = y.getAsString();
            int cmp = isNumber(xs) && isNumber(ys) ? Double.compare(Double.parseDouble(xs), Double.parseDouble(ys)) : xs.compareTo(ys);
            return descending ? -cmp : cmp;
        };
    }
}
