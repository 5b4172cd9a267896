/*
 * One Robolectric test of the group settings shown in StyledMessagesActivity's nav host, run by
 * the group's creator. Each step acts through a settings view, then waits until the backend has
 * changed the channel's JsonObject: the muted array, cover_url, members or the cleared map. The
 * ChannelViewModel is taken from the activity scope, so the test reads channelInfo and sets the
 * selected member the way the fragments do. The order matters: the fourth member is befriended
 * first so the add screen can list them. The settings views must be on screen before their ViewIds
 * are looked up. Leaving comes last because it finishes the screen.
 */
package com.caltanex.sixthmarketclient.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.messages.chat.ChannelViewModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The group settings: picture, mute, add and remove a member, clear the history, leave. */
@RunWith(RobolectricTestRunner.class)
public class ManageGroupChatTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void theCreatorManagesTheGroup() {
        ShellSession marco = ChatScreens.member(rule, "marco@example.com", "Marco", "Bianchi");
        ShellSession luca = ChatScreens.member(rule, "luca@example.com", "Luca", "Verdi");
        ShellSession sara = ChatScreens.member(rule, "sara@example.com", "Sara", "Neri");
        // Created last, this member is the phone's user, and as the first channel member it is the
        // group's created_by.
        ShellSession anna = ChatScreens.member(rule, "anna@example.com", "Anna", "Rossi");
        ChatScreens.befriend(rule, anna, sara);
        ChatScreens.channel(rule, "Book club", anna, marco, luca);
        // Held as is: the checks below read the backend's changes from this same object.
        JsonObject group = rule.backend.store.list("chat_channels").get(0).getAsJsonObject();
        StyledMessagesActivity screen = ChatScreens.openChat(ChatScreens.openList(), "Book club");
        // The toolbar's settings action opens them; the picture and the add-member row show.
        BackendRule.waitFor("settings action", () -> screen.findViewById(R.id.action_group_settings) != null);
        screen.findViewById(R.id.action_group_settings).performClick();
        // Asking the provider for the activity's scope returns the ChannelViewModel stored there,
        // so channelInfo reflects what the settings screen loaded.
        ChannelViewModel model = new ViewModelProvider(screen).get(ChannelViewModel.class);
        BackendRule.waitFor("group settings", () -> model.getChannelInfo().getValue() != null);
        assertNotNull(((ImageView) screen.findViewById(ViewIds.channelImage)).getDrawable());
        assertTrue(screen.findViewById(ViewIds.addMemberLayout).getHeight() > 0);

        // Mute, then unmute, the group for Anna.
        screen.findViewById(ViewIds.muteSwitch).performClick();
        // Muting adds the user to the channel's muted array, and channelInfo reports muted as
        // true. The second tap below empties the array again.
        BackendRule.waitFor("muted", () -> model.getChannelInfo().getValue().optBoolean("muted"));
        assertEquals(1, group.getAsJsonArray("muted").size());
        screen.findViewById(ViewIds.muteSwitch).performClick();
        BackendRule.waitFor("unmuted", () -> !model.getChannelInfo().getValue().optBoolean("muted"));
        assertEquals(0, group.getAsJsonArray("muted").size());

        // A picture from the library.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The picture opens a source dialog; its primary button starts the library picker for a
        // result.
        screen.findViewById(ViewIds.channelImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The content uri is backed by a real 20×20 JPEG, so decoding the picked image succeeds
        // and the upload sets cover_url.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        BackendRule.waitFor("group picture", () -> group.has("cover_url"));

        // Add Sara from the friends list.
        screen.findViewById(ViewIds.addMemberLayout).performClick();
        BackendRule.waitFor("Sara", () -> ChatScreens.texts(screen.findViewById(ViewIds.friendsRecycler), ViewIds.friendName).contains("Sara Neri"));
        ((RecyclerView) screen.findViewById(ViewIds.friendsRecycler)).getChildAt(0).performClick();
        // The confirm fab sends the selected friends. The wait then expects the settings page back
        // with its add-member row.
        screen.findViewById(ViewIds.confirmFab).performClick();
        // Member ids are stored as quoted strings, so the quotes keep an id like 1 from matching
        // inside 12.
        BackendRule.waitFor("Sara added", () -> group.getAsJsonArray("members").toString().contains("\"" + sara.id + "\""));
        BackendRule.waitFor("back to the settings", () -> screen.findViewById(ViewIds.addMemberLayout) != null);

        // Remove Luca in his member settings.
        model.setSelectedMember(String.valueOf(luca.id));
        // The member settings fragment reads the selected member set just above, so it must be set
        // before navigating.
        Navigation.findNavController(screen, R.id.navHostFragment).navigate(R.id.editMemberFragment);
        BackendRule.waitFor("member settings", () -> screen.findViewById(ViewIds.removeMemberButton) != null);
        screen.findViewById(ViewIds.removeMemberButton).performClick();
        BackendRule.waitFor("Luca removed", () -> !group.getAsJsonArray("members").toString().contains("\"" + luca.id + "\""));

        // Clear the history, then leave.
        Navigation.findNavController(screen, R.id.navHostFragment).navigate(R.id.editGroupFragment);
        // The leave button's presence shows the group settings page is back and its buttons can be
        // found.
        BackendRule.waitFor("group settings", () -> screen.findViewById(ViewIds.leaveButton) != null);
        screen.findViewById(ViewIds.clearHistoryButton).performClick();
        // Clearing asks for confirmation. Once confirmed, the cleared map gains an entry keyed by
        // the user's id.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.primaryButton).performClick();
        BackendRule.waitFor("history cleared", () -> group.getAsJsonObject("cleared").has(String.valueOf(anna.id)));
        screen.findViewById(ViewIds.leaveButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.primaryButton).performClick();
        // Leaving, once confirmed, finishes the chat screen.
        BackendRule.waitFor("left", screen::isFinishing);
        JsonArray members = group.getAsJsonArray("members");
        assertFalse(members.toString().contains("\"" + anna.id + "\""));
        // Started with three members, gained one, lost two (the removed member and the user who
        // left), leaving two.
        assertEquals(2, members.size());
        assertTrue(members.toString().contains("\"" + marco.id + "\""));
    }
}
