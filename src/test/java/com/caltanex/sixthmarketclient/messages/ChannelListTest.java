/*
 * Robolectric tests of the channel list screen. The first test seeds a direct channel, a named
 * group and one group message in the rule's backend store. It then opens the list and checks the
 * rows, the hidden empty label, and that a row tap starts StyledMessagesActivity for that
 * channel's url. The second test opens the list as a user without the is_orange flag that
 * ChatScreens.member sets, and expects a courtesy dialog whose primary button starts
 * OrangeActivity. All store seeding happens before the list opens.
 */
package com.caltanex.sixthmarketclient.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.orange.OrangeActivity;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An Orange member sees their conversations, newest first, and opens one; others are offered Orange. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void membersSeeTheirConversations() {
        ShellSession marco = ChatScreens.member(rule, "marco@example.com", "Marco", "Bianchi");
        ShellSession luca = ChatScreens.member(rule, "luca@example.com", "Luca", "Verdi");
        // ChatScreens.member logs each member in as it is created, so this last one is the phone's
        // user and sees the list from its own side.
        ShellSession anna = ChatScreens.member(rule, "anna@example.com", "Anna", "Rossi");
        // An empty name makes a 1:1 channel. Urls come from the store's size, so this one is ch_0
        // and the group below is ch_1.
        String direct = ChatScreens.channel(rule, "", anna, marco);
        String trip = ChatScreens.channel(rule, "Weekend trip", anna, marco, luca);
        // The only message, in the group. The user id is a string, like the ids in the channel's
        // members array.
        JsonObject said = new JsonObject();
        said.addProperty("messageId", 1);
        said.addProperty("channel_url", trip);
        said.addProperty("user_id", String.valueOf(luca.id));
        said.addProperty("text", "See you Saturday");
        said.addProperty("createdAt", "2026-12-01T10:00:00Z");
        rule.backend.store.list("chat_messages").add(said);

        ChannelListActivity list = ChatScreens.openList();
        RecyclerView rows = ChatScreens.channels(list);
        // Rows are bound asynchronously, so the asserts below wait until both children exist.
        BackendRule.waitFor("two channels", () -> rows.getChildCount() == 2);
        // The group comes first because only it has a message, which also fills its second line.
        // The direct row takes the other member's full name and has an empty second line.
        assertEquals(Arrays.asList("Weekend trip", "Marco Bianchi"), ChatScreens.texts(rows, android.R.id.text1));
        assertEquals(Arrays.asList("See you Saturday", ""), ChatScreens.texts(rows, android.R.id.text2));
        assertEquals(View.GONE, list.findViewById(R.id.txtNoChannels).getVisibility());
        // Child 1 is the direct chat, by the order asserted above.
        rows.getChildAt(1).performClick();
        // The list starts the chat for a result, so the intent is taken from the for-result queue
        // rather than the plain started one.
        Intent chat = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(StyledMessagesActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(direct, chat.getStringExtra("extra_channel_url"));
    }

    @Test
    public void othersAreOfferedOrange() {
        ShellSession.of(rule, "paolo@example.com", "Paolo", "Gialli");
        ChannelListActivity list = ChatScreens.openList();
        Dialog dialog = null;
        // Other dialogs may be shown as well, so the courtesy one is picked by its message text.
        // If none matches, dialog stays null and the click below fails the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(ViewIds.message);
            if (text != null && text.getText().toString().equals(list.getString(R.string.sxcmessenger_dialog_courtesy))) dialog = d;
        }
        dialog.findViewById(ViewIds.primaryButton).performClick();
        assertEquals(OrangeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
