/*
 * Shows a list of refund vouchers in a RecyclerView. setItems copies the supplied vouchers into
 * the adapter's own list and redraws everything. onCreateViewHolder inflates one item_refund_area
 * row per holder, and onBindViewHolder hands the voucher at each position to that holder, which
 * fills in the card image, card name, quantity and formatted amount.
 */
package com.caltanex.sixthmarketclient.refund;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;

import app.model.RefundVoucherModel;

import java.util.ArrayList;
import java.util.List;

public final class RefundAreaAdapter extends RecyclerView.Adapter<RefundAreaAdapter.RefundAreaViewHolder> {
    public static final Companion Companion = new Companion();
    /**
     * Owned by the adapter and replaced wholesale by setItems, so later changes to a list that was
     * passed in do not reach the rows.
     */
    private final List<RefundVoucherModel> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RefundAreaViewHolder refundAreaViewHolder, int position) {
        refundAreaViewHolder.bind(this.items.get(position), position);
    }

    @Override
    public RefundAreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_area, parent, false);
        return new RefundAreaViewHolder(itemView);
    }

    public final void setItems(List<RefundVoucherModel> list) {
        // Passing null leaves the adapter empty rather than failing, and notifyDataSetChanged runs
        // in both cases so every visible row is rebound.
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public final class RefundAreaViewHolder extends RecyclerView.ViewHolder {
        private int position;

        public RefundAreaViewHolder(View view) {
            super(view);
        }

        public final void bind(RefundVoucherModel refundVoucherModel, int position) {
            this.position = position;
            // Glide loads the card image asynchronously into the row's ImageView, so the text
            // fields below are filled without waiting for the image.
            Glide.with(this.itemView.getContext()).load(refundVoucherModel.getCardImageUrl()).into((ImageView) this.itemView.findViewById(ViewIds.cardImage));
            ((TextView) this.itemView.findViewById(ViewIds.cardName)).setText(refundVoucherModel.getCardName());
            ((TextView) this.itemView.findViewById(ViewIds.cardQuantity)).setText(String.valueOf(refundVoucherModel.getQuantity()));
            ((TextView) this.itemView.findViewById(ViewIds.voucherAmount)).setText(refundVoucherModel.getFormatAmount());
        }
    }
}
