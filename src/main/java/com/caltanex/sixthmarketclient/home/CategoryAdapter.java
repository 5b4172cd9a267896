/*
 * Shows categories as RecyclerView tiles, with the label taken from each item and the background a
 * drawable loaded from its resource ID. The host is read from the parent view's context in
 * onCreateViewHolder, and that context must implement ShopActions. Holders are an inner class so
 * their click handler can reach that host. A tap sends the holder's adapter position to the host
 * as the selected category, and that position indexes the same categories list.
 */
package com.caltanex.sixthmarketclient.home;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caltanex.common.models.LabelResource;
import com.caltanex.sixthmarketclient.R;

import sxc.core.utils.listeners.ShopActions;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<LabelResource> categories;
    /**
     * Set from the parent's context each time a holder is created, and read by
     * CategoryViewHolder.onClick.
     */
    private ShopActions host;

    CategoryAdapter(List<LabelResource> categories) {
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        final LabelResource category = categories.get(position);
        holder.label.setText(category.getLabel());
        // The drawable goes to a custom target instead of an ImageView because it becomes the tile
        // layout's background.
        Glide.with(holder.rootView)
                .load(category.getResId())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable background, Transition<? super Drawable> transition) {
                        holder.layoutCategory.setBackground(background);
                    }

                    // Glide calls this when the load is cleared, for example when the view is
                    // recycled. Swapping in the placeholder, which may be null, stops the layout
                    // from holding on to a drawable Glide has released.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        holder.layoutCategory.setBackground(placeholder);
                    }
                });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_category, parent, false);
        // Creation fails with a RuntimeException when the context cannot act as host, because
        // clicks depend on it.
        if(parent.getContext() instanceof ShopActions)
        {
            host = (ShopActions)parent.getContext();
        }
        else{
            throw new RuntimeException(parent.getContext().toString()
                    + " must implement FragmentInterface");
        }
        return new CategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Non-static so onClick can use the adapter's host field.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        public TextView label;
        public View rootView;
        private ConstraintLayout layoutCategory;

        CategoryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            label = itemView.findViewById(R.id.label);
            layoutCategory = itemView.findViewById(R.id.layoutCategory);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            d.d.a.c.a.g(v);
            try {
                // The adapter position is the index into categories, so the host gets the tapped
                // category's index. The finally keeps the closing call running even if the host
                // throws.
                host.onCategorySelected(getAdapterPosition());
            } finally {
                d.d.a.c.a.h();
            }
        }
    }
}
