/*
 * Generic callback that hands a loaded list of results to the caller.
 */
package com.caltanex.sixthmarketclient.callback;

import java.util.List;

public interface ListResultListener<T> {
    public void onListLoaded(List<T> result);
}
