/*
 * Shows payment bulletins from a paged list, using Bulletin.DIFF_CALLBACK so that only changed
 * rows rebind. Each row shows the amount and a description chosen by pstype: a RAV or MAV code, or
 * else account and reason. It also shows the purchase date as dd/MM/yyyy. Rows can be null
 * placeholders while a page loads. A tap looks up the holder's current adapter position and passes
 * that item to the listener given to the constructor.
 */
package com.caltanex.sixthmarketclient.invoices;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;

import com.caltanex.common.models.billing.Bulletin;
import com.caltanex.sixthmarketclient.R;

import app.dialog.LocaleUtils;
import app.dialog.listeners.PaymentItemListener;

public class PaymentsAdapter extends PagedListAdapter<Bulletin, PaymentsAdapter.PaymentViewHolder> {

    private final PaymentItemListener listener;

    PaymentsAdapter(PaymentItemListener listener){
        // The diff callback compares old and new pages, and the paging library uses it to update
        // only the affected rows.
        super(Bulletin.DIFF_CALLBACK);
        this.listener = listener;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pagameno, parent, false);
        return new PaymentViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        // A null item clears the row's texts and returns early.
        Bulletin bulletin = getItem(position);
        if (bulletin == null) {
            holder.priceText.setText(null);
            holder.descriptionText.setText(null);
            holder.issuedOnText.setText(null);
            return;
        }

        // pstype is compared case-sensitively, so "RAV" falls into the account branch; each
        // description goes through Html.fromHtml, which turns the <br> in the last branch into a
        // line break.
        if (bulletin.pstype.equals("rav")) {
            // All three branches format the price the same way; only the description text differs
            // between them.
            holder.priceText.setText(LocaleUtils.formatPrice(bulletin.currencySymbol, bulletin.couponValue.doubleValue()));
            holder.descriptionText.setText(Html.fromHtml(String.format("Codice RAV: %s", bulletin.idmavrav)));
        } else if (bulletin.pstype.equals("mav")) {
            holder.priceText.setText(LocaleUtils.formatPrice(bulletin.currencySymbol, bulletin.couponValue.doubleValue()));
            holder.descriptionText.setText(Html.fromHtml(String.format("Codice MAV: %s", bulletin.idmavrav)));
        } else {
            holder.priceText.setText(LocaleUtils.formatPrice(bulletin.currencySymbol, bulletin.couponValue.doubleValue()));
            holder.descriptionText.setText(Html.fromHtml(String.format("Conto: %s<br>Causale: %s", bulletin.ccp, bulletin.reason)));
        }

        // purchaseDate is formatted with a fixed dd/MM/yyyy pattern, not the app locale.
        holder.issuedOnText.setText(String.format("%s %s", holder.context.getString(R.string.label_issued_on), bulletin.purchaseDate.format("dd/MM/yyyy")));
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Captured once from the row view and used for string lookups while binding.
         */
        private final Context context;

        TextView priceText;
        TextView descriptionText;
        TextView issuedOnText;
        public View itemView;

        PaymentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            context = itemView.getContext();

            priceText = itemView.findViewById(R.id.txtBulletinPrice);
            issuedOnText = itemView.findViewById(R.id.txtBulletinIssuedOn);
            descriptionText = itemView.findViewById(R.id.txtBulletinDescription);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            d.d.a.c.a.g(v);
            try {
                // NO_POSITION means the holder is being removed or the data changed without a new
                // layout; the tap is ignored then. A position whose item is still a placeholder
                // passes null to the listener.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onPaymentClick(getItem(position));
                }
            } finally {
                d.d.a.c.a.h();
            }
        }
    }

}
