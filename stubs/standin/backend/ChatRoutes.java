// Stand-in backend: the calls of chat channels and their messages.
// The app's chat service (the messenger host of SmsRepository) is answered from two lists:
// "chat_channels" (channel_url, name — empty for a 1:1 chat —, members, cover_url, muted: the users
// who muted it, muted_members, cleared: per user the last message id they cleared) and
// "chat_messages" (messageId, channel_url, user_id, text, createdAt, editedAt, image/video/voice,
// fileUrl, mimeType, fileName). Only members read or write a channel; a message sent by one member
// is read by the others. Uploaded files are kept in "media" (served by SettingsRoutes).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatRoutes {
    private static final String SMS = "sms-messenger.example";

    private ChatRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;

        // The caller's channels, the one with the newest message first.
        b.on("GET", SMS, "channels", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            String myId = String.valueOf(HomeRoutes.id(me));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.list("chat_channels")) {
                if (isMember(e.getAsJsonObject(), myId)) mine.add(e.getAsJsonObject());
            }
            mine.sort((a, c) -> Long.compare(lastId(s, c), lastId(s, a)));
            JsonArray out = new JsonArray();
            for (JsonObject channel : mine) {
                JsonObject row = new JsonObject();
                row.addProperty("channel_url", channel.get("channel_url").getAsString());
                row.addProperty("name", title(s, channel, myId));
                row.addProperty("custom_type", channel.get("name").getAsString().isEmpty() ? "1-1" : "group");
                JsonObject last = null;
                for (JsonObject m : visible(s, channel, myId)) last = m;
                if (last != null) row.addProperty("last_message", summary(last));
                out.add(row);
            }
            return Reply.json(out);
        });

        // A new channel of user_ids (the caller among them; at least one other user that exists).
        // A 1:1 chat (no name) with someone the caller already chats with answers that channel.
        b.on("POST", SMS, "channels", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            String myId = String.valueOf(HomeRoutes.id(me));
            Map<String, String> form = form(r);
            String name = form.getOrDefault("name", "").trim();
            JsonArray members = new JsonArray();
            members.add(myId);
            for (String id : form.getOrDefault("user_ids", "").split(",")) {
                id = id.trim();
                if (s.user(id) != null && !contains(members, id)) members.add(id);
            }
            if (members.size() < 2) return Reply.status(400, "{\"message\":\"A chat needs another member\"}");
            if (name.isEmpty() && members.size() == 2) {
                for (JsonElement e : s.list("chat_channels")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("name").getAsString().isEmpty() && c.getAsJsonArray("members").size() == 2
                            && isMember(c, myId) && isMember(c, members.get(1).getAsString())) {
                        return Reply.json(info(s, c, myId));
                    }
                }
            }
            JsonObject channel = new JsonObject();
            channel.addProperty("channel_url", "sxc_channel_" + (s.list("chat_channels").size() + 1) + "_" + System.currentTimeMillis());
            channel.addProperty("name", name);
            channel.add("members", members);
            channel.addProperty("created_by", myId);
            channel.add("muted", new JsonArray());
            channel.add("muted_members", new JsonArray());
            channel.add("cleared", new JsonObject());
            s.list("chat_channels").add(channel);
            return Reply.json(info(s, channel, myId));
        });

        // The channel's details: name, picture, members, whether the caller muted it.
        b.on("GET", SMS, "channels/*", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject channel = channel(s, r, 1);
            String myId = String.valueOf(HomeRoutes.id(me));
            if (channel == null || !isMember(channel, myId)) return notFound();
            return Reply.json(info(s, channel, myId));
        });

        // A page of messages the caller may see, newest first, older than before_id when given.
        b.on("GET", SMS, "channels/*/messages", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject channel = channel(s, r, 1);
            String myId = String.valueOf(HomeRoutes.id(me));
            if (channel == null || !isMember(channel, myId)) return notFound();
            long before = r.query.containsKey("before_id") ? Long.parseLong(r.query.get("before_id")) : Long.MAX_VALUE;
            int limit = r.query.containsKey("limit") ? Integer.parseInt(r.query.get("limit")) : 30;
            List<JsonObject> all = visible(s, channel, myId);
            JsonArray out = new JsonArray();
            for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
                if (all.get(i).get("messageId").getAsLong() < before) out.add(message(s, all.get(i)));
            }
            return Reply.json(out);
        });

        // A text message (field text, not blank).
        b.on("POST", SMS, "channels/*/messages", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject channel = channel(s, r, 1);
            String myId = String.valueOf(HomeRoutes.id(me));
            if (channel == null || !isMember(channel, myId)) return notFound();
            String text = form(r).getOrDefault("text", "");
            if (text.trim().isEmpty()) return Reply.status(400, "{\"message\":\"Empty message\"}");
            JsonObject m = newMessage(s, channel, myId);
            m.addProperty("text", text);
            return Reply.json(message(s, m));
        });

        // Editing one's own message (field text).
        b.on("POST", SMS, "channels/*/messages/*", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject m = ownMessage(s, r, String.valueOf(HomeRoutes.id(me)));
            if (m == null) return notFound();
            String text = form(r).getOrDefault("text", "");
            if (text.trim().isEmpty()) return Reply.status(400, "{\"message\":\"Empty message\"}");
            m.addProperty("text", text);
            m.addProperty("editedAt", now());
            return Reply.json(message(s, m));
        });

        // Deleting one's own message.
        b.on("DELETE", SMS, "channels/*/messages/*", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject m = ownMessage(s, r, String.valueOf(HomeRoutes.id(me)));
            if (m == null) return notFound();
            s.list("chat_messages").remove(m);
            return Reply.json(new JsonObject());
        });

        // A photo, video, voice note or other file (multipart part "file") as one message.
        b.on("POST", SMS, "channels/*/files", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject channel = channel(s, r, 1);
            String myId = String.valueOf(HomeRoutes.id(me));
            if (channel == null || !isMember(channel, myId)) return notFound();
            Request.Part file = r.part("file");
            if (file == null || file.bytes.length == 0) return Reply.status(400, "{\"message\":\"File required\"}");
            String type = file.contentType == null ? "application/octet-stream" : file.contentType;
            String url = keep(s, file, type);
            JsonObject m = newMessage(s, channel, myId);
            m.addProperty("text", "");
            m.addProperty("fileName", file.fileName);
            m.addProperty("mimeType", type);
            JsonObject media = new JsonObject();
            media.addProperty("url", url);
            if (type.startsWith("image/")) m.add("image", media);
            else if (type.startsWith("video/")) m.add("video", media);
            else if (type.startsWith("audio/")) m.add("voice", media);
            else m.addProperty("fileUrl", url);
            return Reply.json(message(s, m));
        });

        // The channel's picture (multipart part "image"), by any member.
        b.on("POST", SMS, "channels/*/image", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject channel = channel(s, r, 1);
            if (channel == null || !isMember(channel, String.valueOf(HomeRoutes.id(me)))) return notFound();
            Request.Part image = r.part("image");
            if (image == null || image.bytes.length == 0) return Reply.status(400, "{\"message\":\"Image required\"}");
            channel.addProperty("cover_url", keep(s, image, "image/jpeg"));
            return Reply.json(new JsonObject());
        });

        // Adding users (user_ids, comma-separated) that exist and are not members yet.
        b.on("POST", SMS, "channels/*/members", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject channel = channel(s, r, 1);
            if (channel == null || !isMember(channel, String.valueOf(HomeRoutes.id(me)))) return notFound();
            int added = 0;
            for (String id : form(r).getOrDefault("user_ids", "").split(",")) {
                id = id.trim();
                if (s.user(id) != null && !isMember(channel, id)) {
                    channel.getAsJsonArray("members").add(id);
                    added++;
                }
            }
            if (added == 0) return Reply.status(400, "{\"message\":\"No new member\"}");
            return Reply.json(new JsonObject());
        });

        // Removing a member, or leaving when the member is the caller; only the creator removes others.
        b.on("DELETE", SMS, "channels/*/members/*", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject channel = channel(s, r, 1);
            String myId = String.valueOf(HomeRoutes.id(me));
            String memberId = r.path.split("/")[3];
            if (channel == null || !isMember(channel, myId) || !isMember(channel, memberId)) return notFound();
            if (!memberId.equals(myId) && !myId.equals(channel.get("created_by").getAsString())) {
                return Reply.status(403, "{\"message\":\"Only the creator removes members\"}");
            }
            remove(channel.getAsJsonArray("members"), memberId);
            return Reply.json(new JsonObject());
        });

        // Muting the channel for the caller, or one member (member_id) for everyone.
        b.on("POST", SMS, "channels/*/mute", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject channel = channel(s, r, 1);
            String myId = String.valueOf(HomeRoutes.id(me));
            if (channel == null || !isMember(channel, myId)) return notFound();
            Map<String, String> form = form(r);
            boolean muted = Boolean.parseBoolean(form.getOrDefault("muted", "false"));
            String memberId = form.get("member_id");
            JsonArray list = channel.getAsJsonArray(memberId == null ? "muted" : "muted_members");
            String who = memberId == null ? myId : memberId;
            if (memberId != null && !isMember(channel, memberId)) return notFound();
            remove(list, who);
            if (muted) list.add(who);
            return Reply.json(new JsonObject());
        });

        // Clearing the history: the caller no longer sees the messages sent so far.
        b.on("POST", SMS, "channels/*/clear", r -> {
            JsonObject me = HomeRoutes.caller(s, r);
            if (me == null) return AuthRoutes.invalidGrant();
            JsonObject channel = channel(s, r, 1);
            String myId = String.valueOf(HomeRoutes.id(me));
            if (channel == null || !isMember(channel, myId)) return notFound();
            channel.getAsJsonObject("cleared").addProperty(myId, lastId(s, channel));
            return Reply.json(new JsonObject());
        });
    }

    private static Reply notFound() {
        return Reply.status(404, "{\"message\":\"Channel not found\"}");
    }

    /** The fields of a form-urlencoded body, or of a multipart body's text parts. */
    static Map<String, String> form(Request r) {
        Map<String, String> out = new LinkedHashMap<>();
        if (r.contentType.startsWith("multipart/")) {
            for (Request.Part p : r.parts()) if (p.fileName == null) out.put(p.name, p.text());
            return out;
        }
        for (String pair : r.text().split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static JsonObject channel(Store s, Request r, int segment) {
        String[] parts = r.path.split("/");
        if (parts.length <= segment) return null;
        for (JsonElement e : s.list("chat_channels")) {
            if (e.getAsJsonObject().get("channel_url").getAsString().equals(parts[segment])) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean contains(JsonArray list, String id) {
        for (JsonElement e : list) if (e.getAsString().equals(id)) return true;
        return false;
    }

    private static void remove(JsonArray list, String id) {
        for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).getAsString().equals(id)) list.remove(i);
    }

    private static boolean isMember(JsonObject channel, String id) {
        return contains(channel.getAsJsonArray("members"), id);
    }

    private static String fullName(Store s, String id) {
        JsonObject u = s.user(id);
        if (u == null) return "";
        String first = u.has("firstname") ? u.get("firstname").getAsString() : "";
        String last = u.has("lastname") ? u.get("lastname").getAsString() : "";
        return (first + " " + last).trim();
    }

    /** A group's name, or for a 1:1 chat the other member's name. */
    private static String title(Store s, JsonObject channel, String myId) {
        String name = channel.get("name").getAsString();
        if (!name.isEmpty()) return name;
        for (JsonElement e : channel.getAsJsonArray("members")) {
            if (!e.getAsString().equals(myId)) return fullName(s, e.getAsString());
        }
        return name;
    }

    private static JsonObject info(Store s, JsonObject channel, String myId) {
        JsonObject out = new JsonObject();
        out.addProperty("channel_url", channel.get("channel_url").getAsString());
        out.addProperty("name", title(s, channel, myId));
        if (channel.has("cover_url")) out.addProperty("cover_url", channel.get("cover_url").getAsString());
        JsonArray members = new JsonArray();
        for (JsonElement e : channel.getAsJsonArray("members")) {
            JsonObject m = new JsonObject();
            m.addProperty("id", e.getAsString());
            m.addProperty("name", fullName(s, e.getAsString()));
            members.add(m);
        }
        out.add("members", members);
        out.addProperty("muted", contains(channel.getAsJsonArray("muted"), myId));
        out.add("muted_members", channel.getAsJsonArray("muted_members").deepCopy());
        return out;
    }

    /** The channel's messages the user has not cleared, oldest first. */
    private static List<JsonObject> visible(Store s, JsonObject channel, String myId) {
        JsonObject cleared = channel.getAsJsonObject("cleared");
        long from = cleared.has(myId) ? cleared.get(myId).getAsLong() : 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("chat_messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("channel_url").getAsString().equals(channel.get("channel_url").getAsString())
                    && m.get("messageId").getAsLong() > from) out.add(m);
        }
        return out;
    }

    private static long lastId(Store s, JsonObject channel) {
        long last = 0;
        for (JsonElement e : s.list("chat_messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("channel_url").getAsString().equals(channel.get("channel_url").getAsString())) {
                last = Math.max(last, m.get("messageId").getAsLong());
            }
        }
        return last;
    }

    private static synchronized JsonObject newMessage(Store s, JsonObject channel, String myId) {
        long id = 1;
        for (JsonElement e : s.list("chat_messages")) id = Math.max(id, e.getAsJsonObject().get("messageId").getAsLong() + 1);
        JsonObject m = new JsonObject();
        m.addProperty("messageId", id);
        m.addProperty("channel_url", channel.get("channel_url").getAsString());
        m.addProperty("user_id", myId);
        m.addProperty("createdAt", now());
        s.list("chat_messages").add(m);
        return m;
    }

    /** The message of the path's channel and id, when the caller sent it. */
    private static JsonObject ownMessage(Store s, Request r, String myId) {
        JsonObject channel = channel(s, r, 1);
        if (channel == null || !isMember(channel, myId)) return null;
        String id = r.path.split("/")[3];
        for (JsonElement e : s.list("chat_messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("channel_url").getAsString().equals(channel.get("channel_url").getAsString())
                    && m.get("messageId").getAsString().equals(id) && m.get("user_id").getAsString().equals(myId)) return m;
        }
        return null;
    }

    /** A message as the app reads it: its author as user {id, name}. */
    private static JsonObject message(Store s, JsonObject stored) {
        JsonObject out = stored.deepCopy();
        JsonObject user = new JsonObject();
        user.addProperty("id", stored.get("user_id").getAsString());
        user.addProperty("name", fullName(s, stored.get("user_id").getAsString()));
        out.add("user", user);
        return out;
    }

    private static String summary(JsonObject m) {
        String text = m.has("text") ? m.get("text").getAsString() : "";
        return text.isEmpty() && m.has("fileName") ? m.get("fileName").getAsString() : text;
    }

    /** Keeps an uploaded file in "media" and answers the address it is served at. */
    private static String keep(Store s, Request.Part file, String type) {
        String path = "media/chat/" + System.nanoTime() + "_" + (file.fileName == null ? "file" : file.fileName);
        JsonObject media = new JsonObject();
        media.addProperty("path", path);
        media.addProperty("content_type", type);
        media.addProperty("data", java.util.Base64.getEncoder().encodeToString(file.bytes));
        s.list("media").add(media);
        return "https://prod.api.example/" + path;
    }

    private static String now() {
        return java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString();
    }
}
