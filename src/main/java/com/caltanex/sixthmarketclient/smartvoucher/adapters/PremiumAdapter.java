/*
 * Lists voucher details as cards showing price, earnings, ticket value and usable value, and lets
 * the user check vouchers or narrow and reorder the list through a Filter. Filter codes "0" to "6"
 * reset or sort the list, and any other text searches voucher names. When a holder's checkbox
 * changes, the new state is written to the voucher in allVouchers with the matching id and to the
 * equal entry in visibleVouchers, then reported to PremiumActionListener. A premium-only voucher
 * cannot be checked unless the session profile is premium, and the listener is asked to offer
 * premium instead. The profile is read on each bind, and check handling relies on it.
 */
package com.caltanex.sixthmarketclient.smartvoucher.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.promotion.VoucherDetail;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.PromotionUtils;

import app.dialog.LocaleUtils;
import app.dialog.SessionManager;
import app.dialog.listener.PremiumActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * allVouchers is the full list. visibleVouchers is what is shown after a search or sort. Both
 * start as the same list object. Searches and sorts build a new list and never reorder the
 * caller's list.
 */
public class PremiumAdapter extends RecyclerView.Adapter<PremiumAdapter.PremiumViewHolder> implements Filterable {
    private final List<VoucherDetail> allVouchers;
    private final PremiumActionListener actionListener;
    private List<VoucherDetail> visibleVouchers;
    /**
     * Read from SessionManager on every bind; applySelection uses it to decide whether a premium
     * voucher may be checked.
     */
    private UserProfile userSession;

