/*
 * Binds purchased recharge records to rows showing the activation date, price and phone number,
 * and reports a tapped row's link and date to the hosting context. The listener is taken from the
 * parent's context whenever a holder is created, so that context must implement
 * OperatorSelectionListener or creation throws. The record list is held by reference, so rows
 * appended to it elsewhere appear only after the adapter is notified.
 */
package com.caltanex.sixthmarketclient.invoices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.billing.PaymentRecord;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.DateUtils;

import app.dialog.LocaleUtils;
import app.dialog.listeners.OperatorSelectionListener;

import d.d.a.c.a;

import java.util.Date;
import java.util.List;

public class RicaricaCellsAdapter extends RecyclerView.Adapter<RicaricaCellsAdapter.RicaricaCellViewHolder> {

    /**
     * This is the loader's own list, which the loader keeps appending to.
     */
    private final List<PaymentRecord> items;
    private OperatorSelectionListener listener;

    RicaricaCellsAdapter(List<PaymentRecord> bulletinList) {
        this.items = bulletinList;
    }

    @Override
    public RicaricaCellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_ricaricacell, parent, false);
        // This check runs for every holder created. The single listener field is shared by all
        // holders through the inner class.
        if (! (parent.getContext() instanceof OperatorSelectionListener))
            throw new RuntimeException(parent.getContext().toString() + " must implement RicaricaCellsAdapterInterface");
        listener = (OperatorSelectionListener) parent.getContext();
        return new RicaricaCellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RicaricaCellViewHolder holder, int position) {

        Context ctxt = holder.rootView.getContext();
        PaymentRecord paymentRecord = this.items.get(position);
        holder.link = paymentRecord.link;
        holder.date = paymentRecord.date;

        // format the date of activation
        DateUtils.SimpleDateFormatter dateFormatter = DateUtils.formatter;
        // The raw date is parsed with the formatter's input pattern and re-formatted with its
        // output pattern before display.
        Date activationDate = dateFormatter.parse(dateFormatter.getInputPattern(), paymentRecord.date);
        String formattedDate = dateFormatter.format(dateFormatter.getOutputPattern(), activationDate);

        holder.activationText.setText(String.format("%s %s", ctxt.getString(R.string.label_activation_on), formattedDate));
        // The amount string is divided by 100, so "1050" gives 10.5 and is shown with a euro
        // symbol. A non-numeric string makes parseDouble throw NumberFormatException.
        double price = Double.parseDouble(paymentRecord.amount) / 100;
        holder.priceText.setText(LocaleUtils.formatPrice("€", price));
        String phone = paymentRecord.phoneNumber;
        holder.phoneText.setText(String.format("%s: %s", ctxt.getString(R.string.label_tel), phone));

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * This is an inner (non-static) class, so onClick can reach the adapter's listener field.
     */
    public class RicaricaCellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View rootView;

        ImageView cellImage;
        TextView activationText;
        TextView priceText;
        TextView phoneText;
        /**
         * link and date are reset on every bind, so a recycled holder reports the record it
         * currently shows.
         */
        String link;
        String date;

        RicaricaCellViewHolder(View view) {
            super(view);
            rootView = view;
            activationText = view.findViewById(R.id.txtRicaricaCellActivation);
            phoneText = view.findViewById(R.id.txtRicaricaCellDescription);
            priceText = view.findViewById(R.id.txtRicaricaCellPrice);
            cellImage = view.findViewById(R.id.imgRicaricaCell);

            view.setOnClickListener(this);
        }

// hand the selected cell's link and date to the hosting activity
        @Override
        public void onClick(View v) {
            // The closing call in finally runs even if onCellSelected throws.
            a.g(v);
            try {
                listener.onCellSelected(link, date);
            } finally {
                a.h();
            }
        }
        
    }
}
