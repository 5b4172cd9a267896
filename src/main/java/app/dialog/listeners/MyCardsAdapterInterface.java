package app.dialog.listeners;

/**
 * Marks the host of the invoice and receipt lists; the lists hand the picked item to the host's
 * click listeners.
 */
public interface MyCardsAdapterInterface {
}
