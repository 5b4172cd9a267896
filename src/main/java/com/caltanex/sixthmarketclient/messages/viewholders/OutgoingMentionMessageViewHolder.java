/*
 * Binds outgoing mention messages after the library's outgoing bind has run. It fills the mention
 * text and the time, hides the media image, and empties the reply and forward texts.
 */
package com.caltanex.sixthmarketclient.messages.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.messages.model.SxcMessage;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.utils.DateFormatter;

public final class OutgoingMentionMessageViewHolder extends MessageHolders.BaseOutcomingMessageViewHolder<SxcMessage> {
    public OutgoingMentionMessageViewHolder(final View itemView, final Object payload) {
        super(itemView, payload);
    }

    @Override
    public void onBind(SxcMessage sxcMessage) {
        super.onBind(sxcMessage);
        final ImageView mediaView = itemView.findViewById(ViewIds.mediaImage);
        // These reset steps run on every bind because rows are recycled and would otherwise keep
        // an earlier message's media or quoted text.
        mediaView.setVisibility(View.GONE);
        final TextView replyMessage = itemView.findViewById(ViewIds.replyText);
        replyMessage.setText(null);
        final TextView forwardMessage = itemView.findViewById(ViewIds.forwardText);
        forwardMessage.setText(null);
        final TextView mediaMessage = itemView.findViewById(ViewIds.mentionText);
        mediaMessage.setText(sxcMessage.getText());
        final TextView timeView = itemView.findViewById(ViewIds.timeText);
        sxcMessage.getUser();
        // The time is built from c() with the library's TIME template.
        timeView.setText(DateFormatter.format(sxcMessage.c(), DateFormatter.Template.TIME));

    }

}
