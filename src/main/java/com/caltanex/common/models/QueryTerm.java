/*
 * One entry of a "must" list, holding a text query, a terms filter, or both. A default Gson
 * instance omits whichever part is left null.
 */
package com.caltanex.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryTerm {

    /**
     * The key is "query_string", although the value is a MultiMatchQuery holding a boost, the
     * query text and the fields.
     */
    @SerializedName("query_string")
    @Expose
    private MultiMatchQuery queryString;
    @SerializedName("terms")
    @Expose
    private FilterTerms terms;


    /**
     * 
     * @param queryString
     *     The query_string
     */
    public void setQueryString(MultiMatchQuery queryString) {
        this.queryString = queryString;
    }

    /**
     * 
     * @param terms
     *     The terms
     */
    public void setTerms(FilterTerms terms) {
        this.terms = terms;
    }

}
