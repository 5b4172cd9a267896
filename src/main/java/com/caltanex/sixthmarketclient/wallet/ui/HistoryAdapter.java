/*
 * Shows wallet history rows, each with a date, incoming and outgoing credit and an expandable list
 * of details. Binding a row builds a HistoryDetailAdapter from the item's details, skipping two
 * types, and applies the expanded state. Tapping the row asks CaltaNexApi for the record's
 * details, sending the user id from the stored profile. When the reply arrives, the item's
 * expanded flag is flipped, its details are replaced by the parsed array and the row is bound
 * again. The hosting context must implement PremiumAdapterInterface.
 */
package com.caltanex.sixthmarketclient.wallet.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.payments.HistoryDetail;
import com.caltanex.common.models.payments.HistoryItem;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;

import app.dialog.AppUtils;
import app.dialog.PreferencesStore;
import app.shared.core.listeners.PremiumAdapterInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

/**
 * Adapter for the history list
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * The list passed in is kept by reference; its items are changed in place when details load.
     */
    private ArrayList<HistoryItem> items;
    private PremiumAdapterInterface premiumInterface;

    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ListView detailList;
        TextView dateText;
        TextView creditInText;
        TextView creditOutText;
        ConstraintLayout detailContainer;
        /**
         * Read from stored preferences once per holder; its userId is sent with each detail
         * request.
         */
        private UserProfile profile;

        HistoryViewHolder(View v) {
            super(v);
            dateText = v.findViewById(R.id.txtHistoryDate);
            creditInText = v.findViewById(R.id.txtHistoryCreditIn);
            creditOutText = v.findViewById(R.id.txtHistoryCreditOut);
            detailContainer = v.findViewById(R.id.recordDetail);
            detailList = v.findViewById(R.id.recyclerViewHistoryDetail);
            profile = PreferencesStore.getProfile(v.getContext());
            // This listener is replaced in onBindViewHolder, since a view keeps only one click
            // listener.
            v.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            d.d.a.c.a.g(v);
            try {
            } finally {
                d.d.a.c.a.h();
            }
        }



    }

    public HistoryAdapter(ArrayList<HistoryItem> items) {

        this.items = items;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_item_history, parent, false);

        // Fails fast with a RuntimeException naming the context when the host doesn't implement
        // the interface; the field is overwritten each time a holder is created.
        if (!(parent.getContext() instanceof PremiumAdapterInterface)) {
            throw new RuntimeException(parent.getContext().toString()
                    + " must implement PremiumAdapterInterface");
        }

        premiumInterface = (PremiumAdapterInterface) parent.getContext();

        return new HistoryViewHolder(v);

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void onItemClicked(HistoryViewHolder holder, HistoryItem item, int position, View v) {

        d.d.a.c.a.g(v);
        // Only the request is started inside the try, so the closing call in finally runs once it
        // is sent, not when the reply arrives.
        try {
            fetchDetails(holder, item, position, v);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private void onDetailsLoaded(HistoryItem item, int position, JSONObject result) {

        try {
            // The flag flips on every reply, so one tap expands the row and the next collapses it,
            // each fetching the details again.
            item.isExpanded = !item.isExpanded;
            // The "result" field holds a JSON array as a string, which Gson maps to an array of
            // HistoryDetail.
            String res = result.getString("result");
            Gson gson = new Gson();
            HistoryDetail[] dets = gson.fromJson(res, HistoryDetail[].class);
            item.details = dets;
            // Binding the row again rebuilds its detail list and applies the new visibility.
            notifyItemChanged(position);
        } catch (Throwable t) {
            // Any failure, such as a JSONException from getString, is thrown on unchanged.
            throw rethrow(t);
        }
    }

    private void fetchDetails(HistoryViewHolder holder, HistoryItem item, int position, View v) {

        CaltaNexApi api = CaltaNexApi.getInstance();
        Context context = v.getContext();
        // position is the one captured at bind time, so the reply updates that index.
        api.getRecordDetail(context,
                holder.profile.userId,
                item.record.id,
                item.record.recordTypeId,
                result -> onDetailsLoaded(item, position, result));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder historyViewHolder, final int i) {
        HistoryItem item = items.get(i);
        // Incoming dates are day-month-year; a parse failure leaves date null and the date text
        // empty.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale());
        Date date = null;
        try {
            date = sdf.parse(item.record.datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ArrayList<HistoryDetail> details = new ArrayList<>(Arrays.asList(item.details));
        ArrayList<HistoryDetail> filtered = new ArrayList<>();
        // Skip connection and redistribution entries
        for (HistoryDetail detail : details) {

            if(!detail.type.equals("CONNECTIONS") && !detail.type.equals("REDISTRIBUTION")){
                filtered.add(detail);
            }
        }
        // A new detail adapter is created on every bind, so the rows shown always match the item's
        // current details array.
        HistoryDetailAdapter adapter = new HistoryDetailAdapter(historyViewHolder.itemView.getContext(), filtered);
        historyViewHolder.detailList.setAdapter(adapter);
        historyViewHolder.itemView.setActivated(item.isExpanded);
        historyViewHolder.detailContainer.setVisibility(item.isExpanded ?  View.VISIBLE : View.GONE);
        // Replaces the holder's own listener and captures this bind's item and position.
        historyViewHolder.itemView.setOnClickListener(v -> onItemClicked(historyViewHolder, item, i, v));

        // Formats in year-month-day order, reversing the day-month-year string parsed above.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        String dateString = "";
        if (date != null) {
            dateString = sdf2.format(date);
        }
        historyViewHolder.dateText.setText(dateString);

        // in and out arrive as strings and are parsed as doubles, so "12.50" is formatted from
        // 12.5; a non-numeric value throws NumberFormatException.
        historyViewHolder.creditInText.setText(AppUtils.formatPrice(item.recordDetail.currencySimble, Double.parseDouble(item.recordDetail.in)));
        historyViewHolder.creditOutText.setText(AppUtils.formatPrice(item.recordDetail.currencySimble, Double.parseDouble(item.recordDetail.out)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Throws t as it is: the unchecked cast to the type variable lets a checked exception pass
     * without being declared or wrapped, and the RuntimeException return type only lets callers
     * write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
