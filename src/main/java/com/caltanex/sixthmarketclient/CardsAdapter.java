/*
 * Shows a list of Voucher cards, rebinding every row whenever the list is replaced or extended.
 * setCards and addCards both write to one internal list and call notifyDataSetChanged. Each bound
 * card shows an activation text, a formatted value, a name and an image loaded with Glide. A tap
 * passes the card's delivery types, coupon link, activation date and expiry date to the
 * five-argument listener given to the constructor. The banner ad manager is attached and detached
 * along with the RecyclerView that hosts the adapter.
 */
package com.caltanex.sixthmarketclient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltanex.common.models.DateTimeValue;
import com.caltanex.common.models.wallet3.Voucher;
import com.caltanex.sixthmarketclient.util.BannerAdManager;
import com.caltanex.sixthmarketclient.util.DateUtils;

import app.dialog.AppUtils;
import app.dialog.OfferType;
import app.dialog.ProductType;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The argument order is delivery type, wallet delivery type, coupon link, activation date,
     * expiry date. Either date may be null.
     */
    private final Function5<ProductType, OfferType, String, Date, Date, Unit> listener;
    private final int spanCount = 3;
    private final int adViewId = 111;
    /**
     * The adapter owns this list. addAll copies the caller's elements into it, so later changes to
     * the caller's list have no effect until setCards or addCards is called again.
     */
    private final List<Voucher> cards = new ArrayList();
    private final BannerAdManager adManager = new BannerAdManager();

    public CardsAdapter(Function5<? super ProductType, ? super OfferType, ? super String, ? super Date, ? super Date, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The cast only narrows the wildcard bounds. checkNotNullParameter above throws when the
        // listener is null.
        this.listener = (Function5<ProductType, OfferType, String, Date, Date, Unit>) listener;
    }

    public final Function5<ProductType, OfferType, String, Date, Date, Unit> getListener() {
        return this.listener;
    }

    /**
     * Replaces every card. Passing null leaves the list empty instead of failing.
     */
    public final void setCards(List<? extends Voucher> data) {
        List<Voucher> list = this.cards;
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current cards. Unlike setCards, data must be non-null.
     */
    public final void addCards(List<? extends Voucher> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.cards.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        // attach here is matched by detach in onDetachedFromRecyclerView, so the manager's active
        // period follows the adapter's time on a RecyclerView.
        this.adManager.attach();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onDetachedFromRecyclerView(recyclerView);
        this.adManager.detach();
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports view type 1, which onCreateViewHolder inflates as a card row.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Holders are dispatched by class: card holders bind the card at this position.
        if (holder instanceof CardViewHolder) {
            ((CardViewHolder) holder).bindCard(this.cards.get(position));
        } else if (holder instanceof AdViewHolder) {
            this.adManager.loadAd(holder.itemView.getContext(), ((AdViewHolder) holder).getAdContainer(), null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            Context context = parent.getContext();
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setId(this.adViewId);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            holder = new AdViewHolder(frameLayout);
        } else {
            View view = inflater.inflate(R.layout.item_my_cards, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            holder = new CardViewHolder(view);
        }
        return holder;
    }

    public final class AdViewHolder extends RecyclerView.ViewHolder {
        private final ViewGroup adContainer;

        public final ViewGroup getAdContainer() {
            return this.adContainer;
        }

        public AdViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View containerView = view.findViewById(adViewId);
            Intrinsics.checkNotNullExpressionValue(containerView, "view.findViewById(adViewId)");
            this.adContainer = (ViewGroup) containerView;
        }
    }

    public final class CardViewHolder extends RecyclerView.ViewHolder {

        public CardViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }

        /**
         * Forwards this card's fields and the dates already parsed in bindCard, so a tap does no
         * parsing of its own.
         */
        private void onCardClick(CardsAdapter adapter, Voucher myCard, Date parsedActiveDate, Date expiryDate, View v) {
            Intrinsics.checkNotNullParameter(myCard, "$myCard");
            adapter.getListener().invoke(myCard.deliveryType, myCard.deliveryTypeWallet, myCard.couponLink, parsedActiveDate, expiryDate);
        }

        /**
         * Views are looked up on each bind, and the click listener is replaced on each bind, so a
         * recycled row always acts on the card it currently shows.
         */
        public final void bindCard(final Voucher myCard) {
            Intrinsics.checkNotNullParameter(myCard, "myCard");
            DateUtils.DateFormatter dateFormatter = DateUtils.formatter;
            // activeDate is parsed with the formatter's input pattern and then re-rendered with
            // its output pattern two lines below.
            final Date parsedActiveDate = dateFormatter.parse(dateFormatter.getInputFormat(), myCard.activeDate);
            DateTimeValue dateTimeValue = myCard.expiryDate;
            // A card without an expiry value passes a null expiry date to the listener.
            final Date expiryDate = dateTimeValue == null ? null : dateTimeValue.parseDate();
            DateUtils.DateFormatter dateFormatter2 = DateUtils.formatter;
            String activeDateText = dateFormatter2.format(dateFormatter2.getOutputFormat(), parsedActiveDate);
            String activationLabel = this.itemView.getContext().getString(R.string.label_activation_on);
            Intrinsics.checkNotNullExpressionValue(activationLabel, "itemView.context.getStri\u2026ring.label_activation_on)");
            TextView txtActivate = (TextView) this.itemView.findViewById(ViewIds.txtActivation);
            Object[] formatArgs = new Object[2];
            formatArgs[0] = activationLabel;
            formatArgs[1] = activeDateText;
            // Joins the label and the date with one space, giving "<activation label> <date>".
            String activationText = String.format("%s %s", Arrays.copyOf(formatArgs, 2));
            Intrinsics.checkNotNullExpressionValue(activationText, "format(this, *args)");
            txtActivate.setText(activationText);
            ((TextView) this.itemView.findViewById(ViewIds.txtValue)).setText(AppUtils.formatPrice(myCard.currencySymbol, myCard.couponValue));
            ((TextView) this.itemView.findViewById(ViewIds.txtName)).setText(myCard.name);
            // If defaultImg fails to load, Glide shows placeholder_card in its place.
            Glide.with(this.itemView).load(myCard.defaultImg).error(R.drawable.placeholder_card).into((ImageView) this.itemView.findViewById(ViewIds.imgCard));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    d.d.a.c.a.g(v);
                    // The try/finally makes sure the call after the listener runs even when the
                    // listener throws.
                    try {
                        onCardClick(CardsAdapter.this, myCard, parsedActiveDate, expiryDate, v);
                    } finally {
                        d.d.a.c.a.h();
                    }
                }
            });
        }
    }
}
