package app.dialog.listener;

import com.caltanex.common.models.search.SearchHit;

/**
 * Receives the operator the user picked in an operator list. Hosts write the name they
 * use: onOperatorSelected, or onOperatorChosen with onSelectionChanged for the choice list.
 */
public interface OperatorSelectionListener {
    default void onOperatorSelected(SearchHit operator) {
        onOperatorChosen(operator);
    }

    default void onOperatorChosen(SearchHit hit) {
        // no operator handling by default
    }

    default void onSelectionChanged(String key, String itemId) {
        // no choice handling by default
    }
}
