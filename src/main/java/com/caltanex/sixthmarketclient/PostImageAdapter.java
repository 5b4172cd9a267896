/*
 * Keeps an ordered list of image files behind a RecyclerView, where each row shows one file
 * through Glide and has a delete button. Callers fill the list with replaceImages or addImage and
 * read it back with copyImagesTo. Each change to the list is followed by the matching notify call,
 * so the view stays in step with the data.
 */
package com.caltanex.sixthmarketclient;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PostImageAdapter extends RecyclerView.Adapter<PostImageAdapter.ImageViewHolder> {

    /**
     * Row positions in the view are indexes into this list, which drives both the item count and
     * the binding.
     */
    private final List<File> imageFiles = new ArrayList<>();

    /**
     * A null argument just empties the list, and the caller's elements are added into this
     * adapter's own list.
     */
    public final void replaceImages(@Nullable final List<File> images) {
        imageFiles.clear();
        if (images != null) {
            imageFiles.addAll(images);
        }
        notifyDataSetChanged();
    }

    public final void addImage(@NotNull final File data) {
        imageFiles.add(data);
        // The new file always goes at the end: with three images, the insert is reported at index
        // 3.
        notifyItemInserted(imageFiles.size() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, int position) {
        holder.bindImage(imageFiles.get(position));

        // The listener is set again on each bind because holders are reused. It reads the position
        // at click time, since earlier removals may have shifted it.
        holder.itemView.findViewById(ViewIds.deleteButtonId)
                .setOnClickListener(view -> {
                    int adapterPosition = holder.getAdapterPosition();
                    // The holder may already be detached while its removal animates
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        removeItem(adapterPosition);
                    }
                });
    }

    public final void removeItem(final int position) {
        // The list changes before the notify call so that getItemCount already matches the
        // removal.
        imageFiles.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_post_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return imageFiles.size();
    }

    public final void copyImagesTo(@NotNull final List<File> dataStore) {
        // The files are appended and anything already in dataStore is kept.
        dataStore.addAll(this.imageFiles);
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewHolder(@NonNull final View view) {
            super(view);
        }

        public final void bindImage(@NotNull final File imageFile) {
            final RequestBuilder<?> requestBuilder = Glide.with(itemView)
                    .load(imageFile)
                    .error(R.drawable.placeholder_image);
            requestBuilder.into(
                    (ImageView) itemView.findViewById(ViewIds.imageViewId)
            );
        }
    }

}
