/*
 * Outgoing chat bubble for a text message that also marks edited messages.
 */
package com.caltanex.sixthmarketclient.messages.viewholders;

import android.view.View;
import android.widget.TextView;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.messages.model.SxcMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

public class OutgoingTextMessageViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<SxcMessage> {

    private final TextView editedView;

    public OutgoingTextMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        // Repoints the inherited text view at this layout's messageText view.
        text = itemView.findViewById(R.id.messageText);
        editedView = itemView.findViewById(R.id.isEdited);
    }

    @Override
    public void onBind(SxcMessage sxcMessage) {
        super.onBind(sxcMessage);

        // Overwrites the text the superclass bound with the message's own text from a().
        text.setText(sxcMessage.a());

        // GONE rather than INVISIBLE, so an unedited message leaves no gap for the mark.
        editedView.setVisibility(sxcMessage.getEditedAt() == null ? View.GONE : View.VISIBLE);
    }
}
