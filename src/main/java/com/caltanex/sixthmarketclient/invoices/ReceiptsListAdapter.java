/*
 * Lists the user's receipts in a RecyclerView, one row per Transaction showing its date in the
 * long pattern and its price with the session currency symbol. The host context becomes the click
 * listener when view holders are created. Each row keeps the id of the transaction bound to it, so
 * a tap sends that id to the listener.
 */
package com.caltanex.sixthmarketclient.invoices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.profile.CreditSummary;
import com.caltanex.common.models.wallet3.Transaction;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.DateUtils;

import app.dialog.LocaleUtils;
import app.dialog.SessionManager;
import app.dialog.listeners.MyCardsAdapterInterface;
import app.dialog.listeners.ReceiptClickListener;

import java.util.ArrayList;
import java.util.Date;

public class ReceiptsListAdapter extends RecyclerView.Adapter<ReceiptsListAdapter.ReceiptViewHolder> {

    private ArrayList<Transaction> receipts;
    private ReceiptClickListener listener;

    /**
     * The list is kept by reference, so the adapter reflects whatever the list holds each time it
     * is bound or counted.
     */
    ReceiptsListAdapter(ArrayList<Transaction> receipts) {
        this.receipts = receipts;
    }

    @Override
    public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_receipt, parent, false);
        ReceiptViewHolder viewHolder = new ReceiptViewHolder(layout);

        // Checked on every holder creation; a context that fails the check throws a
        // RuntimeException before any row is shown.
        if (parent.getContext() instanceof MyCardsAdapterInterface) {
            this.listener = (ReceiptClickListener) parent.getContext();
        } else {
            throw new RuntimeException(parent.getContext().toString()
                    + " must implement MyCardsAdapterInterface");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReceiptViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        // The currency symbol is read from the session's extra profile on every bind.
        CreditSummary creditSummary = SessionManager.getExtraProfile(holder.itemView.getContext());
        Transaction transaction = receipts.get(position);

        // transactionTime is parsed with the shared input pattern and shown with the long pattern,
        // where invoice rows use the short one.
        Date date = DateUtils.formatter.parse(DateUtils.formatter.getInputPattern(), transaction.transactionTime);
        String dateToDisplay = DateUtils.formatter.format(DateUtils.formatter.getLongPattern(), date);

        // Set on each bind so a recycled holder's click reports the receipt it currently shows.
        holder.receiptId = transaction.id;

        // The receipt row is titled with the receipts label and the date, not with a receipt
        // number.
        holder.receiptNumberText.setText(String.format("%s: %s", context.getString(R.string.label_receipts), dateToDisplay));
        holder.priceText.setText(String.format(LocaleUtils.getAppLocale(), "%s %s", creditSummary.currencySymbol, transaction.price));
    }

    @Override
    public int getItemCount() {
        return receipts.size();
    }

    public class ReceiptViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView receiptNumberText;
        TextView priceText;
        private String receiptId;

        private final View itemView;

        ReceiptViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            receiptNumberText = (TextView) itemView.findViewById(R.id.txtReceiptNumber);
            priceText = (TextView) itemView.findViewById(R.id.txtMycardPrice);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            d.d.a.c.a.g(v);
            try {
                // Passes the stored receipt id on; in this activity that opens the invoice
                // download URL for the id.
                listener.onReceiptClick(receiptId);
            } finally {
                d.d.a.c.a.h();
            }
        }
    }
}
