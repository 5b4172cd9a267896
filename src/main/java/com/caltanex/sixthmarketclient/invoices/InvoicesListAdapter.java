/*
 * Lists the user's invoices in a RecyclerView, one row per Invoice showing its number, its price
 * with the session currency symbol and its issue date. The host context becomes the click listener
 * each time a view holder is created. Each row keeps the id of the invoice bound to it, so a tap
 * passes that id to the listener.
 */
package com.caltanex.sixthmarketclient.invoices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.billing.Invoice;
import com.caltanex.common.models.profile.CreditSummary;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.DateUtils;

import app.dialog.LocaleUtils;
import app.dialog.SessionManager;
import app.dialog.listeners.InvoiceClickListener;
import app.dialog.listeners.MyCardsAdapterInterface;

import java.util.ArrayList;
import java.util.Date;

public class InvoicesListAdapter extends RecyclerView.Adapter<InvoicesListAdapter.InvoiceViewHolder> {

    private final ArrayList<Invoice> invoices;
    private InvoiceClickListener listener;

    /**
     * The list is kept by reference, so getItemCount and binding always read its current contents.
     */
    InvoicesListAdapter(ArrayList<Invoice> invoices) {
        this.invoices = invoices;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_invoices, parent, false);
        InvoiceViewHolder viewHolder = new InvoiceViewHolder(layout);

        // The host context is checked on every holder creation; a context that fails the check
        // throws a RuntimeException instead of producing rows.
        if (parent.getContext() instanceof MyCardsAdapterInterface) {
            this.listener = (InvoiceClickListener) parent.getContext();
        } else {
            throw new RuntimeException(parent.getContext().toString()
                    + " must implement MyCardsAdapterInterface");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        // The currency symbol comes from the session's extra profile, which is read again on every
        // bind.
        CreditSummary creditSummary = SessionManager.getExtraProfile(holder.itemView.getContext());
        Invoice invoice = invoices.get(position);

        // transactionTime is parsed with the input pattern; if parsing yields null, the issued-on
        // line shows only its label.
        Date date = DateUtils.formatter.parse(DateUtils.formatter.getInputPattern(), invoice.transactionTime);
        String dateToDisplay = "";
        if (date != null) {
            dateToDisplay = DateUtils.formatter.format(DateUtils.formatter.getShortPattern(), date);
        }

        // Overwritten on every bind so a recycled holder reports the invoice it currently
        // displays.
        holder.invoiceId = invoice.id;

        holder.invoiceNumberText.setText(String.format(LocaleUtils.getAppLocale(), "%s %s", context.getString(R.string.label_billing), invoice.invoiceNumber));
        holder.priceText.setText(String.format(LocaleUtils.getAppLocale(), "%s %s", creditSummary.currencySymbol, invoice.price));
        holder.activationText.setText(String.format("%s: %s", context.getString(R.string.label_issued_on), dateToDisplay));
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    public class InvoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView invoiceNumberText;
        TextView priceText;
        TextView activationText;

        String invoiceId;

        private final View itemView;

        InvoiceViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            invoiceNumberText = itemView.findViewById(R.id.txtInvoiceNumber);
            priceText = itemView.findViewById(R.id.txtMycardPrice);
            activationText = itemView.findViewById(R.id.txtMyCardActivation);

            itemView.setOnClickListener(this);
        }

        /**
         * Passes the stored invoice id to the listener; in this activity that opens the invoice
         * download URL.
         */
        @Override
        public void onClick(View v) {
            d.d.a.c.a.g(v);
            try {
                listener.onInvoiceClick(invoiceId);
            } finally {
                d.d.a.c.a.h();
            }
        }

    }
}
