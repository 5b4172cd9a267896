/*
 * Wraps a BoolClause under "bool", so that Gson writes {"bool":{"must":[...]}}.
 */
package com.caltanex.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoolQueryWrapper {

    @SerializedName("bool")
    @Expose
    private BoolClause bool;

    public BoolQueryWrapper(BoolClause bool) {

        this.bool = bool;
    }
}
