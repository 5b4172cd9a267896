// Stand-in backend: what one call answers (see Backend).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    private static final Gson GSON = new Gson();

    final int status;
    final String body;
    final String contentType;
    final Map<String, String> headers = new LinkedHashMap<>();
    /** The body of a binary answer (an image, a file); null for a text answer. */
    byte[] bytes;

    private Reply(int status, String body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    public static Reply json(JsonElement body) {
        return new Reply(200, GSON.toJson(body), "application/json; charset=utf-8");
    }

    public static Reply text(String body, String contentType) {
        return new Reply(200, body, contentType);
    }

    /** A binary answer: the bytes as they are, with their content type. */
    public static Reply bytes(byte[] body, String contentType) {
        Reply reply = new Reply(200, "", contentType);
        reply.bytes = body;
        return reply;
    }

    public static Reply status(int status, String jsonBody) {
        return new Reply(status, jsonBody, "application/json; charset=utf-8");
    }

    /** The main API's envelope: {"code": code, "message": message, "data": data}. */
    public static Reply envelope(Object code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        if (code instanceof Number) o.addProperty("code", (Number) code);
        else o.addProperty("code", String.valueOf(code));
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return json(o);
    }

    /** The community, notification and card services' envelope: {"response": {"message": message, "data": data}}. */
    public static Reply response(String message, JsonElement data) {
        JsonObject inner = new JsonObject();
        inner.addProperty("message", message);
        if (data != null) inner.add("data", data);
        JsonObject o = new JsonObject();
        o.add("response", inner);
        return json(o);
    }

    public static Reply success(JsonElement data) {
        return envelope("101", "SUCCESS", data);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
