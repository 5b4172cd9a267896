package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageMedia extends Attachment {
    @SerializedName("base_64")
    @Expose
    private String base64;
    /**
     * The address of an image already on the server; sent as "url" beside or instead of base_64.
     */
    @SerializedName("url")
    @Expose
    private String url;

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    /**
     * Sets the type field inherited from Attachment, which is serialized under its own name
     * "type".
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

}
