/*
 * Carries a cart of purchase items and a hash; it has only setters, so its values are read only
 * through serialization.
 */
package com.caltanex.common.models.payloads;

import app.dialog.common.request.RequestModel;
import com.google.gson.annotations.Expose;
import com.caltanex.common.models.purchase.PurchaseRequest;

import java.io.Serializable;
import java.util.ArrayList;

public class CartRequest implements Serializable, RequestModel {
    /**
     * Declared as ArrayList, which is Serializable, unlike the List interface.
     */
    @Expose
    private ArrayList<PurchaseRequest> cart;
    @Expose
    private String hash;

    public CartRequest() {
    }

    public void setCart(ArrayList<PurchaseRequest> cart) {
        this.cart = cart;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
