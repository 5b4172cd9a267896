/*
 * Binds pages of WalletOperation items into rows of list_item_ticket_history, each showing a
 * signed amount, a localized date and a description. As a PagedListAdapter it compares items with
 * WalletOperation.DIFF_CALLBACK when a new page list is submitted. The context used for formatting
 * and string lookup is stored on the adapter by each view holder as it is created. Binding
 * therefore needs at least one holder to exist, and the RecyclerView always creates a holder
 * before it binds one.
 */
package com.caltanex.sixthmarketclient.wallet.m0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.LocaleUtils;

import androidx.paging.PagedListAdapter;

import com.caltanex.common.models.wallet.WalletOperation;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.UiHelper;

public class TicketHistoryAdapter extends PagedListAdapter<WalletOperation, TicketHistoryAdapter.OperationViewHolder> {

    /**
     * Assigned from a view holder's item view, not in the constructor.
     */
    private Context context;

    public TicketHistoryAdapter() {
        super(WalletOperation.DIFF_CALLBACK);
    }

    @Override
    public void onBindViewHolder(OperationViewHolder holder, int position) {

        WalletOperation item = getItem(position);
        // Only the exact code "EUR" gets the euro sign; any other value, lowercase "eur" included,
        // is shown with "$".
        String currency = item.getCurrency().equals("EUR") ? "\u20ac" : "$";
        holder.amountText.setText(LocaleUtils.formatPrice(currency, item.getSignedAmount()));
        holder.dateText.setText(LocaleUtils.formatLocalizedDate(context, item.getCreatedAt(), "MMM dd | HH:mm"));

        // The string key is built from the operation type, e.g. type "withdraw" gives
        // "sxcticket_operation_withdraw".
        String key = String.format("sxcticket_operation_%s", item.getOperationType());
        String description = UiHelper.getStringOrKey(this.context, key);
        // For "recharge" and "withdraw" the looked-up text is a format pattern, filled with the
        // card or the transaction id; every other type shows the text as it is.
        switch (item.getOperationType()) {
            case "recharge":
                holder.descriptionText.setText(String.format(description, item.getCard()));
                break;

            case "withdraw":
                holder.descriptionText.setText(String.format(description, item.getTransactionId()));
                break;
            default:
                holder.descriptionText.setText(description);
                break;
        }
    }

    @Override
    public OperationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ticket_history, parent, false);
        return new OperationViewHolder(v);
    }

    public class OperationViewHolder extends RecyclerView.ViewHolder {

        private final TextView dateText;
        private final TextView amountText;
        private final TextView descriptionText;

        public OperationViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            dateText = itemView.findViewById(R.id.txtOperationDate);
            amountText = itemView.findViewById(R.id.txtOperationAmount);
            descriptionText = itemView.findViewById(R.id.txtOperationDescription);
        }
    }
}
