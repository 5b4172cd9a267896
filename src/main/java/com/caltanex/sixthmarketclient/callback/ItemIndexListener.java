/*
 * Callback that receives the index of an item the user picked.
 */
package com.caltanex.sixthmarketclient.callback;

public interface ItemIndexListener {
    public void onIndexSelected(int index);
}
