package app.core.util.listener;

/**
 * Receives the shop filter the user picked, by position.
 */
public interface FilterActions {
    void onFilterSelected(int position);
}
