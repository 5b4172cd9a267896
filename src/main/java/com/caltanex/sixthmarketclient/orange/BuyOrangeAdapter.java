/*
 * Binds subscription offers into selectable cards in a RecyclerView list. ListAdapter compares
 * each submitted list with Offer.DIFF_CALLBACK. onCreateViewHolder inflates a row, and its
 * ViewHolder looks up the row's views once. onBindViewHolder then styles the card from the offer's
 * isChecked flag and the plan type, and fills in the prices. A tap on the card or on its floating
 * button passes through a traced static wrapper to select, which reports the offer to the listener
 * and redraws every row.
 */
package com.caltanex.sixthmarketclient.orange;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caltanex.common.models.promotion.Offer;
import com.caltanex.sixthmarketclient.R;

import app.dialog.LocaleUtils;
import app.dialog.PlanType;
import app.core.dialog.callback.SelectionListener;

import app.tracing.agent.callback.ActivityTracer;

import androidx.appcompat.content.res.AppCompatResources;

public class BuyOrangeAdapter extends ListAdapter<Offer, BuyOrangeAdapter.ViewHolder> {

    private final SelectionListener listener;

    /**
     * Set once at construction and used for every row. PlanType.standard picks the plain border
     * and background drawables, and any other value picks the premium ones.
     */
    private final PlanType subscriptionType;

    public BuyOrangeAdapter(PlanType subscriptionType, SelectionListener listener) {
        super(Offer.DIFF_CALLBACK);
        this.subscriptionType = subscriptionType;
        this.listener = listener;
    }

    private void onFabTapped(Offer offer, View view) {
        select(offer);
    }

    private void onCardTapped(Offer offer, View view) {
        select(offer);
    }

    /**
     * The listener is told first, then every row is rebound. select itself never changes
     * isChecked, so the styling only moves to another card if that flag has changed by the time
     * the rows rebind.
     */
    private void select(Offer offer) {
        this.listener.select(offer);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_buy_orange, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Offer offer = getItem(position);

        Resources resources = holder.context.getResources();
        // A checked offer gets the full card elevation and full opacity. An unchecked one gets the
        // unselected elevation and half opacity, so the chosen plan stands out.
        float elevation = resources.getDimension(offer.isChecked ? R.dimen.card_elevation : R.dimen.card_elevation_unselected);
        float alpha = offer.isChecked ? 1.0f : 0.5f;

        holder.cardView.setCardElevation(elevation);
        holder.cardView.setAlpha(alpha);

        int fabColor = offer.isChecked ? R.color.colorAccent : R.color.colorAccentLight;

        ColorStateList colorStateList = AppCompatResources.getColorStateList(holder.itemView.getContext(), fabColor);

        holder.fab.setBackgroundTintList(colorStateList);

        // The total is the price of the first single card, so singleCards must not be empty. With
        // a total of 119.88 over 12 months the monthly rate is 9.99, shown as for example "$
        // 9.99/month". Because the total is a double, a month count of zero gives Infinity instead
        // of throwing.
        double totalAmount = offer.extraInformation.singleCards.get(0).getPrice();
        double amountPerMonths = totalAmount / offer.extraInformation.validityMonth;
        String currencySymbol = offer.extraInformation.baseCurrencySymbol;

        String monthlyRate = String.format(LocaleUtils.getLocale(), "%s %.2f/month", currencySymbol, amountPerMonths);

        holder.pricePerMonthText.setText(monthlyRate);

        String price = LocaleUtils.formatPrice(currencySymbol = offer.extraInformation.baseCurrencySymbol, totalAmount);

        holder.priceText.setText(price);

        String numberOfMonths = String.format("%s %s", offer.extraInformation.validityMonth, holder.context.getString(R.string.label_months));

        holder.headerText.setText(numberOfMonths);

        String priceDetails = holder.context.getString(R.string.label_orange_for_months, offer.extraInformation.validityMonth);
        holder.monthsText.setText(priceDetails);

        String label = holder.context.getString(R.string.label_total);

        // The crossed-out total appears only when an original price exists and differs from the
        // current price.
        if (offer.originalPrice != null && !offer.originalPrice.equals(offer.price)) {

            // The strike starts just past the label and its ": ". With the label "Total" that is 5
            // + 2 = 7, so only the amount is struck through.
            int startIndex = label.length() + ": ".length();

            // The original price is divided by 100 before it is printed after the label.
            String total = String.format("%s: €%s", label, offer.originalPrice / 100);

            SpannableStringBuilder originalPrice = new SpannableStringBuilder(total);

            originalPrice.setSpan(new StrikethroughSpan(), startIndex, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.totalText.setText(originalPrice, TextView.BufferType.SPANNABLE);
        } else {
            // Without a differing original price, only the label is shown, with no amount.
            holder.totalText.setText(label);
        }

        holder.cardView.setBackgroundResource(this.subscriptionType == PlanType.standard ? R.drawable.border_orange : R.drawable.border_orange_premium);

        // The background image follows the same standard-or-premium choice as the border.
        Glide.with(holder.context)
                .load(this.subscriptionType == PlanType.standard ? R.drawable.background_orange_subscription : R.drawable.background_orange_premium_subscription)
                .into(holder.backgroundImage);
        // Both lambdas capture the offer bound to this row at bind time, so a tap reports that
        // offer.
        holder.fab.setOnClickListener(v -> fabClicked(BuyOrangeAdapter.this, offer, v));

        // select subscription
        holder.cardView.setOnClickListener(v -> cardClicked(BuyOrangeAdapter.this, offer, v));
    }

    /**
     * onClickEnter runs before the tap handler, and onClickExit runs in finally. Each enter is
     * therefore paired with an exit, even if the handler throws.
     */
    private static void fabClicked(BuyOrangeAdapter recyclerViewAdapter, Offer offer, View v) {
        ActivityTracer.onClickEnter(v);
        try {
            recyclerViewAdapter.onFabTapped(offer, v);
        } finally {
            ActivityTracer.onClickExit();
        }
    }

    private static void cardClicked(BuyOrangeAdapter recyclerViewAdapter, Offer offer, View v) {
        ActivityTracer.onClickEnter(v);
        try {
            recyclerViewAdapter.onCardTapped(offer, v);
        } finally {
            ActivityTracer.onClickExit();
        }
    }

    /**
     * Looks up the row's views once when the row is inflated, so later binds reuse them. It also
     * keeps the row's context for resources and Glide.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        Context context;
        CardView cardView;
        TextView priceText, monthsText, headerText, pricePerMonthText, totalText;
        FloatingActionButton fab;
        ImageView backgroundImage;

        ViewHolder(View itemView) {
            super(itemView);
            this.headerText = itemView.findViewById(R.id.txtOrangeHeader);
            this.pricePerMonthText = itemView.findViewById(R.id.txtPricePerMonth);
            this.monthsText = itemView.findViewById(R.id.textNumberOfMonths);
            this.priceText = itemView.findViewById(R.id.txtOrangePrice);
            this.cardView = itemView.findViewById(R.id.cardViewBuyOrange);
            this.fab = itemView.findViewById(R.id.fabOrange);
            this.totalText = itemView.findViewById(R.id.txtTotal);
            this.backgroundImage = itemView.findViewById(R.id.imgBackground);
            this.context = itemView.getContext();
        }
    }
}
