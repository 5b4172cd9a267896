/*
 * Lists payment card transactions with a date, a signed amount and a description chosen by
 * operation type. Each bind parses the transaction's timestamp, converts its amount from
 * hundredths to whole units and maps the operation type to both a sign and a localized label.
 */
package com.caltanex.sixthmarketclient.wallet.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.payment.PaymentTransaction;
import com.caltanex.sixthmarketclient.R;

import app.dialog.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PaymentTransactionAdapter extends RecyclerView.Adapter<PaymentTransactionAdapter.PaymentTransactionViewHolder> {

    /**
     * Array given by the caller; getItemCount reads its length and each bind indexes it directly.
     */
    private final PaymentTransaction[] transactions;

    public class PaymentTransactionViewHolder extends RecyclerView.ViewHolder{

        public TextView dateText;
        public TextView amountText;
        public TextView descriptionText;

        PaymentTransactionViewHolder(View v ) {
            super(v);
            amountText = v.findViewById(R.id.txtOperationAmount);
            dateText = v.findViewById(R.id.txtOperationDate);
            descriptionText = v.findViewById(R.id.txtOperationDescription);
        }
    }

    public PaymentTransactionAdapter(PaymentTransaction[] paymentTransactions) {
        this.transactions = paymentTransactions;
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentTransactionViewHolder holder, int position) {
        PaymentTransaction tx = transactions[position];
        Context context = holder.itemView.getContext();
        // Expects an ISO-style timestamp with a numeric zone offset such as +0100; a parse failure
        // leaves the date text empty.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", AppUtils.getAppLocale());
        Date date = null;
        try {
            date = sdf.parse(tx.createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale());
        String dateString = "";
        if (date != null) {
            dateString = sdf2.format(date);
        }
        holder.dateText.setText(dateString);

        // EUR becomes the euro sign; any other code is shown as it is, for example USD.
        String currencySymbol = tx.currency.equals("EUR") ? "€" : tx.currency;
        // The amount is in hundredths: 1250 becomes 12.5 before formatting, after intValue drops
        // any fraction.
        String amount = AppUtils.formatPrice(currencySymbol, tx.amount.intValue() / 100.0f);
        String direction = "";

        // recharge, restore and create get a plus sign and withdraw a minus; any other type leaves
        // direction empty, so the amount text starts with a space.
        switch(tx.operationType) {
            case "recharge":
            case "restore":
            case "create":
                direction = "+";
                break;
            case "withdraw":
                direction = "-";
                break;
        }

        String operationDescription = "";
        // restore uses the refund label, recharge and create put the card into the added label,
        // withdraw puts the transaction id into the pay label; any other type gets an empty
        // description.
        switch (tx.operationType) {
            case "restore":
                operationDescription = context.getString(R.string.label_sxc_card_operation_refound);
                break;
            case "recharge":
            case "create":
                operationDescription = context.getString(R.string.label_sxc_card_operation_added, tx.card);
                break;
            case "withdraw":
                operationDescription = context.getString(R.string.label_sxc_card_operation_pay, tx.id);
                break;
        }

        holder.descriptionText.setText(operationDescription);
        holder.amountText.setText(String.format("%s %s", direction, amount));
    }

    @NonNull
    @Override
    public PaymentTransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_ticket_history, parent, false);
        return new PaymentTransactionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return transactions.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
