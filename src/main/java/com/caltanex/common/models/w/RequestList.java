/*
 * Gson-mapped list of member requests with a count; requests stays an empty list when the key is
 * absent from the JSON.
 */
package com.caltanex.common.models.w;

import com.caltanex.common.models.group.MemberRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RequestList {
    @SerializedName("num_of_requests")
    @Expose
    public int numOfRequests;
    @SerializedName("requests")
    @Expose
    public List<MemberRequest> requests = new ArrayList<>();
}
