/*
 * Binds paged SearchHit results to shop cards, showing the title, image, vote count, commission
 * and ticket labels, and orange or orange premium styling. For an orange shop with a public time
 * window, a CountDownTimer on the holder counts to the window start or to the shop's end time,
 * then restyles the card when it finishes. Every started timer is kept in the timers set. A timer
 * is cancelled when its holder is rebound or recycled, and all are cancelled at once when the
 * adapter leaves its RecyclerView. Card clicks go to the ShopActions implemented by the inflating
 * context.
 */
package com.caltanex.sixthmarketclient.shop;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.IconGlyphs;
import app.dialog.LocaleUtils;
import app.dialog.SessionManager;
import sxc.core.utils.listeners.ShopActions;
import app.tracking.android.callback.CallbackTracer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.search.SearchHit;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.DateUtils;
import com.caltanex.sixthmarketclient.util.UiHelper;

import timber.log.Timber;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ShopListAdapter extends PagedListAdapter<SearchHit, ShopListAdapter.ShopViewHolder> {

    /**
     * Taken from the parent context in onCreateViewHolder and shared by every holder's click
     * handler.
     */
    private ShopActions listener;

    /**
     * Running countdowns; an entry leaves the set when cancelCountdown stops it or when the timer
     * finishes.
     */
    private final Set<CountDownTimer> timers = new HashSet<>();

    ShopListAdapter() {
        super(SearchHit.DIFF_CALLBACK);
    }

    /**
     * Stops and forgets the holder's timer, so a reused holder no longer receives ticks for a
     * previous shop; does nothing when no timer is set.
     */
    private void cancelCountdown(ShopViewHolder holder) {
        if (holder.countdownTimer != null) {
            holder.countdownTimer.cancel();
            timers.remove(holder.countdownTimer);
            holder.countdownTimer = null;
        }
    }

    @Override
    public void onViewRecycled(ShopViewHolder holder) {
        super.onViewRecycled(holder);
        cancelCountdown(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancels every timer still running, so none keep updating card views after the adapter is
        // detached.
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_shop, parent, false);

        // The inflating context must implement ShopActions; otherwise holder creation fails with a
        // RuntimeException.
        if (parent.getContext() instanceof ShopActions) {
            listener = (ShopActions) parent.getContext();
        } else {
            throw new RuntimeException(parent.getContext().toString()
                    + " must implement FragmentInterface");
        }

        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        SearchHit item = getItem(position);
        // The old countdown is cancelled first, even when the item is a null paging placeholder;
        // in that case the views keep their previous content.
        cancelCountdown(holder);

        if (item != null) {
            final Context context = holder.rootView.getContext();

            holder.shopId = item.source.id;
            holder.sellerId = item.source.sellerId;
            holder.titleView.setText(item.source.shopname);
            // Shown when the shop has a ticket or any non-zero forYou, including a negative one;
            // INVISIBLE keeps the row's space.
            holder.earnLayout.setVisibility(item.source.hasSxcTicket() || item.source.forYou != 0 ? View.VISIBLE : View.INVISIBLE);
            holder.earnView.setTypeface(LocaleUtils.loadTypeface(holder.itemView.getContext(), LocaleUtils.defaultPosition));

            // get sxc ticket
            int sxcTicket = item.source == null ? 0 : item.source.sxcTicketValue;
            holder.ticketView.setText(String.valueOf(sxcTicket));
            // The default label is the glyph alone. With a positive forYou, the rate is shown as a
            // percent with grouping and two decimals in the app locale, so forYou 0.035 gives
            // 3.50%, followed by + and the glyph when a ticket exists.
            String forYou = String.format("%s", IconGlyphs.SXC_GLYPH);

            // check if exists global commissions
            if (item.source.forYou > 0) {
                // display individual commission (earn + sxc ticket)
                if (item.source.hasSxcTicket()) {
                    forYou = String.format(LocaleUtils.getAppLocale(), "%,.2f%% + %s", item.source.forYou * 100, IconGlyphs.SXC_GLYPH);
                } else {
                    forYou = String.format(LocaleUtils.getAppLocale(), "%,.2f%%", item.source.forYou * 100);
                }
            }

            holder.earnView.setText(forYou);
            int votes = item.source.voteCount;
            // Zero votes hides the label but keeps its space.
            holder.votesView.setVisibility(votes == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.votesView.setText(String.format(LocaleUtils.getAppLocale(), "%s %d", context.getString(R.string.label_votes), item.source.voteCount));

            Glide.with(holder.rootView)
                    .load(item.source.defaultImg)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder_card))
                    .into(holder.imageView);

            // Orange premium
            boolean isOrangePremium = item.source.isOrangePremium != null && item.source.isOrangePremium == 1;
            boolean isOrange = item.source.isOrange();

            // Ribbon and countdown show for either kind. An orange shop gets border_orange even if
            // it is also premium, while the ribbon logo below prefers premium. Alpha is reset here
            // because holders are reused.
            holder.ribbonView.setVisibility(isOrange || isOrangePremium ? View.VISIBLE : View.INVISIBLE);
            holder.countdownView.setVisibility(isOrange || isOrangePremium ? View.VISIBLE : View.INVISIBLE);
            holder.cardLayout.setBackgroundResource(isOrange ? R.drawable.border_orange : isOrangePremium ? R.drawable.border_orange_premium : 0);
            holder.cardLayout.setAlpha(1.0f);

            // init image
            int imgResId = isOrangePremium ? R.drawable.ic_orange_premium_app_logo : isOrange ? R.drawable.ic_orange_standard_app_logo : 0;

            // Zero means neither kind applies, so no logo is loaded into the hidden ribbon.
            if (imgResId != 0) {
                Glide.with(holder.rootView)
                        .load(imgResId)
                        .into(holder.ribbonView);
            }

            if (isOrangePremium) {
                // Premium cards are dimmed to half opacity for users who are not premium members,
                // and they get a fixed member-only label and no timer.
                holder.cardLayout.setAlpha(holder.userProfile.isOrangePremiumMember() ? 1.0f : 0.5f);
                holder.countdownView.setText(context.getString(R.string.orange_premium_only_member));
            } else if (isOrange) {
                Date start = null;
                Date end = null;
                Date finalDate = null;
                String labelKey = "";

                // A window exists when either bound is set; start, end and the shop's endTime are
                // parsed with the shared formatter.
                if ((item.source.orangePublicTimeStart != null || item.source.orangePublicTimeEnd != null)) {
                    // orange public time range defined
                    DateUtils.DateFormatter utcFormat = DateUtils.FORMATTER;

                    start = utcFormat.parse(utcFormat.getFormat(), item.source.orangePublicTimeStart);
                    end = utcFormat.parse(utcFormat.getFormat(), item.source.orangePublicTimeEnd);
                    Date endDate = utcFormat.parse(utcFormat.getFormat(), item.source.endTime);

                    // Any exception in the branch logic or timer setup is logged, and the card is
                    // left with a blank countdown and an alpha chosen by orange membership.
                    try {
                        // public time range
                        // the orange public time range covers partial time range
                        if (!LocaleUtils.isWithinRange(start, end)) {
                            // Case order matters outside the window. Take a window from 10:00 to
                            // 12:00: at 9:00 a member counts down to 10:00 with
                            // public_time_open_left at full opacity, and at 13:00 a member counts
                            // down to endTime with public_time_close_left_out_all. Non-members get
                            // the same targets dimmed to 0.5, with public_time_close_left_out
                            // after the window. If no case matches, the label is cleared and no
                            // timer starts.
                            if (holder.userProfile.isOrangeMember() && LocaleUtils.isInFuture(start)) {
                                // user can see orange shop
                                // orange shop will be available in the future
                                holder.cardLayout.setAlpha(1.0f);
                                labelKey = "public_time_open_left";
                                finalDate = start;
                            } else if (holder.userProfile.isOrangeMember() && !LocaleUtils.isInFuture(end)) {
                                // user can see orange shop
                                // orange shop is not available anymore
                                holder.cardLayout.setAlpha(1.0f);
                                labelKey = "public_time_close_left_out_all";
                                finalDate = endDate;
                            } else if (!holder.userProfile.isOrangeMember() && !LocaleUtils.isInFuture(end)) {
                                // user cannot see orange shop and the public time is over
                                holder.cardLayout.setAlpha(0.5f);
                                labelKey = "public_time_close_left_out";
                                finalDate = endDate;
                            } else if (!holder.userProfile.isOrangeMember() && LocaleUtils.isInFuture(start)) {
                                // user cannot see orange shop and hide it, it will be available later
                                holder.cardLayout.setAlpha(0.5f);
                                labelKey = "public_time_open_left";
                                finalDate = start;
                            } else {
                                holder.countdownView.setText("");
                                holder.cardLayout.setAlpha(1.0f);
                            }

                        } else {
                            // Inside the public window the card is shown as a plain shop, with
                            // ribbon, countdown and border removed.
                            holder.ribbonView.setVisibility(View.INVISIBLE);
                            holder.countdownView.setVisibility(View.INVISIBLE);
                            holder.countdownView.setText("");
                            holder.cardLayout.setBackgroundResource(0);
                            holder.cardLayout.setAlpha(1.0f);
                        }

                        // generate countdown with a date in the future
                        if (finalDate != null) {
                            // Milliseconds left until the target; a value of zero or less makes
                            // CountDownTimer call onFinish right away.
                            long diff = finalDate.getTime() - System.currentTimeMillis();

                            // Effectively final copies are needed for use in the anonymous timer
                            // class.
                            Date finalEnd = end;
                            Date finalStart = start;
                            String finalLabelKey = labelKey;

                            // init countdown
                            holder.countdownTimer = new CountDownTimer(diff, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Each second the label key is resolved again and placed
                                    // before the formatted remaining duration.
                                    String label = UiHelper.getStringOrEmpty(context, finalLabelKey);

                                    holder.countdownView.setText(String.format("%s %s", label, LocaleUtils.formatDuration(millisUntilFinished)));
                                }

                                @Override
                                public void onFinish() {
                                    // A finished timer removes itself from the set and checks the
                                    // window again. If the current time is now inside it, the
                                    // orange styling is removed as at bind time; otherwise the
                                    // label is cleared and the card is dimmed for non-members.
                                    timers.remove(this);
                                    if (LocaleUtils.isWithinRange(finalStart, finalEnd)) {
                                        holder.ribbonView.setVisibility(View.INVISIBLE);
                                        holder.countdownView.setVisibility(View.INVISIBLE);
                                        holder.countdownView.setText("");
                                        holder.cardLayout.setBackgroundResource(0);
                                        holder.cardLayout.setAlpha(1.0f);
                                    } else {
                                        // update orange shop item
                                        holder.countdownView.setText("");
                                        holder.cardLayout.setAlpha(holder.userProfile.isOrangeMember() ? 1.0f : 0.5f);
                                    }
                                }
                            }.start();
                            // Registered here so that cancelCountdown and
                            // onDetachedFromRecyclerView can stop it.
                            timers.add(holder.countdownTimer);
                        }
                    } catch (Exception ex) {
                        Timber.e(ex);

                        holder.countdownView.setText("");
                        holder.cardLayout.setAlpha(holder.userProfile.isOrangeMember() ? 1.0f : 0.5f);
                    }
                } else {
                    // orange without public time range
                    holder.countdownView.setText(context.getString(R.string.orange_only_member));
                    // Without a window, the card shows the member-only text and is dimmed for
                    // non-members.
                    holder.cardLayout.setAlpha(holder.userProfile.isOrangeMember() ? 1.0f : 0.5f);
                }
            }
        }
    }

    /**
     * Holds a card's views and the ids of the bound shop; a click forwards those ids through the
     * adapter's listener.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rootView;
        public TextView earnView;
        public TextView titleView;

        View earnLayout;

        public TextView votesView;

        public ImageView imageView;

        public TextView ticketView;

        ImageView ribbonView;

        TextView countdownView;

        View cardLayout;

        /**
         * Set on each bind and read when the card is clicked.
         */
        private int shopId;
        private int sellerId;

        /**
         * The current countdown for this card, or null; the adapter cancels and replaces it on
         * each bind.
         */
        CountDownTimer countdownTimer;

        /**
         * Read from SessionManager when the holder is created and used for every membership check
         * while binding.
         */
        private final UserProfile userProfile;

        ShopViewHolder(View view) {
            super(view);

            userProfile = SessionManager.getProfile(view.getContext());

            rootView = view;
            earnView = view.findViewById(R.id.earn);
            titleView = view.findViewById(R.id.title);
            earnLayout = view.findViewById(R.id.layoutEarn);
            votesView = view.findViewById(R.id.votes);
            imageView = view.findViewById(R.id.image);
            ticketView = view.findViewById(R.id.ticket);
            countdownView = view.findViewById(R.id.orangeCountdown);
            ribbonView = view.findViewById(R.id.imgOrangeRibbon);
            cardLayout = view.findViewById(R.id.cardLayout);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tracer exit runs in finally, so it is reached even if openShop throws.
            CallbackTracer.onClickEnter(v);

            try {
                listener.openShop(shopId, sellerId);
            } finally {
                CallbackTracer.onClickExit();
            }
        }
    }
}
