package sxc.core.factories;

import android.app.Application;

import app.paging.source.MessageSourceFactory;

/**
 * Makes the shop's ShopViewModel with its first filters (countries, category ids, sort, search
 * text, welcome mode); the work is MessageSourceFactory's.
 */
public class ShopViewModelFactory extends MessageSourceFactory {
    public ShopViewModelFactory(Application context, String[] countries, int[] categoryIds,
                                String[] sort, String searchText, boolean welcome) {
        super(context, countries, categoryIds, sort, searchText, welcome);
    }
}
