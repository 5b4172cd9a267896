/*
 * Gson "query_string" body made of a boost, the query text, and the field names to search. The
 * fields array is kept as the same reference that was passed in.
 */
package com.caltanex.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MultiMatchQuery {

    /**
     * Because boost is an Integer, a null boost is left out of default Gson output instead of
     * being sent as 0.
     */
    @SerializedName("boost")
    @Expose
    private Integer boost;
    @SerializedName("query")
    @Expose
    private String query;
    @SerializedName("fields")
    @Expose
    private String[] fields;

    public MultiMatchQuery(Integer boost, String query, String[] fields) {
        this.boost = boost;
        this.query = query;
        this.fields = fields;
    }
}
