/*
 * Request payload implementing ApiRequest whose fields are set only through setters; no getters
 * are present. The Gson annotations give the JSON keys: snake_case where a SerializedName is
 * present, and the field name for location, description, media and token. Fields that are never
 * set stay null.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.common.core.api.ApiRequest;

import java.util.List;

public class PostRequest implements ApiRequest {
    @Expose
    private String location;

    /**
     * location and locationId are strings here, while Post and FeedPost parse them as Integer.
     */
    @Expose
    @SerializedName("location_id")
    private String locationId;

    /**
     * Tagged users and removed media are lists of integer ids, while postId and userId are
     * strings.
     */
    @Expose
    @SerializedName("tagged_users")
    private List<Integer> taggedUsers;

    @Expose
    @SerializedName("removed_media")
    private List<Integer> removedMedia;

    @Expose
    @SerializedName("post_id")
    private String postId;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    private String description;

    /**
     * Holds Attachment values, so LinkPreview instances can be placed in this list.
     */
    @Expose
    private List<Attachment> media;

    /**
     * A string here, whereas FeedPost parses is_comment_allowed as a Boolean.
     */
    @Expose
    @SerializedName("is_comment_allowed")
    private String isCommentAllowed;

    /**
     * No setter exists for embeddedPost in this class.
     */
    @Expose
    @SerializedName("embedded_post")
    private String embeddedPost;

    @Expose
    private String token;

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setTaggedUsers(List<Integer> taggedUsers) {
        this.taggedUsers = taggedUsers;
    }

    public void setRemovedMedia(List<Integer> removedMedia) {
        this.removedMedia = removedMedia;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMedia(List<Attachment> media) {
        this.media = media;
    }

    public void setIsCommentAllowed(String isCommentAllowed) {
        this.isCommentAllowed = isCommentAllowed;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
