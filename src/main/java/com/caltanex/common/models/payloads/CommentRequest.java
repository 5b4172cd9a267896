/*
 * Request body holding a post id, body text, user and comment ids, media ids, a comment type and
 * tagging groups.
 */
package com.caltanex.common.models.payloads;

import app.dialog.common.request.RequestModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class CommentRequest implements Serializable, RequestModel {
    /**
     * Fixed so Java serialization keeps accepting stored or sent instances after the class
     * changes.
     */
    private static final long serialVersionUID = 6306346565906912737L;

    @Expose
    @SerializedName("postid")
    public String postid;
    @Expose
    @SerializedName("body")
    public String body;
    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("comment_id")
    public String commentId;
    /**
     * Null by default, so default Gson omits media_id unless a list is assigned.
     */
    @Expose
    @SerializedName("media_id")
    public List<String> mediaId = null;
    @Expose
    @SerializedName("comment_type")
    public String commentType;
    /**
     * Starts as a fresh UserGroups rather than null, so tagging is never null unless it is
     * reassigned.
     */
    @Expose
    @SerializedName("tagging")
    public UserGroups tagging = new UserGroups();
}
