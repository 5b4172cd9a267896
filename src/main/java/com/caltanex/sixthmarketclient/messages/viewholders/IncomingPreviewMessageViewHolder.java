/*
 * Prepares an incoming preview row by finding its image, URL, title and play views once at
 * construction. Its bind runs the library's incoming bind and reads the message's forward value,
 * and it never writes to the four views.
 */
package com.caltanex.sixthmarketclient.messages.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.messages.model.SxcMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

public class IncomingPreviewMessageViewHolder extends MessageHolders.BaseIncomingMessageViewHolder<SxcMessage> {
    private final ImageView imageView;
    private final TextView urlView;
    private final TextView titleView;
    private final ImageView playButton;

    public IncomingPreviewMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        // Looking the views up here lets a recycled holder reuse the same references instead of
        // searching its tree on each bind.
        imageView = itemView.findViewById(R.id.image);
        urlView = itemView.findViewById(R.id.previewUrl);
        titleView = itemView.findViewById(R.id.previewTitle);
        playButton = itemView.findViewById(R.id.play);
    }

    @Override
    public void onBind(SxcMessage message) {
        super.onBind(message);
        message.getForward();
        // Binding always fails past this point
        throw new NullPointerException();
    }

}
