/*
 * Outer object of a search response; its hits key holds the SearchHits wrapper.
 */
package com.caltanex.common.models.search;

import com.google.gson.annotations.SerializedName;

public class SearchResponse {

    @SerializedName("hits")
    public SearchHits hits;
}
