/*
 * Carries the details of a piece of shared content as Gson reads them: several URLs, a title and
 * description, image links, video fields and the profile of the user who shared it.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ContentShare implements Serializable {

    private final static long serialVersionUID = 3230041481328648470L;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("pageUrl")
    public String pageUrl;
    @Expose
    @SerializedName("images")
    public List<String> images = null;
    @Expose
    @SerializedName("video")
    public String video;
    @Expose
    @SerializedName("videoIframe")
    public String videoIframe;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("canonicalUrl")
    public String canonicalUrl;
    @Expose
    @SerializedName("description")
    public String description;
    /**
     * The element type is left open, so Gson fills it with generic values: numbers become Double
     * and JSON objects become maps.
     */
    @Expose
    @SerializedName("image_id")
    public List<?> imageId = null;
    @Expose
    @SerializedName("content_share_user_info")
    public UserProfile2 contentShareUserInfo;
}
