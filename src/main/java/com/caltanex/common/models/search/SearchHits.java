/*
 * Wraps the inner hits array of a search response.
 */
package com.caltanex.common.models.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchHits {
    @SerializedName("hits")
    public List<SearchHit> hits;
}
