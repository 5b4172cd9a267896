package app.dialog.listener;

import app.dialog.AccountType;
import com.caltanex.common.models.t.Address;

/**
 * Asks for the billing address: a new one for the account type, or an edit.
 */
public interface AddressListener {
    void onAddressRequested(AccountType accountType);

    void onEditAddress(Address address);
}
