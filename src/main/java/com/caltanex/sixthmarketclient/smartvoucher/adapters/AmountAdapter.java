/*
 * Shows product offers as a list of checkboxes, each labelled with the currency and the offer
 * amount, and reports a tapped offer to the hosting context. Each view holder requires its context
 * to implement PremiumAmountListener and stores it in a static field, which selectAmount later
 * calls, so at least one holder must be created before a click can be handled. Which box is
 * checked at bind time depends on selectedPosition, and the first offer starts as checked.
 */
package com.caltanex.sixthmarketclient.smartvoucher.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.promotion.ProductOffer;
import com.caltanex.sixthmarketclient.R;

import app.dialog.util.listener.PremiumAmountListener;

import java.text.DecimalFormat;
import java.util.List;

public class AmountAdapter extends RecyclerView.Adapter<AmountAdapter.AmountViewHolder> {
    /**
     * Static, so every adapter instance shares it, and each new view holder overwrites it with its
     * own context.
     */
    private static PremiumAmountListener amountListener;
    private List<ProductOffer> amounts;
    private String currency;
    /**
     * Index of the checked offer. It starts at 0, so the first offer shows as checked before any
     * tap.
     */
    private int selectedPosition = 0;

    AmountAdapter(List<ProductOffer> amounts, String currency) {
        this.amounts = amounts;
        this.currency = currency;
    }

    @Override
    public AmountViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_amount, parent, false);
        return new AmountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AmountViewHolder holder, final int position) {
        ProductOffer offer = amounts.get(position);

        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 10.50 prints
        // as "10.5" and 10.0 prints as "10".
        DecimalFormat format = new DecimalFormat("#.##");
        String amount = format.format(offer.getAmount());
        holder.checkBox.setChecked(position == selectedPosition);
        holder.checkBox.setText(String.format("%s %s", currency, amount));
        holder.checkBox.setOnClickListener(view -> {
            d.d.a.c.a.g(view);
            try {
                selectAmount(position, offer, view);
            } finally {
                d.d.a.c.a.h();
            }
        });
    }

    @Override
    public int getItemCount() {
        return amounts.size();
    }

    /**
     * Only the stored index changes here, and rows read it again only when they are next bound.
     */
    private void selectAmount(int position, ProductOffer offer, View view) {
        selectedPosition = position;

        amountListener.onAmountSelected(offer);
    }

    public class AmountViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        CheckBox checkBox;

        AmountViewHolder(View view) {
            super(view);

            rootView = view;

            checkBox = view.findViewById(R.id.btnAmount);

            // The holder throws at creation unless the inflating context implements the listener,
            // so the adapter only works inside such a host.
            if (!(view.getContext() instanceof PremiumAmountListener)) {
                throw new RuntimeException(view.getContext().toString() + " must implement PremiumAmountInterface");
            }

            amountListener = (PremiumAmountListener) view.getContext();
        }
    }
}
