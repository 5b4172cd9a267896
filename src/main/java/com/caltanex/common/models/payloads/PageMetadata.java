/*
 * Holds page details (canonical and page urls, title, description, images, image ids and video
 * fields) behind plain getters and setters. Every field is exposed, and all JSON keys are
 * camelCase except image_id.
 */
package com.caltanex.common.models.payloads;

import app.dialog.common.request.RequestModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Final, so it cannot be subclassed, and Serializable without a declared serialVersionUID, so the
 * JVM computes one from the class shape.
 */
@SuppressWarnings("unused")
public final class PageMetadata implements Serializable, RequestModel {
    @Expose
    @SerializedName("canonicalUrl")
    private String canonicalUrl;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Wildcard element type: when Gson reads this field with its default settings, numbers in the
     * array come back as Double and objects as maps.
     */
    @Expose
    @SerializedName("image_id")
    private List<?> imageId;
    @Expose
    @SerializedName("images")
    private List<String> images;
    /**
     * pageUrl, canonicalUrl and url are three separate keys; setting one does not fill the others.
     */
    @Expose
    @SerializedName("pageUrl")
    private String pageUrl;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("url")
    private String url;
    /**
     * video and videoIframe are independent strings, each sent under its own key.
     */
    @Expose
    @SerializedName("video")
    private String video;
    @Expose
    @SerializedName("videoIframe")
    private String videoIframe;

    public final String getCanonicalUrl() {
        return this.canonicalUrl;
    }

    public final void setCanonicalUrl(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final List<?> getImageId() {
        return this.imageId;
    }

    public final void setImageId(List<?> imageId) {
        this.imageId = imageId;
    }

    public final List<String> getImages() {
        return this.images;
    }

    /**
     * Setters store the given list itself and getters return it, so a caller changing the list
     * changes this model.
     */
    public final void setImages(List<String> images) {
        this.images = images;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getVideo() {
        return this.video;
    }

    public final void setVideo(String video) {
        this.video = video;
    }

    public final String getVideoIframe() {
        return this.videoIframe;
    }

    public final void setVideoIframe(String videoIframe) {
        this.videoIframe = videoIframe;
    }
}
