/*
 * Binds billing addresses to list rows inside an ArrayAdapter. Each row is inflated once, and its
 * two TextViews are cached in a holder stored as the view's tag. Tapping a row looks up the
 * Address at that row's position and passes it to the hosting context, provided that context
 * implements AddressListener.
 */
package com.caltanex.sixthmarketclient.invoices;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caltanex.common.models.t.Address;
import com.caltanex.sixthmarketclient.R;

import app.dialog.listeners.AddressListener;

import java.util.List;

public class AddressAdapter extends ArrayAdapter<Address> {

    /**
     * getView casts this to Activity to get its layout inflater, so the adapter has to be created
     * with an Activity context.
     */
    private Context context;
    private int layoutResId;
    private List<Address> addresses;
    private AddressListener listener;

    AddressAdapter(Context context, int layoutResourceId, List<Address> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.addresses = data;
        this.layoutResId = layoutResourceId;

        // The listener is set only when the context implements AddressListener; otherwise it stays
        // null, and selectAddress calls it anyway.
        if (context instanceof AddressListener) listener = (AddressListener) context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AddressViewHolder holder;
        // A recycled view skips inflation and the findViewById lookups and reuses the holder it
        // carries as its tag.
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            holder = new AddressViewHolder();
            view = inflater.inflate(layoutResId, parent, false);

            holder.nameText = view.findViewById(R.id.txtBillingName);
            holder.addressText = view.findViewById(R.id.txtBillingAddress);

            view.setTag(holder);

        } else {
            holder = (AddressViewHolder) view.getTag();
        }

        // la view può essere riciclata: il listener va aggiornato con la posizione corrente
        view.setOnClickListener(v -> selectAddress(position, v));

        // The address line shows the address field, while the name line shows the whole object's
        // toString().
        Address address = addresses.get(position);
        holder.addressText.setText(address.address);
        holder.nameText.setText(address.toString());

        return view;
    }

    private void selectAddress(int position, View view) {
        d.d.a.c.a.g(view);
        try {
            // The position is the one captured when the row was last bound, so a reused row
            // reports the address it currently shows.
            Address address = addresses.get(position);

            listener.onAddressSelected(address);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private static class AddressViewHolder {
        TextView nameText;
        TextView addressText;
    }

}
