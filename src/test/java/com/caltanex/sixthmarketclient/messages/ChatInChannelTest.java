/*
 * Robolectric tests of StyledMessagesActivity between two members, run against the rule's backend
 * store. The first test sends texts through the input and ID_RECORD_BUTTON, and edits and deletes
 * them through the long-click menu. It then feeds four files through the attachment button and a
 * picker result, waiting on the adapter's count after each one. Finally it logs in as the other
 * member and checks the same history from that side. The second test seeds a photo and a text,
 * recreates the activity, and checks the list is not doubled and that a photo tap opens a viewer
 * with the image url.
 */
package com.caltanex.sixthmarketclient.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.components.TaggableEditText;
import com.caltanex.sixthmarketclient.messages.viewholders.IncomingFileMessageViewHolder;
import com.caltanex.sixthmarketclient.messages.viewholders.OutgoingFileMessageViewHolder;

import com.google.gson.JsonElement;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Two members chat: texts, a photo, a file, a video and a voice note are sent, a text is edited, one deleted; the other reads them. */
@RunWith(RobolectricTestRunner.class)
public class ChatInChannelTest {
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void membersSendEditDeleteAndRead() throws Exception {
        ShellSession marco = ChatScreens.member(rule, "marco@example.com", "Marco", "Bianchi");
        // The second member is logged in last, so it does the sending, and the chat is found under
        // the first member's full name.
        ShellSession anna = ChatScreens.member(rule, "anna@example.com", "Anna", "Rossi");
        ChatScreens.channel(rule, "", anna, marco);
        StyledMessagesActivity chat = ChatScreens.openChat(ChatScreens.openList(), "Marco Bianchi");
        RecyclerView list = ChatScreens.messages(chat);

        ChatScreens.send(chat, "Ciao Marco");
        BackendRule.waitFor("first text", () -> ChatScreens.texts(list, R.id.messageText).contains("Ciao Marco"));
        ChatScreens.send(chat, "Dinner at 8?");
        BackendRule.waitFor("second text", () -> ChatScreens.texts(list, R.id.messageText).contains("Dinner at 8?"));
        // Sending an empty input must add nothing: after the always-true wait the adapter still
        // holds exactly the two texts.
        ChatScreens.send(chat, "");
        BackendRule.waitFor("idle", () -> true);
        assertEquals(2, list.getAdapter().getItemCount());

        // Edit: select the message, choose edit, change the text in the input and send.
        list.getChildAt(ChatScreens.texts(list, R.id.messageText).indexOf("Ciao Marco")).performLongClick();
        // The edit action loads the selected message's text into the input, which the next line
        // checks.
        shadowOf(chat).clickMenuItem(R.id.action_edit_message);
        TaggableEditText input = chat.findViewById(R.id.ID_INPUT);
        assertEquals("Ciao Marco", input.getText());
        // While editing, the send button replaces the selected message's text instead of adding a
        // row.
        ChatScreens.send(chat, "Ciao Marco!");
        BackendRule.waitFor("edited text", () -> ChatScreens.texts(list, R.id.messageText).contains("Ciao Marco!"));

        // Delete: select and choose delete.
        list.getChildAt(ChatScreens.texts(list, R.id.messageText).indexOf("Dinner at 8?")).performLongClick();
        // Deleting takes the message out of the list; the wait passes once its text is no longer
        // bound.
        shadowOf(chat).clickMenuItem(R.id.action_delete_message);
        BackendRule.waitFor("deleted text", () -> !ChatScreens.texts(list, R.id.messageText).contains("Dinner at 8?"));

        // A photo and a PDF through the attach button and the file picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The attach button starts a GET_CONTENT chooser. Registering a ResolveInfo for this exact
        // intent gives the package manager an activity that answers it.
        Intent get = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "files";
        picker.activityInfo.name = "files.Picker";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(get, picker);
        // Extension-to-type mappings let the chat tell the photo, document, video and voice note
        // apart from their file names.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("m4a", "audio/m4a");
        // The phone's player knows every clip: one second long.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // After the delete only the edited text is left, so the count starts at 1 and each file
        // raises the expected size: 2, 3, 4, then 5.
        int count = 1;
        for (String name : new String[]{"beach.jpg", "menu.pdf", "waves.mp4", "hello.m4a"}) {
            File file = new File(chat.getCacheDir(), name);
            // Four bytes are enough; the file only has to exist and be readable through its uri.
            Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
            chat.findViewById(R.id.ID_ATTACHMENT_BUTTON).performClick();
            // The chooser was started for a result. Answering it with RESULT_OK and the file uri
            // as data hands the file to the chat as if it had been picked.
            Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
            shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            // A fresh local copy, because the lambda below needs an effectively final value.
            int expected = ++count;
            BackendRule.waitFor(name, () -> list.getAdapter().getItemCount() == expected);
        }
        // The store keeps sending order: 0 is the edited text, 1 the photo, 2 the PDF, 3 the video
        // and 4 the voice note. The photo is kept under image, the PDF keeps its file name, and
        // the m4a becomes a voice entry.
        JsonElement photo = rule.backend.store.list("chat_messages").get(1);
        assertTrue(photo.getAsJsonObject().has("image"));
        assertEquals("menu.pdf", rule.backend.store.list("chat_messages").get(2).getAsJsonObject().get("fileName").getAsString());
        assertTrue(rule.backend.store.list("chat_messages").get(4).getAsJsonObject().has("voice"));
        assertTrue(fileRow(list).getHeight() > 0);

        // Marco reads Anna's messages, with her name, in his list.
        ChatScreens.logInAs(rule, marco);
        // From the other member's side, the same 1:1 channel is titled with the sender's full
        // name.
        StyledMessagesActivity his = ChatScreens.openChat(ChatScreens.openList(), "Anna Rossi");
        RecyclerView hisList = ChatScreens.messages(his);
        // Five messages: the edited text and the four files. The deleted text is not among them.
        BackendRule.waitFor("Anna's messages", () -> hisList.getAdapter().getItemCount() == 5);
        // texts reads only laid-out children, so the list is scrolled to its far end to bind the
        // rows there as well.
        hisList.scrollToPosition(4);
        BackendRule.waitFor("Anna's text", () -> ChatScreens.texts(hisList, R.id.messageText).contains("Ciao Marco!"));
        // Received rows carry the sender's name in txtUserName.
        assertTrue(ChatScreens.texts(hisList, R.id.txtUserName).contains("Anna Rossi"));
        assertTrue(fileRow(hisList).getHeight() > 0);
        assertFalse(ChatScreens.texts(hisList, R.id.messageText).contains("Dinner at 8?"));
    }

