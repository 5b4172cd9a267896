/*
 * Lists the credit records of one CreditSummary as cards showing an activation date, a price, a
 * name and an image. The item count and each bound row read summary.records directly, so rows
 * reflect that list as it is when they are bound.
 */
package com.caltanex.sixthmarketclient.wallet.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltanex.common.models.v.CreditRecord;
import com.caltanex.common.models.v.CreditSummary;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.DateUtils;

import app.dialog.AppUtils;

public class FamilyBoxAdapter extends RecyclerView.Adapter<FamilyBoxAdapter.FamilyBoxViewHolder> {

    private final CreditSummary summary;

    public FamilyBoxAdapter(CreditSummary summary) {

        this.summary = summary;
    }

    class FamilyBoxViewHolder extends RecyclerView.ViewHolder {

        private final View cardView;
        TextView activationText;
        /**
         * Raw activation string of the bound record, kept next to the formatted text.
         */
        String activationDate;
        TextView descriptionText;
        TextView priceText;
        ImageView imageView;

        FamilyBoxViewHolder(View view) {
            super(view);
            cardView = view;
            activationText = view.findViewById(R.id.txtMyCardActivation);
            descriptionText = view.findViewById(R.id.txtMyCardDescription);
            priceText = view.findViewById(R.id.txtMycardPrice);
            imageView = view.findViewById(R.id.imgMyCard);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull FamilyBoxViewHolder holder, int position) {
        final Context context = holder.cardView.getContext();
        final CreditRecord record = summary.records.get(position);
        holder.activationDate = record.activationDate;
        // Parses the record's date with the formatter's input pattern and formats it again with
        // its output pattern.
        String formattedDate = DateUtils.formatter.format(DateUtils.formatter.getOutputFormat(),  DateUtils.formatter.parse(DateUtils.formatter.getInputFormat(), record.activationDate));
        // A status of CREDIT_GIVEN hides the activation line with INVISIBLE, which keeps its space
        // in the layout; a null or any other status shows it.
        holder.activationText.setVisibility(record.status != null && record.status.equals("CREDIT_GIVEN") ? View.INVISIBLE : View.VISIBLE);
        holder.activationText.setText(String.format("%s %s", context.getString(R.string.label_activation_on), formattedDate));
        // intValue drops any fractional part of the incoming credit, so 12.9 is formatted as 12.
        holder.priceText.setText(AppUtils.formatPrice(record.currencySymbol, record.creditIncoming.intValue()));
        holder.descriptionText.setText(record.name);
        // Glide's into replaces any earlier load into the same ImageView, so a reused row doesn't
        // keep the previous record's image.
        Glide.with(holder.cardView)
                .load(record.defaultImg)
                .into(holder.imageView);
    }

    @NonNull
    @Override
    public FamilyBoxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_familybox, parent, false);
        return new FamilyBoxViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return summary.records.size();
    }
}
