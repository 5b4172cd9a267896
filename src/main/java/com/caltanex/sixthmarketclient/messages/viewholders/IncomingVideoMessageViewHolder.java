/*
 * Shows an incoming video message as a thumbnail, with Glide pulling one frame from the video URL
 * into the thumbnail view. Each bind resets the view to a light background and shows the loading
 * text before the load starts. The listener then hides that text on success, or on failure
 * switches to a disabled colour and logs the model. The message's reply value is handed to the
 * listener when the load is set up.
 */
package com.caltanex.sixthmarketclient.messages.viewholders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.messages.model.Reply;
import com.caltanex.sixthmarketclient.messages.model.SxcMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

import androidx.core.content.ContextCompat;

import app.logging.Logger;

public final class IncomingVideoMessageViewHolder extends MessageHolders.BaseIncomingMessageViewHolder<SxcMessage> {


    /**
     * Instantiates a new Incoming video message view holder.
     *
     * @param itemView the item view
     * @param payload  the payload
     */
    public IncomingVideoMessageViewHolder(final View itemView, final Object payload) {
        super(itemView, payload);

    }

    private void loadVideoThumbnail(String videoUrl, Reply message) {
        final ImageView imageView = itemView.findViewById(ViewIds.videoThumbnail);
        final RequestOptions requestOptions = new RequestOptions();
        // frame(100L) asks Glide for the video frame at 100 microseconds, near the start; unlike
        // the image holders, no crop option is requested here.
        Glide.with(itemView.getContext())
                .load(videoUrl)
                .frame(100L)
                .apply(requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new ThumbnailLoadListener(message))
                .into(imageView);
    }

    private void applyBackgroundColor(int colorId) {
        final int bgColor = ContextCompat.getColor(itemView.getContext(), colorId);
        ImageView imageView = itemView.findViewById(ViewIds.videoThumbnail);
        imageView.setBackgroundColor(bgColor);
    }


    /**
     * Applies message data to the holder
     *
     * @param sxcMessage Message to display.
     */
    @Override
    public void onBind(SxcMessage sxcMessage) {
        super.onBind(sxcMessage);
        applyBackgroundColor(R.color.colorPrimaryLight);
        final TextView loadingMessageText = itemView.findViewById(ViewIds.videoLoadingText);
        loadingMessageText.setVisibility(View.VISIBLE);
        final Reply media = sxcMessage.getReply();
        // Without a video the URL is null, which Glide reports as a failed load, so the thumbnail
        // ends on the disabled colour.
        loadVideoThumbnail(sxcMessage.getVideo() == null ? null : sxcMessage.getVideo().getUrl(), media);
    }

    private final class ThumbnailLoadListener implements RequestListener<Drawable> {
        private Reply message;

        public ThumbnailLoadListener(final Reply message) {
            this.message = message;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            applyBackgroundColor(R.color.colorPrimaryDisabled);
            Logger.e(e, "Error while loading image: " + model);
            // Returning false here and in onResourceReady lets Glide go on updating the target
            // itself, so the drawable or the failure state still reaches the view.
            return false;
        }

        @SuppressWarnings("UnusedReturnValue")
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            final TextView loadingMessageText = itemView.findViewById(ViewIds.videoLoadingText);
            // The loading text is only hidden here; a failed load leaves it visible on the
            // disabled background.
            loadingMessageText.setVisibility(View.GONE);
            return false;

        }


    }
}
