/*
 * Gson-mapped media entry that toEmbed can turn into an external LinkPreview.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaContent implements Serializable {
    @SerializedName("image")
    @Expose
    public String image;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("size")
    @Expose
    public Integer size;

    public LinkPreview toEmbed() {
        // Anonymous LinkPreview subclass whose initializer block copies this entry's fields into
        // it.
        LinkPreview l = new LinkPreview() {
            {
                setTitle(MediaContent.this.title);
                setDescription(MediaContent.this.description);
                setType("external");
                setUrl(MediaContent.this.url);
                // Case-sensitive substring checks in order: a url containing "youtube" gets
                // "youtube", else one containing "vimeo" gets "Vimeo", else empty; url must be
                // non-null here.
                setSitename(MediaContent.this.url.contains("youtube")? "youtube" : MediaContent.this.url.contains("vimeo")? "Vimeo" : "");
                setImage(MediaContent.this.image);
            }
        };
        return l;
    }
}
