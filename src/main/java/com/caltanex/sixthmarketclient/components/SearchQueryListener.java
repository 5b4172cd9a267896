/*
 * Forwards each change in the friends search box to the editor's friend search, logging the text
 * first. Submitting the query does nothing here.
 */
package com.caltanex.sixthmarketclient.components;

import androidx.appcompat.widget.SearchView;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final TaggableEditText editor;

    SearchQueryListener(TaggableEditText editor) {
        this.editor = editor;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Intrinsics.checkNotNullParameter(newText, "newText");
        Timber.i("SEARCH %s", newText);
        editor.searchFriends(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        // Returning false leaves the submit to SearchView's default handling.
        return false;
    }

}
