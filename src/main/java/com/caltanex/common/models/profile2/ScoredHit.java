/*
 * One scored search hit whose keys carry a leading underscore; the _source object is mapped onto a
 * PersonSummary.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScoredHit implements Serializable {

    private final static long serialVersionUID = 1186056237463025417L;
    @Expose
    @SerializedName("_index")
    public String index;
    @Expose
    @SerializedName("_type")
    public String type;
    @Expose
    @SerializedName("_id")
    public String id;
    /**
     * Primitive float, so a missing _score reads as 0.
     */
    @Expose
    @SerializedName("_score")
    public float score;
    @Expose
    @SerializedName("_source")
    public PersonSummary source;
}
