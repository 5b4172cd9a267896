package com.caltanex.sixthmarketclient.messages;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.components.TaggableEditText;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.dialog.SessionManager;

/** Chat users and the steps the chat tests share: log in, open the list, open a chat, type and send. */
final class ChatScreens {
    private ChatScreens() {
    }

    /** An Orange member (chat is for Orange members), logged in on this phone. */
    static ShellSession member(BackendRule rule, String email, String first, String last) {
        ShellSession who = ShellSession.of(rule, email, first, last);
        who.user.addProperty("is_orange", 1);
        logInAs(rule, who);
        return who;
    }

    static void logInAs(BackendRule rule, ShellSession who) {
        Context context = RuntimeEnvironment.getApplication();
        UserProfile saved = new UserProfile();
        saved.userId = String.valueOf(who.id);
        saved.email = who.user.get("email").getAsString();
        saved.firstname = who.user.get("firstname").getAsString();
        saved.lastname = who.user.get("lastname").getAsString();
        saved.country = "it";
        saved.isAllAccepted = 1;
        saved.profileImageThumb = "";
        saved.setIsOrange(who.user.has("is_orange") ? who.user.get("is_orange").getAsString() : "0");
        SessionManager.setProfile(context, saved);
        SessionManager.setAccessToken(context, rule.backend.store.newToken(who.id));
    }

    static void befriend(BackendRule rule, ShellSession a, ShellSession b) {
        for (int[] pair : new int[][]{{a.id, b.id}, {b.id, a.id}}) {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", pair[0]);
            f.addProperty("friend_id", pair[1]);
            rule.backend.store.list("friendships").add(f);
        }
    }

    /** The conversation list, as the main screen opens it (push MESSAGE_SINGLE). */
    static ChannelListActivity openList() {
        MainActivity main = ShellSession.openMain();
        main.openChannelList();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
    }

    /** Texts of the rows of a list (each row's TextView with the id given), top to bottom. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    static RecyclerView channels(ChannelListActivity list) {
        return list.findViewById(R.id.recyclerViewChannels);
    }

    /** Taps the channel with that name and opens the chat the list starts. */
    static StyledMessagesActivity openChat(ChannelListActivity list, String name) {
        return Robolectric.buildActivity(StyledMessagesActivity.class, chatIntent(list, name)).setup().get();
    }

    /** Taps the channel with that name; the intent of the chat the list starts. */
    static Intent chatIntent(ChannelListActivity list, String name) {
        RecyclerView rows = channels(list);
        BackendRule.waitFor("channel " + name, () -> texts(rows, android.R.id.text1).contains(name));
        rows.getChildAt(texts(rows, android.R.id.text1).indexOf(name)).performClick();
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    static RecyclerView messages(StyledMessagesActivity chat) {
        return chat.findViewById(R.id.ID_MESSAGES_LIST);
    }

    /** Types the text and taps the send button. */
    static void send(StyledMessagesActivity chat, String text) {
        TaggableEditText input = chat.findViewById(R.id.ID_INPUT);
        input.setText(text);
        View button = chat.findViewById(R.id.ID_RECORD_BUTTON);
        button.performClick();
    }

    /** A channel kept by the chat service (name empty for a 1:1 chat), as an earlier session left it. */
    static String channel(BackendRule rule, String name, ShellSession... members) {
        JsonObject c = new JsonObject();
        String url = "ch_" + rule.backend.store.list("chat_channels").size();
        c.addProperty("channel_url", url);
        c.addProperty("name", name);
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        for (ShellSession m : members) ids.add(String.valueOf(m.id));
        c.add("members", ids);
        c.addProperty("created_by", String.valueOf(members[0].id));
        c.add("muted", new com.google.gson.JsonArray());
        c.add("muted_members", new com.google.gson.JsonArray());
        c.add("cleared", new JsonObject());
        rule.backend.store.list("chat_channels").add(c);
        return url;
    }
}