    public PremiumAdapter(List<VoucherDetail> vouchers, PremiumActionListener listener) {
        allVouchers = vouchers;
        visibleVouchers = vouchers;
        actionListener = listener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();

                // "0" to "6" reset the list or pick a sort order. Any other text is a
                // case-insensitive name search over allVouchers. Sorts reorder a copy of the current
                // visible list, so sorting after a search keeps only the matches.
                List<VoucherDetail> result = new ArrayList<>(visibleVouchers);
                switch (query) {
                    case "0": // Normal
                        result = new ArrayList<>(allVouchers);
                        break;
                    case "1": // Low To High
                        // The comparison is the difference of chargesBuyerValue, so with values
                        // 300 and 100 the result is 200 and 100 sorts first.
                        Collections.sort(result, (o1, o2) -> (o1.chargesBuyerValue - o2.chargesBuyerValue));
                        break;
                    case "2": // High To Low
                        Collections.sort(result, (o1, o2) -> (-1 * (o1.chargesBuyerValue - o2.chargesBuyerValue)));
                        break;
                    case "3": // Ascending Order
                        // Prices are truncated to int before comparing, so 250 against 120 gives
                        // 130 and the 120 voucher comes first.
                        Collections.sort(result, (o1, o2) -> (o1.voucherPrice.intValue() - o2.voucherPrice.intValue()));
                        break;
                    case "4": // Descending Order
                        Collections.sort(result, (o1, o2) -> (-1 * (o1.voucherPrice.intValue() - o2.voucherPrice.intValue())));
                        break;
                    case "5": // A to Z
                        Collections.sort(result, (o1, o2) -> o1.voucherName.compareToIgnoreCase(o2.voucherName));
                        break;
                    case "6": // Z to A
                        Collections.sort(result, (o1, o2) -> ((-1 * o1.voucherName.compareToIgnoreCase(o2.voucherName))));
                        break;

                    default:
                        result = new ArrayList<>();
                        for (VoucherDetail voucher : allVouchers) {
                            // Both sides are lowercased, so "gi" matches "Gift". An empty query
                            // matches every voucher, since every string contains the empty string.
                            if (voucher.voucherName.toLowerCase().contains(query.toLowerCase())) {
                                result.add(voucher);
                            }
                        }
                        break;
                }

                FilterResults filterResults = new FilterResults();
                // visibleVouchers is left alone here. publishResults assigns the new list on the
                // UI thread.
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because every branch of performFiltering builds an ArrayList.
                visibleVouchers = (ArrayList<VoucherDetail>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return visibleVouchers.size();
    }

    /**
     * The id is the position, so ids follow positions and not vouchers after a filter.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, and RecyclerView pools holders by type, so a holder is
     * only reused for the same position.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    /**
     * Only the visible list is scanned, so checked vouchers hidden by a search are left out.
     */
    public List<VoucherDetail> getCheckedVouchers() {
        List<VoucherDetail> vouchers = new ArrayList<>();

        for (VoucherDetail voucher : visibleVouchers) {
            if (voucher.checked) {
                vouchers.add(voucher);
            }
        }

        return vouchers;
    }

    @Override
    public void onBindViewHolder(PremiumViewHolder holder, final int position) {
        VoucherDetail voucher = visibleVouchers.get(position);

        Context context = (holder.rootView.getContext());
        userSession = SessionManager.getProfile(holder.itemView.getContext());

        // The id and the profile must be set before setChecked, because setChecked fires the
        // change listener, which looks up the voucher by this id.
        holder.voucherCardId = voucher.voucherCardId;

        holder.addCheckBox.setChecked(voucher.checked);

        holder.titleText.setText(voucher.voucherName);

        String activationText;
        // "0" shows the immediate label. Any other value is shown before the working-days label,
        // so "3" gives "3" followed by that label.
        if (voucher.voucherActivation.equals("0")) {
            activationText = context.getString(R.string.label_immediate);
        } else {
            activationText = String.format("%s %s", voucher.voucherActivation, context.getString(R.string.label_working_days));
        }

        holder.activationText.setText(activationText);

        // Only EUR gets the euro sign; other currencies are shown with an empty prefix.
        String currency = "";
        if (voucher.currency.equals("EUR")) {
            currency = "\u20ac";
        }

        // Values are stored in hundredths, so 1250 becomes 12.5 before formatting.
        double earnAmountD = voucher.chargesBuyerValue / 100.0;
        holder.earnText.setText(LocaleUtils.formatPrice(currency, earnAmountD));

        double ticketValueD = voucher.sxcTicketValue / 100.0;
        holder.ticketText.setText(LocaleUtils.formatPrice(currency, ticketValueD));

        double usableValueD = voucher.ciUsableValue / 100.0;
        holder.usableText.setText(LocaleUtils.formatPrice(currency, usableValueD));

        currency = "";
        if (voucher.currency.equals("EUR")) {
            currency = "\u20ac";
        }

        // The price is truncated to an int before dividing, so 1999 becomes 19.99.
        double priceD = voucher.voucherPrice.intValue() / 100.0;
        holder.priceText.setText(LocaleUtils.formatPrice(currency, priceD));

        // Only the first other-language entry is used. If that list is empty, longDescription is
        // cleared.
        if (voucher.otherLanguage.size() > 0) {
            holder.longDescription = voucher.otherLanguage.get(0).voucherLongDesc;
        } else {
            holder.longDescription = null;
        }

        PromotionUtils.setViewVisible(holder.ribbon, voucher.isOrangePremium);

        // Resource 0 removes the background, so a recycled card does not keep the premium border.
        holder.card.setBackgroundResource(voucher.isOrangePremium ? R.drawable.border_orange_premium : 0);

        // Premium vouchers are drawn at 60% opacity when the session profile is not premium.
        holder.card.setAlpha((!userSession.isOrangePremium() && voucher.isOrangePremium) ? 0.6f : 1.0f);

        Glide.with(holder.rootView).load(voucher.voucherImage)
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_card))
                .into(holder.image);
    }

    @Override
    public PremiumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_premium, parent, false);
        return new PremiumViewHolder(view);
    }

    /**
     * Unchecks every voucher in allVouchers and its equal entry in visibleVouchers, then redraws
     * all rows so the checkboxes match.
     */
    public void clearSelection() {
        for (VoucherDetail voucher : allVouchers) {
            voucher.checked = false;

            if (visibleVouchers.contains(voucher)) {
                visibleVouchers.get(visibleVouchers.indexOf(voucher)).checked = false;
            }
        }

        notifyDataSetChanged();
    }

    class PremiumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View rootView;
        CardView card;
        ImageView image;
        ImageView ribbon;
        CheckBox addCheckBox;
        TextView earnText;
        TextView ticketText;
        TextView usableText;
        TextView priceText;
        TextView activationText;
        TextView titleText;
        String longDescription;

        private String voucherCardId;

        PremiumViewHolder(View view) {
            super(view);

            rootView = view;
            card = view.findViewById(R.id.cv);
            earnText = view.findViewById(R.id.txtPremiumEarn);
            ticketText = view.findViewById(R.id.txtPremiumTicket);
            usableText = view.findViewById(R.id.txtPremiumUsable);
            titleText = view.findViewById(R.id.txtPremiumTitle);
            priceText = view.findViewById(R.id.txtPremiumPrice);
            activationText = view.findViewById(R.id.txtPremiumActivation);
            image = view.findViewById(R.id.image);
            ribbon = view.findViewById(R.id.imgPremiumRibbon);
            addCheckBox = view.findViewById(R.id.cbAdd);

            RelativeLayout ticketView = view.findViewById(R.id.ticketView);
            // The ticket value row is hidden under the US locale and shown otherwise.
            ticketView.setVisibility(LocaleUtils.isUsLocale(view.getContext()) ? View.GONE : View.VISIBLE);

            // This listener also fires when onBindViewHolder calls setChecked, not only when the
            // user taps.
            addCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> handleCheckChanged(compoundButton, checked));

            view.setOnClickListener(this);
        }

        private void handleCheckChanged(CompoundButton compoundButton, boolean checked) {
            applySelection(checked);
        }

        /**
         * Walks allVouchers to find the voucher whose id matches this holder. For a premium
         * voucher and a non-premium profile, the box is unchecked and the method returns before
         * the label, the colour and onVoucherChecked are touched.
         */
        private void applySelection(boolean checked) {
            for (VoucherDetail voucher : allVouchers) {
                if (voucher.voucherCardId.equals(voucherCardId)) {
                    if (voucher.isOrangePremium && !userSession.isOrangePremium()) {
                        addCheckBox.setChecked(false);

                        actionListener.onPremiumRequired();

                        return;
                    }

                    voucher.checked = checked;

                    // indexOf matches by equals, so the flag is mirrored to the visible entry
                    // equal to this voucher.
                    visibleVouchers.get(visibleVouchers.indexOf(voucher)).checked = checked;
                }
            }

            // The label names what the next tap will do: Remove when checked, Add when not.
            addCheckBox.setText(checked ? R.string.label_remove : R.string.label_add);
            addCheckBox.setTextColor(rootView.getContext().getResources().getColor(checked ? R.color.colorPrimaryText : R.color.colorPrimaryDark));

            actionListener.onVoucherChecked(voucherCardId, checked);
        }

        @Override
        public void onClick(View view) {
            d.d.a.c.a.g(view);
            try {
                // longDescription is null when the bound voucher has no other-language entry.
                actionListener.onShowDescription(longDescription);
            } finally {
                d.d.a.c.a.h();
            }
        }
    }
}
