/*
 * Keeps an ordered list of picked image Uris and shows each as a thumbnail row with a delete
 * button. Additions and removals send the matching fine-grained notify calls so only the affected
 * rows change, while setImages replaces everything. copyImagesTo appends the current list to a
 * caller's list. Rows load their image with Glide and fall back to a placeholder on error.
 */
package com.caltanex.sixthmarketclient.groups;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ImageViewHolder> {

    private final List<Uri> images = new ArrayList<>();

    public final void addImage(Uri data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.images.add(data);
        // The new item sits at the old size, e.g. with two images an added one is reported at
        // position 2.
        this.notifyItemInserted(this.images.size() - 1);
    }

    /** Appends the images after the ones already shown. */
    public final void addImages(List<Uri> imageList) {
        // Recorded before addAll: with 3 shown and 2 added, rows 3 and 4 are reported.
        int start = this.images.size();
        this.images.addAll(imageList);
        this.notifyItemRangeInserted(start, imageList.size());
    }

    public final void copyImagesTo(List<Uri> dataStore) {
        Intrinsics.checkNotNullParameter(dataStore, "dataStore");
        // Appends without clearing dataStore, so calling it twice puts the images in twice.
        dataStore.addAll(images);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Binds the image, then sets the delete listener, which reads the holder's position at tap
        // time rather than the bound position, so earlier removals don't send it to the wrong row.
        holder.bind(this.images.get(position));

        ((ImageButton) holder.itemView.findViewById(ViewIds.deleteButtonId))
                .setOnClickListener(view -> SelectedImageAdapter.handleRemoveClick(this, holder, view));
    }

    private static void handleRemoveClick(SelectedImageAdapter adapter, ImageViewHolder holder, View view) {

        removeImageFromHolder(adapter, holder, view);
    }

    private static final void removeImageFromHolder(SelectedImageAdapter adapter, ImageViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "$holder");
        int position = holder.getAdapterPosition();
        // NO_POSITION occurs while the row is being removed, e.g. a second tap during the removal
        // animation, and nothing is removed then.
        if (position != RecyclerView.NO_POSITION) {
            adapter.removeImage(position);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_post_image, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new ImageViewHolder(itemView);
    }

    public final void removeImage(int position) {
        // position must be within the list; with an int argument, remove drops by index, not by
        // value.
        images.remove(position);
        notifyItemRemoved(position);
    }

    public final void setImages(List<Uri> imageList) {
        images.clear();
        // A null list leaves the adapter empty, and the full refresh redraws every row.
        if (imageList != null) {
            images.addAll(imageList);
        }

        notifyDataSetChanged();
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }

        public final void bind(Uri imageUri) {
            Intrinsics.checkNotNullParameter(imageUri, "imageUri");
            Glide.with(this.itemView).load(imageUri).error(R.drawable.placeholder_image).into((ImageView) this.itemView.findViewById(ViewIds.imageViewId));
        }

    }
}
