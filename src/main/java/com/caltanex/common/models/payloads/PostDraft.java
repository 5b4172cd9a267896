/*
 * Describes a post being composed, each field mapped to a snake_case JSON key and reached through
 * final getters and setters that store values as given, with no checks or copies. Most fields are
 * boxed types, so null marks a value the caller never set; the content-share block is the
 * exception and starts filled.
 */
package com.caltanex.common.models.payloads;

import app.dialog.api.Payload;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class PostDraft implements Serializable, Payload {

    /**
     * Returns the PageMetadata held by this draft itself, not a copy; with no setter for it,
     * callers change the shared content by mutating the returned object.
     */
    public final PageMetadata getContentShare() {
        return this.contentShare;
    }


    /**
     * Boolean rather than boolean, so the flag can be left unset (null) as well as true or false.
     */
    @SerializedName("is_commets_allowed")
    @Expose
    private Boolean isCommetsAllowed;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("link_type")
    @Expose
    private String linkType;

    @SerializedName("media_id")
    @Expose
    private List<String> mediaId;

    @SerializedName("media_info")
    @Expose
    private List<? extends Object> mediaInfo;

    @SerializedName("object_id")
    @Expose
    private String objectId;

    @SerializedName("object_type")
    @Expose
    private String objectType;

    @SerializedName("post_id")
    @Expose
    private String postId;

    @SerializedName("post_type")
    @Expose
    private String postType;

    /**
     * privacySetting, toId and userId are Integer, so an unset value stays null instead of
     * defaulting to 0.
     */
    @SerializedName("privacy_setting")
    @Expose
    private Integer privacySetting;

    @SerializedName("share_type")
    @Expose
    private String shareType;
    @SerializedName("tagged_friends")
    @Expose
    private String taggedFriends;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("to_id")
    @Expose
    private Integer toId;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("youtube_url")
    @Expose
    private String youtubeUrl;
    /**
     * Created up front so a freshly built draft never returns null from getContentShare and
     * callers can fill it in place.
     */
    @SerializedName("content_share")
    @Expose
    private PageMetadata contentShare = new PageMetadata();

    /**
     * Returns the stored Boolean as is, so a caller that unboxes it must handle null.
     */
    public final Boolean getIsCommetsAllowed() {
        return this.isCommetsAllowed;
    }

    public final void setIsCommetsAllowed(Boolean isCommetsAllowed) {
        this.isCommetsAllowed = isCommetsAllowed;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getLinkType() {
        return this.linkType;
    }

    public final void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public final List<String> getMediaId() {
        return this.mediaId;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in this draft.
     */
    public final void setMediaId(List<String> mediaId) {
        this.mediaId = mediaId;
    }


    public final String getObjectId() {
        return this.objectId;
    }

    public final void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public final String getObjectType() {
        return this.objectType;
    }

    public final void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public final String getPostId() {
        return this.postId;
    }

    public final void setPostId(String postId) {
        this.postId = postId;
    }

    public final String getPostType() {
        return this.postType;
    }

    public final void setPostType(String postType) {
        this.postType = postType;
    }

    public final Integer getPrivacySetting() {
        return this.privacySetting;
    }

    /**
     * Stores the code as given; no range is checked here.
     */
    public final void setPrivacySetting(Integer privacySetting) {
        this.privacySetting = privacySetting;
    }

    public final String getShareType() {
        return this.shareType;
    }

    public final void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public final String getTaggedFriends() {
        return this.taggedFriends;
    }

    public final void setTaggedFriends(String taggedFriends) {
        this.taggedFriends = taggedFriends;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Integer getToId() {
        return this.toId;
    }

    public final void setToId(Integer toId) {
        this.toId = toId;
    }

    public final Integer getUserId() {
        return this.userId;
    }

    public final void setUserId(Integer userId) {
        this.userId = userId;
    }

    public final String getYoutubeUrl() {
        return this.youtubeUrl;
    }

    public final void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }
}
