/*
 * Outgoing chat bubble that shows a video thumbnail. Each bind resets the placeholder color and
 * shows the loading text, then asks Glide for a frame of the video url. The inner listener hides
 * the loading text on success. On failure it switches to a disabled placeholder color and logs the
 * error.
 */
package com.caltanex.sixthmarketclient.messages.viewholders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class OutgoingVideoMessageViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<SxcMessage> {

	public OutgoingVideoMessageViewHolder(View itemView, Object payload) {
		super(itemView, payload);
		Intrinsics.checkNotNullParameter(itemView, "itemView");
	}

	/**
	 * Static bridge so the inner listener can reach the private setPlaceholderColor.
	 */
	public static final void applyPlaceholderColor(OutgoingVideoMessageViewHolder holder, int colorRes) {
		holder.setPlaceholderColor(colorRes);
	}

	private final void setPlaceholderColor(int colorRes) {
		// Resolves the color resource to a color value for the holder's context before painting
		// the thumbnail background.
		int tint = ContextCompat.getColor(itemView.getContext(), colorRes);
		((ImageView) itemView.findViewById(ViewIds.videoThumbnail)).setBackgroundColor(tint);
	}

	@Override
	public void onBind(SxcMessage sxcMessage) {
		Intrinsics.checkNotNullParameter(sxcMessage, "sxcMessage");
		super.onBind(sxcMessage);

		// Reset on every bind because the holder is reused, so a previous message's failure color
		// or hidden loading text must not carry over.
		setPlaceholderColor(R.color.colorPrimaryLight);
		((TextView) itemView.findViewById(ViewIds.loadingText)).setVisibility(View.VISIBLE);

		// Null when the message has no video.
		String thumbnailLink = sxcMessage.getVideo() == null ? null : sxcMessage.getVideo().getUrl();
		loadImage(thumbnailLink, sxcMessage.getMedia());
	}

	private final void loadImage(String thumb, MediaAttachment attachment) {
		((RequestBuilder) Glide.with(itemView.getContext()).load(thumb).frame(100L)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new ImageLoadListener(attachment)).into((ImageView) itemView.findViewById(ViewIds.videoThumbnail));
	}

	private final class ImageLoadListener implements RequestListener<Drawable> {
		private MediaAttachment attachment;

		public ImageLoadListener(MediaAttachment attachment) {
		}

		@Override
		public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
			Intrinsics.checkNotNullParameter(model, "model");
			Intrinsics.checkNotNullParameter(target, "target");
			Intrinsics.checkNotNullParameter(dataSource, "dataSource");
			if (attachment != null) {
				throw null;
			}
			((TextView) OutgoingVideoMessageViewHolder.this.itemView.findViewById(ViewIds.loadingText)).setVisibility(View.GONE);
			// Returning false lets Glide still place the drawable into the thumbnail view itself.
			return false;
		}

		@Override
		public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
			Intrinsics.checkNotNullParameter(target, "target");

			if (attachment != null) {
				throw null;
			}
			// The disabled color marks the thumbnail as failed in place of the light loading
			// color.
			OutgoingVideoMessageViewHolder.applyPlaceholderColor(OutgoingVideoMessageViewHolder.this, R.color.colorPrimaryDisabled);

			Timber.e(exception, Intrinsics.stringPlus("Error while loading image: ", model));
			// Returning false leaves Glide's own failure handling of the target in place.
			return false;
		}
	}
}
