/*
 * Two callbacks: one takes a SearchHit, the other an original String and an edited String.
 */
package app.listeners;

import com.caltanex.common.models.search.SearchHit;

public interface OperatorSelectionListener {
    void onItemSelected(SearchHit searchHit);
    void onItemNamed(String originalValue, String editValue);
}
