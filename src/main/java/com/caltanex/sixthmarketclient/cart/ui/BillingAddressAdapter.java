/*
 * Renders each billing address in a spinner as one row. The row's text is the address's toString,
 * and its left icon marks a company or a private address. A row is inflated only when the spinner
 * passes no old view to reuse.
 */
package com.caltanex.sixthmarketclient.cart.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caltanex.common.models.t.Address;
import com.caltanex.sixthmarketclient.R;

import java.util.List;

public class BillingAddressAdapter extends ArrayAdapter<Address> {
    private List<Address> addresses;

    BillingAddressAdapter(Context context, List<Address> addresses) {
        super(context, 0, addresses);

        this.addresses = addresses;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Address address = addresses.get(position);
        if(view == null ) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.spinner_billing_address, parent, false);
        }
        TextView spinnerText = view.findViewById(R.id.textViewSpinner);
        // The icon goes in the left slot, and the three zeros leave the top, right and bottom
        // slots empty.
        spinnerText.setCompoundDrawablesWithIntrinsicBounds(address.isCompany() ? R.drawable.ic_fatturazione_azienda : R.drawable.ic_fatturazione_privato, 0, 0, 0);
        spinnerText.setText(address.toString());
        return view;
    }

}
