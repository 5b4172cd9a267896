/*
 * Shows a read-only list of the premium offers attached to one cart item, each with title, earned
 * amount, ticket charge, total, activation text and image. CartAdapter creates one of these per
 * bound cart row from that item's offer list. Nothing here changes the list or reacts to input, so
 * each bind only reads the offer at its position and fills the holder's views.
 */
package com.caltanex.sixthmarketclient.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltanex.common.models.profile.CreditSummary;
import com.caltanex.common.models.cart.Offer;
import com.caltanex.sixthmarketclient.R;

import app.dialog.LocaleUtils;
import app.dialog.SessionManager;

import java.util.ArrayList;

public class PremiumCartAdapter extends RecyclerView.Adapter<PremiumCartAdapter.PremiumViewHolder> {

    /**
     * The list given by the caller is read directly; its size is the row count.
     */
    private final ArrayList<Offer> items;

    PremiumCartAdapter(ArrayList<Offer> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(PremiumViewHolder holder, int position) {
        Offer item = items.get(position);
        CreditSummary creditSummary = SessionManager.getExtraProfile(holder.itemView.getContext());
        Context context = holder.itemView.getContext();

        holder.titleView.setText(item.getDescription());

        // The earned amount, ticket charge and total go to formatPrice as returned, without the
        // division by 100 that CartAdapter applies to its cart totals.
        holder.earnView.setText(String.format("%s %s", context.getString(R.string.label_earn), LocaleUtils.formatPrice(creditSummary.currencySymbol, item.getCiUsableGained())));
        holder.ticketEarnView.setText(String.format("%s %s", context.getString(R.string.label_sxc_ticket), LocaleUtils.formatPrice(creditSummary.currencySymbol, item.getTicketCharge())));
        holder.totalView.setText(LocaleUtils.formatPrice(creditSummary.currencySymbol, item.getTotal()));

        // An offer due today always shows immediate activation, with no free shipping case as cart
        // rows have; otherwise its activation time follows a label.
        String formatted = LocaleUtils.isToday(item.getActivation()) ? context.getString(R.string.label_immediate_activation) :  String.format("%s %s", context.getString(R.string.label_activation_on), item.getActivation());

        holder.activationView.setText(formatted);

        Glide.with(holder.itemView).load(item.getImg()).into(holder.cartImage);
    }

    @Override
    public PremiumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_cart_premium, parent, false);
        return new PremiumViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The offer id is used directly as the row id.
        return items.get(position).getOfferId();
    }

    public class PremiumViewHolder extends RecyclerView.ViewHolder {
        private ImageView cartImage;
        private TextView titleView;
        private TextView earnView;

        private TextView ticketEarnView;
        private TextView activationView;
        private TextView totalView;



        public View itemView;

        PremiumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.cartImage = itemView.findViewById(R.id.cartPremiumImage);
            this.titleView = itemView.findViewById(R.id.txtCartPremiumTitle);
            this.earnView = itemView.findViewById(R.id.txtCartPremiumEarn);
            this.ticketEarnView = itemView.findViewById(R.id.txtCartTicketEarn);
            this.activationView = itemView.findViewById(R.id.txtCartPremiumActivation);
            this.totalView = itemView.findViewById(R.id.txtCartPremiumTotal);

            // GONE drops the ticket line and its space entirely for the US locale, whereas cart
            // rows use INVISIBLE and keep the space.
            ticketEarnView.setVisibility(LocaleUtils.isUsLocale(itemView.getContext()) ? View.GONE : View.VISIBLE);
        }
    }
}
