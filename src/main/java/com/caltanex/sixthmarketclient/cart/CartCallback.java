/*
 * Reports whether a cart operation succeeded through one boolean callback.
 */
package com.caltanex.sixthmarketclient.cart;

public interface CartCallback {
    void onResult(boolean success);
}
