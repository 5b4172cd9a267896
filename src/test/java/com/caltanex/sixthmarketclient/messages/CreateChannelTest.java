/*
 * Robolectric test of CreateChannelActivity as started from the channel list's action_new item.
 * startCreate checks that the action's icon is not white at its centre, taps it, and builds the
 * create screen from the list's for-result intent. tapFriend looks the friend up by full name in
 * the paged adapter, scrolls the row into view, checks its height and taps it. finish waits for
 * the create screen to close with RESULT_OK, passes its result back to the list, and returns the
 * intent the list starts next. After each flow, the test reads the new channel from the store's
 * chat_channels list.
 */
package com.caltanex.sixthmarketclient.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.view.menu.ActionMenuItemView;

import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.profile2.LevelRanking;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.messages.create.CreateChannelActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A 1:1 chat with one friend, then a named group with two, from the list's "new" action. */
@RunWith(RobolectricTestRunner.class)
public class CreateChannelTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void directAndGroupChatsAreStarted() {
        ShellSession marco = ChatScreens.member(rule, "marco@example.com", "Marco", "Bianchi");
        ShellSession luca = ChatScreens.member(rule, "luca@example.com", "Luca", "Verdi");
        // Created last, this member is the logged-in one. The befriend calls below write the
        // two-way friendship rows that the create screen's friend list is built from.
        ShellSession anna = ChatScreens.member(rule, "anna@example.com", "Anna", "Rossi");
        ChatScreens.befriend(rule, anna, marco);
        ChatScreens.befriend(rule, anna, luca);
        ChannelListActivity list = ChatScreens.openList();

        // 1:1: tap Marco; the new chat opens from the list.
        CreateChannelActivity create = startCreate(list);
        tapFriend(create, "Marco Bianchi", false);
        Intent chat = finish(list, create);
        assertEquals(StyledMessagesActivity.class.getName(), chat.getComponent().getClassName());
        // The store was empty, so the direct channel is at index 0.
        JsonObject direct = rule.backend.store.list("chat_channels").get(0).getAsJsonObject();
        assertEquals(direct.get("channel_url").getAsString(), chat.getStringExtra("extra_channel_url"));

        // Group: pick Marco and Luca; the group needs a name before it can be created.
        CreateChannelActivity group = startCreate(list);
        // Switches the create screen to group mode, which shows the selected-friends list.
        group.findViewById(R.id.btnCreateGroupChannel).performClick();
        BackendRule.waitFor("group screen", () -> group.findViewById(R.id.listViewSelectedFriends) != null);
        tapFriend(group, "Marco Bianchi", true);
        tapFriend(group, "Luca Verdi", true);
        // The fab moves on to the group info step. There it stays disabled until a channel name is
        // typed, as the next three lines check.
        group.findViewById(R.id.fab).performClick();
        BackendRule.waitFor("group info", () -> group.findViewById(R.id.txtChannelName) != null);
        assertFalse(group.findViewById(R.id.fab).isEnabled());
        ((EditText) group.findViewById(R.id.txtChannelName)).setText("Book club");
        assertTrue(group.findViewById(R.id.fab).isEnabled());
        group.findViewById(R.id.fab).performClick();
        finish(list, group);
        // The group is the second channel. Its three members are the two picked friends plus the
        // creator.
        JsonObject made = rule.backend.store.list("chat_channels").get(1).getAsJsonObject();
        assertEquals("Book club", made.get("name").getAsString());
        assertEquals(3, made.getAsJsonArray("members").size());
    }

    private static CreateChannelActivity startCreate(ChannelListActivity list) {
        // The list's "new" action shows on its white toolbar.
        ActionMenuItemView action = list.findViewById(R.id.action_new);
        // Samples the icon's centre pixel. A white icon would not show on the white toolbar. The
        // cast assumes the icon is a BitmapDrawable.
        Bitmap icon = ((BitmapDrawable) action.getItemData().getIcon()).getBitmap();
        assertNotEquals(Color.WHITE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        action.performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CreateChannelActivity.class, intent).setup().get();
    }

    /** Scrolls the friend list to the friend and taps the row, one avatar high; picked for a group, it shows its mark. */
    private static void tapFriend(CreateChannelActivity create, String name, boolean marked) {
        RecyclerView friends = create.findViewById(R.id.recyclerViewFriends);
        // The paged list loads asynchronously; position returns -1 until the friend appears.
        BackendRule.waitFor(name, () -> position(friends, name) >= 0);
        int at = position(friends, name);
        // A holder exists only for bound rows, so the row is scrolled in and awaited before its
        // view is used.
        friends.scrollToPosition(at);
        BackendRule.waitFor("row of " + name, () -> friends.findViewHolderForAdapterPosition(at) != null);
        View row = friends.findViewHolderForAdapterPosition(at).itemView;
        // The row must be less than two avatars tall, which catches a stretched row layout.
        assertTrue(row.getHeight() < 2 * row.findViewById(R.id.imgFriendAvatar).getHeight());
        row.performClick();
        // In group mode a tap toggles selection. The wait passes once the check mark is shown,
        // laid out and has a drawable.
        if (marked) BackendRule.waitFor("mark on " + name, () -> {
            ImageView mark = friends.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.imgFriendSelected);
            return mark.isShown() && mark.getHeight() > 0 && mark.getDrawable() != null;
        });
    }

    private static int position(RecyclerView friends, String name) {
        // getCurrentList is null before the first page arrives; the loop guard then yields -1.
        PagedList<LevelRanking> list = ((PagedListAdapter<LevelRanking, ?>) friends.getAdapter()).getCurrentList();
        for (int i = 0; list != null && i < list.size(); i++) {
            // Matches first name, a space, then last name, as the rows display them.
            if ((list.get(i).userInfo.firstName + " " + list.get(i).userInfo.lastName).equals(name)) return i;
        }
        return -1;
    }

    /** Waits for the new channel, hands the result to the list and answers the screen the list opens. */
    private static Intent finish(ChannelListActivity list, CreateChannelActivity create) {
        // The create screen finishes itself once the channel is made, which can take a backend
        // round trip.
        BackendRule.waitFor("channel created", create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // The request intent is rebuilt from the component alone. Robolectric matches it to the
        // list's earlier request with Intent.filterEquals, which ignores extras, so the list gets
        // its own request code with the create screen's result.
        shadowOf(list).receiveResult(new Intent(list, CreateChannelActivity.class), Activity.RESULT_OK, shadowOf(create).getResultIntent());
        // On that result the list opens the new chat, again for a result.
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }
}
