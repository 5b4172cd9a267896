/*
 * Shows a user's personal and company billing addresses in two lists and lets the user start
 * adding either kind. The constructor wires the two "new" buttons so that each asks the hosting
 * context to open an address form of the matching account type. It then requests all invoice
 * addresses for the user. When the API calls back, the result is split into two adapters that
 * share one row layout. The root view's context must be the form host, or construction throws a
 * RuntimeException.
 */
package com.caltanex.sixthmarketclient.invoices;

import android.view.View;
import android.widget.ListView;

import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.t.AddressBook;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;

import app.dialog.AccountType;
import app.core.dialog.listener.AddressFormHost;
import app.core.dialog.listener.AddressFormListener;

import d.d.a.c.a;

class BillingAddressesView {

    private View rootView;
    private AddressFormListener listener;

    BillingAddressesView(UserProfile user, View rootView) {
        this.rootView = rootView;
        if (rootView.getContext() instanceof AddressFormHost)
            listener = (AddressFormListener) rootView.getContext();
        else
            throw new RuntimeException(rootView.getContext().toString() + " must implement SXCCardInterface");
        
        // Each click handler runs its add action inside try/finally, so the closing call after it
        // still runs if the action throws.
        rootView.findViewById(R.id.btnAddressPersonalNew).setOnClickListener(view -> {
            a.g(view);
            try {
                addPersonalAddress(view);
            } finally {
                a.h();
            }
        });
        rootView.findViewById(R.id.btnAddressCompanyNew).setOnClickListener(view -> {
            a.g(view);
            try {
                addCompanyAddress(view);
            } finally {
                a.h();
            }
        });

        // Loading starts only after both buttons are wired, and the lists stay without adapters
        // until the API callback arrives.
        loadBillingAddresses(user.userId);
    }

    /**
     * Both add actions pass through here, so the host alone decides which form to show for a given
     * AccountType.
     */
    private void openAddressForm(AccountType type) {
        listener.openAddressForm(type);
    }

    private void loadBillingAddresses(String userId) {
        CaltaNexApi.getInstance().getAllInvoiceAddress(rootView.getContext(), userId,
                this::showBillingAddresses);
    }

    /**
     * Each list gets its own adapter over its part of the address book. A placeholder view is
     * attached only when that part has zero entries, so a non-empty result never registers one.
     */
    private void showBillingAddresses(final AddressBook addresses){
        AddressAdapter personalAdapter = new AddressAdapter(rootView.getContext(), R.layout.list_item_billing_address, addresses.getPrivateData());
        AddressAdapter companyAdapter = new AddressAdapter(rootView.getContext(), R.layout.list_item_billing_address, addresses.getCompanyAddress());

        ListView list = rootView.findViewById(R.id.lvPersonalBillingAddress);
        list.setAdapter(personalAdapter);

        ListView companyList = rootView.findViewById(R.id.lvCompanyBillingAddress);
        companyList.setAdapter(companyAdapter);

        if(addresses.getCompanyAddress().size() == 0)
            companyList.setEmptyView(rootView.findViewById(R.id.companyEmptyView));

        if(addresses.getPrivateData().size() == 0)
            list.setEmptyView(rootView.findViewById(R.id.personalEmptyView));
    }

    /**
     * Only the PERSONAL type is passed on.
     */
    private void addPersonalAddress(View view) {
        openAddressForm(AccountType.PERSONAL);
    }

    private void addCompanyAddress(View view) {
        openAddressForm(AccountType.COMPANY);
    }

}
