/*
 * Serializes as {"order": value}, the per-key sort entry that SortParams places under one field.
 */
package com.caltanex.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderSort {

    @SerializedName("order")
    @Expose
    private String order;

    public OrderSort(String order) {

        this.order = order;
    }
}
