package app.dialog.listeners;

import com.caltanex.common.models.search.SearchHit;

/**
 * Receives the search result the user picked.
 */
public interface SearchHitListener {
    void onSearchHit(SearchHit searchHit);
}
