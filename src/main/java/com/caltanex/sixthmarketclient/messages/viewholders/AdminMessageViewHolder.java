/*
 * Runs the library's incoming bind and then copies the message's admin data into a text view found
 * once at construction. Each rebind of a recycled row therefore replaces the previous text.
 */
package com.caltanex.sixthmarketclient.messages.viewholders;

import android.view.View;
import android.widget.TextView;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.messages.model.SxcMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

/**
 * Incoming message holder that puts the admin (channel event) text into the adminText view.
 */
public class AdminMessageViewHolder extends MessageHolders.BaseIncomingMessageViewHolder<SxcMessage> {
    private final TextView adminText;

    public AdminMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        adminText = itemView.findViewById(R.id.adminText);
    }

    @Override
    public void onBind(SxcMessage message) {
        super.onBind(message);
        adminText.setText(message.getAdminData());
    }

}
