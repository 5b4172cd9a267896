/*
 * Describes one media entry of a post as Gson reads it: full and thumbnail links, type, status and
 * featured codes, a create date, and a width and height for both the full item and its thumbnail.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import java.io.Serializable;

public class MediaItem implements Serializable {

    private final static long serialVersionUID = 6666516662891667260L;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("media_link")
    public String mediaLink;
    @Expose
    @SerializedName("image_type")
    public Integer imageType;
    @Expose
    @SerializedName("status")
    public Integer status;
    @Expose
    @SerializedName("is_featured")
    public Integer isFeatured;
    @Expose
    @SerializedName("media_thumb_link")
    public String mediaThumbLink;
    @Expose
    @SerializedName("create_date")
    public DateTimeValue createDate;
    /**
     * The four size fields are boxed Integers, so each is null when the JSON omits it; check for
     * null before unboxing.
     */
    @Expose
    @SerializedName("width")
    public Integer width;
    @Expose
    @SerializedName("height")
    public Integer height;
    @Expose
    @SerializedName("width_thumb")
    public Integer widthThumb;
    @Expose
    @SerializedName("height_thumb")
    public Integer heightThumb;
}
