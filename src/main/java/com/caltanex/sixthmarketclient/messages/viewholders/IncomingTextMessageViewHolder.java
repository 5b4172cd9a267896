/*
 * Binds incoming text messages: the message text, the sender name, and an edited label that is
 * visible only when the message carries an edit time.
 */
package com.caltanex.sixthmarketclient.messages.viewholders;

import android.view.View;
import android.widget.TextView;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.messages.model.SxcMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

public class IncomingTextMessageViewHolder extends MessageHolders.BaseIncomingMessageViewHolder<SxcMessage> {
    private final TextView editedLabel;
    private final TextView userNameView;

    public IncomingTextMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        // The inherited time field is pointed at the message text view, so the text set during
        // bind lands there.
        time = itemView.findViewById(R.id.messageText);
        editedLabel = itemView.findViewById(R.id.isEdited);
        userNameView = itemView.findViewById(R.id.txtUserName);
    }

    @Override
    public void onBind(SxcMessage message) {
        super.onBind(message);
        // This runs after the base bind, so this text is what the view keeps.
        time.setText(message.getText());
        userNameView.setText(message.getUser().getName());
        editedLabel.setVisibility(message.getEditedAt() == null ? View.GONE : View.VISIBLE);
    }

}
