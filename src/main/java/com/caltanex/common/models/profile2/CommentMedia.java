/*
 * Describes one media attachment of a comment as Gson maps it from JSON: the full link and
 * thumbnail link, type, status and featured codes, and a create date.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import java.io.Serializable;

public class CommentMedia implements Serializable {

    private final static long serialVersionUID = -3708131740707877022L;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("media_link")
    public String mediaLink;
    @Expose
    @SerializedName("image_type")
    public Integer imageType;
    /**
     * Declared as a String here, while MediaItem declares status as an Integer.
     */
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("is_featured")
    public Integer isFeatured;
    @Expose
    @SerializedName("media_thumb_link")
    public String mediaThumbLink;
    @Expose
    @SerializedName("create_date")
    public DateTimeValue createDate;
}
