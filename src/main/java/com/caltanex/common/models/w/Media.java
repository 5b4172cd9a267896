/*
 * Gson-mapped media item whose content array holds one entry per size, from which getUrlForSize
 * picks a URL; equality, hashing and ordering rest on id alone.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Media implements Serializable, Comparable<Media>{
    private static final long serialVersionUID = -8812649118049753812L;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("content")
    @Expose
    public MediaContent[] content;
    @SerializedName("type")
    @Expose
    public Integer type;

    @Override
    public boolean equals(Object o) {
        // Two Media with the same id are equal even if their content differs, so a HashSet keeps
        // only the first one added.
        return ((o instanceof Media) && isSameId((Media)o));
    }

    @Override
    public int hashCode() {
        return (id == null) ? 0 : id.hashCode();
    }

    private boolean isSameId(Media m)
    {
        return (null != m) && id.equals(m.id);
    }

    @Override
    public int compareTo(Media o) {
        // Arguments are swapped to sort by descending id: ids 3 and 7 sort as 7, 3.
        return o.id.compareTo(id);
    }

    /**
     * The slide views' names for getUrlForSize.
     */
    public String getImageUrl(int size) {
        return getUrlForSize(size);
    }

    public String getUrl(int size) {
        return getUrlForSize(size);
    }

    public String getUrlForSize(int size){
        // Videos ignore size and return the first entry's image, so content needs at least one
        // entry; hasContent checks that.
        if (isVideo()) return content[0].image;

        for (MediaContent mc : content)
            if (mc.size == size) return mc.url;

        // Reached when no entry has the requested size, e.g. sizes 1 and 2 with 3 requested.
        return "";
    }

    /**
     * True when content holds at least one entry, so content[0] can be read.
     */
    public boolean hasContent() {
        return content != null && content.length > 0;
    }

    public boolean isVideo(){
        return type == 2;
    }
}
