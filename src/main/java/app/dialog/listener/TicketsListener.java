package app.dialog.listener;

/**
 * Marks the host of the tickets list (the wallet).
 */
public interface TicketsListener {
}
