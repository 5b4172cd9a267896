/*
 * Shows shop summaries as RecyclerView cards with a title and an image, and opens the shop of the
 * tapped card. The host is taken from the parent view's context when holders are created, so that
 * context must implement ShopActions. Each view holder gets a click listener from the adapter and
 * passes back only valid adapter positions. The adapter then looks up the summary and hands its
 * numeric IDs to the host.
 */
package com.caltanex.sixthmarketclient.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.ShopSummary;
import com.caltanex.sixthmarketclient.R;

import sxc.core.utils.listeners.ShopActions;

import java.util.List;

public class BestsellerAdapter extends RecyclerView.Adapter<BestsellerAdapter.BestsellerViewHolder> {

    private List<ShopSummary> items;
    /**
     * Set in onCreateViewHolder from the parent's context. It is read only by click handling,
     * which can only happen after a holder exists.
     */
    private ShopActions host;

    BestsellerAdapter(List<ShopSummary> items) {
        this.items = items;
    }

    /**
     * Items without a shop ID are skipped. Both IDs are strings read with Integer.parseInt, so a
     * non-numeric value throws NumberFormatException. For example, application ID "12" and shop ID
     * "340" become openShop(12, 340).
     */
    private void openProduct(int index){
        final ShopSummary item = items.get(index);
        if(item.getShopId() != null)
        {
            host.openShop(Integer.parseInt(item.getApplicationId()), Integer.parseInt(item.getShopId()));
        }
    }

    /**
     * The static view holder cannot reach the adapter's host, so this listener links it to
     * openProduct by position.
     */
    public BestsellerViewHolder.ItemClickListener createItemClickListener() {
        return new BestsellerViewHolder.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                openProduct(position);
            }
        };
    }

    @Override
    public void onBindViewHolder(BestsellerViewHolder holder, int position) {

        final ShopSummary item = items.get(position);
        holder.title.setText(item.getPromotionLabel());
        // Glide shows the placeholder card while the image loads, so a recycled holder does not
        // show the previous item's picture in the meantime.
        Glide.with(holder.rootView)
                .load(item.getDefaultImg())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_card))
                .into(holder.image);
    }

    @Override
    public BestsellerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_bestseller, parent, false);
        // The host comes from the context rather than the constructor, so a holder created inside
        // a context that is not ShopActions fails at once with a RuntimeException.
        if(parent.getContext() instanceof ShopActions) {
            host = (ShopActions)parent.getContext();
        }
        else {
            throw new RuntimeException(parent.getContext().toString()
                    + " must implement FragmentInterface");
        }
        return new BestsellerViewHolder(itemView, createItemClickListener());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, so it holds no adapter reference and reaches the adapter only through the listener
     * passed to its constructor.
     */
    public static class BestsellerViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public ImageView image;
        public View rootView;

        interface ItemClickListener {
            void onItemClick(int position);
        }

        BestsellerViewHolder(View rootView, ItemClickListener listener) {

            super(rootView);
            this.rootView = rootView;
            title = rootView.findViewById(R.id.title);
            image = rootView.findViewById(R.id.image);
            rootView.setOnClickListener(v -> {
                d.d.a.c.a.g(v);
                // The paired closing call sits in finally, so it runs even if the listener throws.
                try {
                    // NO_POSITION means the holder is no longer bound to an item, for example
                    // while its removal is pending. In that case the click is dropped rather than
                    // used to index the list.
                    if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(getAbsoluteAdapterPosition());
                    }
                } finally {
                    d.d.a.c.a.h();
                }
            });
        }
    }
}
