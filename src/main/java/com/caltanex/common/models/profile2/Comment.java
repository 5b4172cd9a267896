/*
 * Represents one comment on a post as Gson reads it, with the author's profile, a list of attached
 * media and a create date nested inside. Comments are ordered by their parsed create dates, so
 * sorting a list of them puts them in ascending order of those values.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable, Comparable<Comment> {

    private final static long serialVersionUID = 8097528009221157385L;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("post_id")
    public String postId;
    @Expose
    @SerializedName("user_id")
    public Integer userId;
    @Expose
    @SerializedName("comment_text")
    public String commentText;
    @Expose
    @SerializedName("status")
    public Integer status;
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
    @SerializedName("comment_user_info")
    public UserProfile commentUserInfo;
    @Expose
    @SerializedName("comment_media_info")
    public List<CommentMedia> commentMediaInfo = null;
    @Expose
    @SerializedName("create_date")
    public DateTimeValue createDate;

    @Override
    public int compareTo(Comment other) {
        // Both create dates are parsed again on every comparison, and both comments need a
        // non-null createDate.
        return createDate.parseDate().compareTo(other.createDate.parseDate());
    }
}
