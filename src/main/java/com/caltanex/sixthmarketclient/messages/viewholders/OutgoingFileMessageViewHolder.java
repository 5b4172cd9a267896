/*
 * Shows file messages as outgoing chat items with no views of its own; construction and binding go
 * straight to the library's base outgoing holder.
 */
package com.caltanex.sixthmarketclient.messages.viewholders;

import android.view.View;

import com.caltanex.sixthmarketclient.messages.model.SxcMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

public class OutgoingFileMessageViewHolder extends MessageHolders.BaseOutcomingMessageViewHolder<SxcMessage> {
    public OutgoingFileMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
    }

    @Override
    public void onBind(SxcMessage message) {
        super.onBind(message);
    }


}
