/*
 * Gson body fragment that places its list of query terms under the key "must"; the list passed in
 * is kept as the same reference.
 */
package com.caltanex.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoolClause {

    @SerializedName("must")
    @Expose
    private List<QueryTerm> must;

    public BoolClause(List<QueryTerm> must) {

        this.must = must;
    }
}
