package app.core.dialog.listener;

import app.dialog.listeners.PaymentItemListener;

/**
 * The host of the payment lists.
 */
public interface BulletinClickListener extends PaymentItemListener {
}
