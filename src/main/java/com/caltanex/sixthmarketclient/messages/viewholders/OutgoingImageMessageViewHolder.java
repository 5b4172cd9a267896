/*
 * Displays an outgoing image message in the message image view through Glide. A bind first tints
 * that view with a light background and reveals the loading text, then starts a centre-cropped
 * load. The listener hides the loading text once the drawable is ready, or on failure tints the
 * view with a disabled colour and logs the failing model. The views are looked up by id at each
 * use.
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
import com.caltanex.sixthmarketclient.messages.model.MediaAttachment;
import com.caltanex.sixthmarketclient.messages.model.SxcMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

import androidx.core.content.ContextCompat;

import app.logging.Logger;

public final class OutgoingImageMessageViewHolder extends MessageHolders.BaseOutcomingMessageViewHolder<SxcMessage> {


    public OutgoingImageMessageViewHolder(final View itemView, final Object payload) {
        super(itemView, payload);

    }


    private final void loadImage(String imageUrl, MediaAttachment message) {
        final ImageView imageView = itemView.findViewById(ViewIds.messageImage);
        final RequestOptions requestOptions = new RequestOptions().centerCrop();
        // With DiskCacheStrategy.ALL both the downloaded data and the decoded image stay in
        // Glide's disk cache, so rebinding the same URL while scrolling can skip the network;
        // frame(100L) applies only to video sources.
        Glide.with(itemView.getContext())
                .load(imageUrl)
                .frame(100L)
                .apply(requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new ImageLoadListener(message))
                .into(imageView);
    }

    private void applyBackgroundColor(int colorId) {
        final int bgColor = ContextCompat.getColor(itemView.getContext(), colorId);
        ImageView imageView = itemView.findViewById(ViewIds.messageImage);
        imageView.setBackgroundColor(bgColor);
    }

    @Override
    public void onBind(SxcMessage sxcMessage) {
        super.onBind(sxcMessage);
        applyBackgroundColor(R.color.colorPrimaryLight);
        final TextView loadingMessageText = itemView.findViewById(ViewIds.imageLoadingText);
        loadingMessageText.setVisibility(View.VISIBLE);
        // A missing image yields a null URL, which Glide reports through onLoadFailed rather than
        // by throwing, so the row ends on the disabled colour.
        loadImage(sxcMessage.getImage() == null ? null : sxcMessage.getImage().getUrl(), sxcMessage.getMedia());

    }

    private final class ImageLoadListener implements RequestListener<Drawable> {

        private MediaAttachment message;

        public ImageLoadListener(final MediaAttachment message) {
            this.message = message;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            applyBackgroundColor(R.color.colorPrimaryDisabled);
            Logger.e(e, "Error while loading image: " + model);
            // Returning false in both callbacks lets Glide still deliver the result or the failure
            // state to the image view.
            return false;
        }

        @SuppressWarnings("UnusedReturnValue")
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            final TextView loadingMessageText = itemView.findViewById(ViewIds.imageLoadingText);
            loadingMessageText.setVisibility(View.GONE);
            return false;
        }

    }


}
