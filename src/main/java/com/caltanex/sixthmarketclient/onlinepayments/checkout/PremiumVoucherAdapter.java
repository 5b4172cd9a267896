/*
 * Shows premium vouchers in a RecyclerView, each with an add checkbox, and reorders or searches
 * them through getFilter. vouchers is the full list and filteredVouchers the displayed one; both
 * start as the same list object, so a sort before any reset or search reorders the list the caller
 * passed in. Checking a box flags the matching voucher object, which both lists share, and reports
 * it to the listener, while getCheckedVouchers reads flags from the displayed list only. Every
 * position has its own view type, so a holder is reused only at the position it was made for.
 */
package com.caltanex.sixthmarketclient.onlinepayments.checkout;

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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.promotion.VoucherDetail;
import com.caltanex.sixthmarketclient.R;

import app.dialog.LocaleUtils;
import app.dialog.SessionManager;
import app.dialog.listener.PremiumActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PremiumVoucherAdapter extends RecyclerView.Adapter<PremiumVoucherAdapter.PremiumViewHolder> implements Filterable {
    private final List<VoucherDetail> vouchers;
    private final PremiumActionListener listener;
    private List<VoucherDetail> filteredVouchers;

    public PremiumVoucherAdapter(List<VoucherDetail> vouchers, PremiumActionListener listener) {
        this.vouchers = vouchers;
        this.filteredVouchers = vouchers;
        this.listener = listener;
    }

    public List<VoucherDetail> getCheckedVouchers() {
        List<VoucherDetail> checkedVouchers = new ArrayList<VoucherDetail>();
        for (VoucherDetail voucher : filteredVouchers) {
            if (voucher.checked) {
                checkedVouchers.add(voucher);
            }
        }
        return checkedVouchers;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence filterName) {
                // performFiltering runs on a worker thread and publishResults on the main thread.
                // "0" restores the passed order in a fresh copy, and "1" to "6" sort whatever is
                // displayed in place, so after a search only the matches are sorted. Any other
                // text keeps vouchers whose name contains it, ignoring case, so "gift" matches
                // "Gift Card".
                switch (filterName.toString()) {
                    case "0": // original order
                        filteredVouchers = new ArrayList<>(vouchers);
                        break;
                    case "1": // earning ascending
                        Collections.sort(filteredVouchers, (Comparator<VoucherDetail>) (e1, e2) -> e1.chargesBuyerValue - e2.chargesBuyerValue);
                        break;
                    case "2": // earning descending
                        Collections.sort(filteredVouchers, (Comparator<VoucherDetail>) (e1, e2) -> e2.chargesBuyerValue - e1.chargesBuyerValue);
                        break;
                    case "3": // price ascending
                        // Prices are compared by their int value, so any fractional part is
                        // ignored.
                        Collections.sort(filteredVouchers, (Comparator<VoucherDetail>) (e1, e2) -> e1.voucherPrice.intValue() - e2.voucherPrice.intValue());
                        break;
                    case "4": // price descending
                        Collections.sort(filteredVouchers, (Comparator<VoucherDetail>) (e1, e2) -> e2.voucherPrice.intValue() - e1.voucherPrice.intValue());
                        break;
                    case "5": // name ascending
                        Collections.sort(filteredVouchers, (Comparator<VoucherDetail>) (e1, e2) -> e1.voucherName.compareToIgnoreCase(e2.voucherName));
                        break;
                    case "6": // name descending
                        Collections.sort(filteredVouchers, (Comparator<VoucherDetail>) (e1, e2) -> -e1.voucherName.compareToIgnoreCase(e2.voucherName));
                        break;
                    default: // search results
                        // A search always starts from the full list, so it replaces rather than
                        // narrows a previous search.
                        filteredVouchers = new ArrayList<>();
                        for (VoucherDetail premium : vouchers) {
                            if (premium.voucherName.toLowerCase().contains(filterName.toString().toLowerCase())) {
                                filteredVouchers.add(premium);
                            }
                        }
                        break;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredVouchers;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredVouchers = (ArrayList<VoucherDetail>)filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredVouchers.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after a reorder it follows the row rather than the voucher.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(PremiumViewHolder viewHolder, int position) {
        VoucherDetail voucher = filteredVouchers.get(position);
        Context context = viewHolder.itemView.getContext();
        viewHolder.voucherCardId = voucher.voucherCardId;
        // voucherCardId is set first because setChecked fires the change listener when the state
        // differs, and that handler finds the voucher by this id. A voucher already checked
        // therefore reports onPremiumChecked again when first bound.
        viewHolder.checkBox.setChecked(voucher.checked);
        // update the view details
        viewHolder.titleText.setText(voucher.voucherName);
        String activationLabel;
        // "0" shows the immediate label; any other value is shown followed by the working-days
        // label, so "3" shows as 3 plus that label.
        if (voucher.voucherActivation.equals("0")) {
            activationLabel = context.getString(R.string.label_immediate);
        } else {
            activationLabel = String.format("%s %s", voucher.voucherActivation, context.getString(R.string.label_working_days));
        }

        viewHolder.activationText.setText(activationLabel);
        // Values are stored in cents and passed in units, so 1250 is formatted as 12.5; the euro
        // sign is used only when currency is "EUR", otherwise no symbol is passed.
        viewHolder.earnText.setText(LocaleUtils.formatPrice(voucher.currency.equals("EUR") ? "\u20AC" : "", voucher.chargesBuyerValue / 100.0));
        viewHolder.ticketText.setText(LocaleUtils.formatPrice(voucher.currency.equals("EUR") ? "\u20AC" : "", voucher.sxcTicketValue / 100.0));
        viewHolder.usableText.setText(LocaleUtils.formatPrice(voucher.currency.equals("EUR") ? "\u20AC" : "", voucher.ciUsableValue / 100.0));
        viewHolder.priceText.setText(LocaleUtils.formatPrice(voucher.currency.equals("EUR") ? "\u20AC" : "", voucher.voucherPrice.intValue() / 100.0));

        // With no other-language entry, longDescription keeps its earlier value, null for a new
        // holder, and onClick passes that on.
        if (voucher.otherLanguage.size() > 0) {
            viewHolder.longDescription = voucher.otherLanguage.get(0).voucherLongDesc;
        }
        Glide.with(viewHolder.itemView)
                .load(voucher.voucherImage)
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_card))
                .into(viewHolder.imageView);
    }

    @Override
    public PremiumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_premium_horizontal, parent, false);
        PremiumViewHolder viewHolder = new PremiumViewHolder(view);
        return viewHolder;
    }

    /**
     * Binds one voucher row; voucherCardId links the row's checkbox to the voucher objects, and
     * tapping elsewhere on the row shows the long description.
     */
    class PremiumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView earnText;
        TextView ticketText;
        TextView usableText;
        TextView titleText;
        TextView priceText;
        TextView activationText;
        ImageView imageView;
        CheckBox checkBox;
        String longDescription;
        View itemView;

        private String voucherCardId;

        PremiumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.earnText = itemView.findViewById(R.id.txtPremiumEarn);
            this.ticketText = itemView.findViewById(R.id.txtPremiumTicket);
            this.usableText = itemView.findViewById(R.id.txtPremiumUsable);
            this.titleText = itemView.findViewById(R.id.txtPremiumTitle);
            this.priceText = itemView.findViewById(R.id.txtPremiumPrice);
            this.activationText = itemView.findViewById(R.id.txtPremiumActivation);
            this.imageView = itemView.findViewById(R.id.image);
            this.checkBox = itemView.findViewById(R.id.cbAdd);
            RelativeLayout ticketView = itemView.findViewById(R.id.ticketView);
            // The ticket block is hidden when LocaleUtils reports a US locale, decided once when
            // the holder is created.
            if (LocaleUtils.isUsLocale(itemView.getContext())) {
                ticketView.setVisibility(View.GONE);
            } else {
                ticketView.setVisibility(View.VISIBLE);
            }
            this.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(buttonView, isChecked));

            this.itemView.setOnClickListener(this);

        }

        private void onCheckChanged(CompoundButton compoundButton, boolean isChecked) {
            setChecked(isChecked);
        }

        /**
         * Flags every voucher in the full list whose voucherCardId matches, updates the checkbox
         * label and colour, then tells the listener.
         */
        private void setChecked(boolean isChecked) {
            // update the underlying object
            for (VoucherDetail v : vouchers) {
                if (v.voucherCardId.equals(voucherCardId)) {
                    // A premium for Orange Premium members only: anyone else is offered the plans.
                    if (isChecked && v.isOrangePremium && !SessionManager.getProfile(itemView.getContext()).isOrangePremium()) {
                        // Unchecking here fires the change listener again with false, so
                        // setChecked(false) runs first and reports onPremiumChecked(false) before
                        // onPremiumRequired; the outer call then returns without touching the
                        // label itself.
                        checkBox.setChecked(false);
                        listener.onPremiumRequired();
                        return;
                    }
                    v.checked = isChecked;
                    filteredVouchers.get(filteredVouchers.indexOf(v)).checked = isChecked;
                }
            }
            // Label and colour follow the new state, so a checked box shows label_remove in
            // colorPrimaryText.
            checkBox.setText(isChecked ? R.string.label_remove : R.string.label_add);
            checkBox.setTextColor(itemView.getContext().getResources()
                    .getColor(isChecked ? R.color.colorPrimaryText : R.color.colorPrimaryDark));
            listener.onPremiumChecked(voucherCardId, isChecked);
        }

        @Override
        public void onClick(View v) {
            d.d.a.c.a.g(v);
            try {
                // Passes the description saved by onBindViewHolder, which may be null.
                listener.onShowDescription(longDescription);
            } finally {
                d.d.a.c.a.h();
            }
        }
    }
}
