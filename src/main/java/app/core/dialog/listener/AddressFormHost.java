package app.core.dialog.listener;

/**
 * A screen that hosts the billing addresses and opens their form.
 */
public interface AddressFormHost extends AddressFormListener {
}
