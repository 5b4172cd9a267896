/*
 * Link preview attachment that can travel in Android Parcels and be mapped by Gson through its
 * @Expose fields. The Parcel constructor and writeToParcel handle title, description, image, url,
 * type and sitename in one fixed order. That order must stay matched on both sides when a field is
 * added. type is inherited from Attachment.
 */
package com.caltanex.common.models.w;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class LinkPreview extends Attachment implements Parcelable{
    @Expose
    private String url;

    @Expose
    private String title;

    @Expose
    private String description;

    @Expose
    private String image;

    @Expose
    private String sitename;


    /**
     * Reads strings in exactly the order writeToParcel writes them. Reordering either side would
     * shift values into the wrong fields.
     */
    public LinkPreview(Parcel in) {
        title = in.readString();
        description = in.readString();
        image = in.readString();
        url = in.readString();
        type = in.readString();
        sitename = in.readString();
    }


    /**
     * Empty constructor for building a preview through the setters.
     */
    public LinkPreview() {

    }

    /**
     * Parcelable requires this static CREATOR field; the platform uses it to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<LinkPreview> CREATOR = new Parcelable.Creator<LinkPreview>() {
        @Override
        public LinkPreview createFromParcel(Parcel source) {
            return new LinkPreview(source);
        }

        @Override
        public LinkPreview[] newArray(int size) {
            return new LinkPreview[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(sitename);
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
