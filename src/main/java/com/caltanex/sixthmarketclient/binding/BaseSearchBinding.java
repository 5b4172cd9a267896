/*
 * Holds the three views of a search bar binding as public final fields. They are assigned once
 * from views a concrete subclass has already found, and no variables or rebinding logic live here.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class BaseSearchBinding extends ViewDataBinding {
    public final CardView cardContainer;

    public final LinearLayout layoutSearch;

    public final SearchView searchView;

    /**
     * The three view parameters have distinct types, so passing them in the wrong order fails to
     * compile instead of swapping the fields.
     */
    protected BaseSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                CardView cardContainer, LinearLayout layoutSearch,
                                SearchView searchView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardContainer = cardContainer;
        this.layoutSearch = layoutSearch;
        this.searchView = searchView;
    }
}
