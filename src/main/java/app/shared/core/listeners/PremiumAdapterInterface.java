package app.shared.core.listeners;

/**
 * Marks the host of the wallet history list.
 */
public interface PremiumAdapterInterface {
}
