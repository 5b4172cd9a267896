/*
 * Generic callback that hands one loaded value to the caller.
 */
package com.caltanex.sixthmarketclient.callback;

public interface ValueResultListener<T> {
    public void onValueLoaded(T result);
}
