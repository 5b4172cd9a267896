package app.dialog.listener;

/**
 * The host of the credit notifications: a notification tapped, or the list to refresh.
 */
public interface NotificationAdapterInterface {
    void onNotificationClicked();

    void refresh();
}
