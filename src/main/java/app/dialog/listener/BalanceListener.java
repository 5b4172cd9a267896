package app.dialog.listener;

/**
 * Told when the user leaves a balance selection without choosing.
 */
public interface BalanceListener {
    void onSelectionCancelled();
}
