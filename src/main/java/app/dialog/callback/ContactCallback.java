package app.dialog.callback;

/**
 * Receives the phone number of the contact the user picked.
 */
public interface ContactCallback {
    void onContactSelected(String phoneNumber);
}
