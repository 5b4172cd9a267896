package app.dialog.listeners;

import app.core.dialog.listener.AddressFormHost;
import com.caltanex.common.models.t.Address;

/**
 * Receives the billing address the user picked; also opens the address form.
 */
public interface AddressListener extends AddressFormHost {
    void onAddressSelected(Address address);
}
