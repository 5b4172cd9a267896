package app.dialog.listeners;

/**
 * Receives the phone operator (top-up cell) the user picked: its link and its network or
 * date. The cell list reports it as onCellSelected.
 */
public interface OperatorSelectionListener {
    void onOperatorSelected(String url, String network);

    default void onCellSelected(String link, String date) {
        onOperatorSelected(link, date);
    }
}
