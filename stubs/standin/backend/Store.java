// Stand-in backend: the state it answers from, kept in memory (see Backend).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class Store {
    /** Accounts by user id; each is the profile the app reads (user_id, email, country, ...). */
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    /** Passwords as the app sends them (Base64 of the text), by user id. */
    public final Map<Integer, String> passwords = new LinkedHashMap<>();
    /** Access tokens handed out, to the user id they belong to. */
    public final Map<String, Integer> tokens = new LinkedHashMap<>();
    /** Named lists for the other areas' state (badges, posts, cart items, ...). */
    public final Map<String, JsonArray> lists = new LinkedHashMap<>();
    /** The country the geo lookup answers (an ISO code, lower case). */
    public String country = "it";
    private int nextUserId = 1;

    public synchronized JsonObject addUser(String email, String passwordBase64) {
        int id = nextUserId++;
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(id));
        user.addProperty("id", id);
        user.addProperty("email", email);
        user.addProperty("country", country);
        user.addProperty("is_all_accepted", 1);
        users.put(id, user);
        passwords.put(id, passwordBase64);
        return user;
    }

    public synchronized JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) {
            if (u.has("email") && u.get("email").getAsString().equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    public JsonObject user(String id) {
        try {
            return id == null ? null : users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public synchronized String newToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The user an access token belongs to, or null. */
    public JsonObject userOfToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public synchronized JsonArray list(String name) {
        return lists.computeIfAbsent(name, k -> new JsonArray());
    }
}
