/*
 * Wraps a single item name, serialized under the JSON key itemName.
 */
package com.caltanex.common.models.payloads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemDetails implements Serializable {

    @SerializedName("itemName")
    @Expose
    public String itemName;

}
