/*
 * Represents one feed post as Gson reads it, with the author and tagged-friend profiles, media,
 * shared content, voucher, store and rating data. The DiffUtil callback treats posts with the same
 * id as the same row and uses equals to decide whether the row needs rebinding. Because equals
 * compares only id and description, changes to other fields such as vote or comment counts do not
 * count as content changes.
 */
package com.caltanex.common.models.profile2;

import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import app.dialog.ItemType;
import app.dialog.ShareType;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Post implements Serializable {

    private final static long serialVersionUID = -2002548873501234271L;
    public static DiffUtil.ItemCallback<Post> DIFF_CALLBACK = new DiffUtil.ItemCallback<Post>() {

        @Override
        public boolean areContentsTheSame(Post oldItem, Post newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(Post oldItem, Post newItem) {
            return oldItem.id.equals(newItem.id);
        }
    };
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("to_id")
    public String toId;
    @Expose
    @SerializedName("friendship_type")
    public Integer friendshipType;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("description")
    public String description;
    /**
     * The JSON key share_type fills an ItemType field, while object_type fills a ShareType field;
     * a value matching no enum constant leaves the field null.
     */
    @Expose
    @SerializedName("share_type")
    public ItemType shareType;
    @Expose
    @SerializedName("object_type")
    public ShareType objectType;
    @Expose
    @SerializedName("link_type")
    public Integer linkType;
    @Expose
    @SerializedName("is_active")
    public String isActive;
    @Expose
    @SerializedName("customer_voting")
    public Integer customerVoting;
    @Expose
    @SerializedName("store_voting_avg")
    public Double storeVotingAvg;
    @Expose
    @SerializedName("store_voting_count")
    public Integer storeVotingCount;
    @Expose
    @SerializedName("current_user_rate")
    public Integer currentUserRate;
    @Expose
    @SerializedName("no_of_votes")
    public Integer noOfVotes;
    @Expose
    @SerializedName("is_rated")
    public Boolean isRated;

    @Expose
    @SerializedName("comment_count")
    public Integer commentCount;

    @Expose
    @SerializedName("media_info")
    public List<MediaItem> mediaInfo = null;
    @Expose
    @SerializedName("user_info")
    public UserProfile2 userInfo;
    @Expose
    @SerializedName("tagged_friends_info")
    public List<BasicProfile> taggedFriendsInfo = null;
    @Expose
    @SerializedName("created_at")
    public DateTimeValue createdAt;

    @Expose
    @SerializedName("privacy_setting")
    public Integer privacySetting;
    /**
     * Starts as an empty instance, so it is non-null when the key is absent; an explicit JSON null
     * still sets it to null.
     */
    @Expose
    @SerializedName("content_share")
    public ContentShare contentShare = new ContentShare();
    @Expose
    @SerializedName("voucher_id")
    public String voucherId;
    @Expose
    @SerializedName("invoice_id")
    public String invoiceId;
    @Expose
    @SerializedName("transaction_id")
    public String transactionId;
    @Expose
    @SerializedName("ad_url")
    public String adUrl;
    /**
     * Same default as contentShare: an empty instance unless the JSON sends null.
     */
    @Expose
    @SerializedName("voucher_info")
    public VoucherRating voucherInfo = new VoucherRating();
    /**
     * Same default as contentShare.
     */
    @Expose
    @SerializedName("store_info")
    public BusinessStore storeInfo = new BusinessStore();

    @Override
    public boolean equals(Object other) {
        if (other == this)  return true;
        // Anything that is not a Post, including null, is unequal.
        if (other instanceof Post) {
            Post o = (Post) other;
            // Objects.equals lets description be null on either side, while id is compared with
            // equals and so must be non-null on this post.
            return (id.equals(o.id) && Objects.equals(description, o.description));
        }
        return false;
    }
}
