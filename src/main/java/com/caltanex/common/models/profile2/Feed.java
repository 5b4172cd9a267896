/*
 * One batch of feed posts plus a count; the post list is created empty, so it is non-null unless
 * the JSON sends an explicit null.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Feed implements Serializable {

    private final static long serialVersionUID = 6894282761034582348L;
    @Expose
    @SerializedName("post")
    public ArrayList<Post>  feed = new ArrayList<>();
    @Expose
    @SerializedName("count")
    public int count;

}
