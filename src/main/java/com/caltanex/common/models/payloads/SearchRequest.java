/*
 * Search request body combining a query, size and from counts, a hash, an optional sort list and a
 * payload object. The type parameter only constrains what setReqObj accepts; the field itself is
 * stored as RequestPayload.
 */
package com.caltanex.common.models.payloads;

import app.dialog.api.RequestPayload;
import app.dialog.common.request.RequestModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.BoolQueryWrapper;
import com.caltanex.common.models.SortParams;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest<T extends RequestPayload> implements RequestModel {
    @Expose
    @SerializedName("reqObj")
    private RequestPayload reqObj;
    @Expose
    @SerializedName("query")
    private BoolQueryWrapper query;
    @Expose
    @SerializedName("size")
    private Integer size;
    @Expose
    @SerializedName("from")
    private Integer from;
    @Expose
    @SerializedName("hash")
    private String hash;
    @Expose
    @SerializedName("sort")
    private List<SortParams> sort;

    public SearchRequest() {
        // Null keeps the sort key out of default Gson output until addSort is first called.
        sort = null;
    }

    public void addSort(SortParams params) {
        // Creates the list on first use. Entries keep call order, so adding a and then b gives [a,
        // b].
        if (sort == null)
            sort = new ArrayList<>();
        sort.add(params);
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public void setQuery(BoolQueryWrapper query) {
        this.query = query;
    }

    public void setReqObj(T reqObj) {
        this.reqObj = reqObj;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