    /** Turned on its side, the chat shows its messages once, and a tap on a photo opens it. */
    @Test
    public void aTurnedChatShowsItsMessagesOnceAndOpensAPhoto() {
        ShellSession marco = ChatScreens.member(rule, "marco@example.com", "Marco", "Bianchi");
        ShellSession anna = ChatScreens.member(rule, "anna@example.com", "Anna", "Rossi");
        // The only channel, so its url is ch_0.
        String url = ChatScreens.channel(rule, "", anna, marco);
        // A photo message with empty text, an image url and the first member as sender, so the
        // logged-in member receives it.
        rule.backend.store.list("chat_messages").add(com.google.gson.JsonParser.parseString("{messageId:1,channel_url:'" + url
                + "',user_id:'" + marco.id + "',text:'',createdAt:'2026-12-01T10:00:00Z',fileName:'beach.jpg',mimeType:'image/jpeg',"
                + "image:{url:'https://sms.api.example/media/beach.jpg'}}"));
        rule.backend.store.list("chat_messages").add(com.google.gson.JsonParser.parseString("{messageId:2,channel_url:'" + url
                + "',user_id:'" + marco.id + "',text:'Look',createdAt:'2026-12-01T10:01:00Z'}"));
        // Built through a controller so the same activity can be recreated below.
        org.robolectric.android.controller.ActivityController<StyledMessagesActivity> controller = org.robolectric.Robolectric
                .buildActivity(StyledMessagesActivity.class, ChatScreens.chatIntent(ChatScreens.openList(), "Marco Bianchi")).setup();
        BackendRule.waitFor("the messages", () -> ChatScreens.messages(controller.get()).getAdapter().getItemCount() == 2);

        // recreate tears the activity down and builds it again, as a configuration change does. A
        // count of 2 afterwards, not 4, shows the reload does not add the messages a second time.
        StyledMessagesActivity turned = controller.recreate().get();
        RecyclerView list = ChatScreens.messages(turned);
        // Lets loading after the recreate finish before the count is read.
        rule.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        // Adapter position 1 is the photo, the older message, so the list holds the newest at
        // position 0.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(turned).getNextStartedActivity();
        assertEquals("https://sms.api.example/media/beach.jpg", viewer.getStringExtra("IMAGE_URL"));
    }

    /** The shown row of the file message, with its time. */
    private static View fileRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            // Both sent and received file holders count, so the helper works from either member's
            // side. The first one bound is taken.
            if (!(row instanceof OutgoingFileMessageViewHolder || row instanceof IncomingFileMessageViewHolder)) continue;
            assertTrue(((TextView) row.itemView.findViewById(R.id.messageTime)).getText().length() > 0);
            return row.itemView;
        }
        // Reached when no bound child is a file row, which fails the calling test.
        throw new AssertionError("no file row");
    }
}
