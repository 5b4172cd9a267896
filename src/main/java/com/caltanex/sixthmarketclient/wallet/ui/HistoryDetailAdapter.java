/*
 * Fills one history detail row with its amount and a description for the enclosing history list.
 * The description comes from a string resource named after the detail type when one is found,
 * otherwise from the detail's own text.
 */
package com.caltanex.sixthmarketclient.wallet.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caltanex.common.models.payments.HistoryDetail;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.UiHelper;

import java.util.ArrayList;

public class HistoryDetailAdapter extends ArrayAdapter<HistoryDetail> {
    private final ArrayList<HistoryDetail> details;

    HistoryDetailAdapter(@NonNull Context context, @NonNull ArrayList<HistoryDetail> histories) {

        super(context, 0, histories);
        // The same list is handed to ArrayAdapter, so its count and getView index the same
        // entries.
        this.details = histories;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Get the data item for this position
        HistoryDetail dets = details.get(position);

        String strId = dets.type;
        // A type of FEE, for example, looks up the resource wallet_report_FEE.
        String reportId = String.format("wallet_report_%s", strId);
        String fromResources  = UiHelper.getStringOrNull(getContext(), reportId);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated only when no recycled row is passed in; a reused row keeps its views and
            // just gets new text.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_history_detail, parent, false);
        }
        // Lookup view for data population
        TextView dateText =  convertView.findViewById(R.id.txtHistoryDetailAmount);
        TextView descriptionText = convertView.findViewById(R.id.txtHistoryDetailDescripton);

        // Shows the currency symbol then the amount, separated by a space.
        dateText.setText(String.format("%s %s", dets.currencySimble, dets.amount));
        // isEmpty covers both null and an empty string, so either falls back to the server
        // description.
        descriptionText.setText(TextUtils.isEmpty(fromResources) ? dets.description : fromResources);
        // Return the completed view to render on screen
        return convertView;
    }
}
