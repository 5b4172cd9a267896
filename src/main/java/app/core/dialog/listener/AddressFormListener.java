package app.core.dialog.listener;

import app.dialog.AccountType;

/**
 * Opens the address form for the given account type.
 */
public interface AddressFormListener {
    void openAddressForm(AccountType type);
}
