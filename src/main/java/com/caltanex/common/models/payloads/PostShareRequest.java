/*
 * Flat payload for sharing a post, with public fields assigned directly and named to snake_case
 * JSON keys by @SerializedName. Nothing is initialized, so every field, media_id included, starts
 * null until the caller sets it.
 */
package com.caltanex.common.models.payloads;

import app.dialog.api.Payload;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostShareRequest implements Serializable, Payload {

    private final static long serialVersionUID = -6730416160310432222L;

    @SerializedName("media_id")
    @Expose
    public List<Object> mediaId = null;

    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("transaction_id")
    @Expose
    public String transactionId;
    @SerializedName("post_type")
    @Expose
    public String postType;
    @SerializedName("post_title")
    @Expose
    public String postTitle;
    @SerializedName("post_id")
    @Expose
    public String postId;
    @SerializedName("invoice_id")
    @Expose
    public String invoiceId;
    /**
     * An Integer here, while PostDraft keeps link_type as a String, so values for this key are not
     * interchangeable between the two payloads.
     */
    @SerializedName("link_type")
    @Expose
    public Integer linkType;
    @SerializedName("tagged_friends")
    @Expose
    public String taggedFriends;
    /**
     * Unlike PostDraft, no PageMetadata is created here, so callers must assign one before
     * touching its fields.
     */
    @SerializedName("content_share")
    @Expose
    public PageMetadata contentShare;
    @SerializedName("store_id")
    @Expose
    public String storeId;
    @SerializedName("voucher_id")
    @Expose
    public String voucherId;
    @SerializedName("youtube")
    @Expose
    public String youtube;
    @SerializedName("customer_voting")
    @Expose
    public Integer customerVoting;
    @SerializedName("post_desc")
    @Expose
    public String postDesc;
    @SerializedName("share_type")
    @Expose
    public String shareType;
    @SerializedName("device_request_type")
    @Expose
    public String deviceRequestType;
}
